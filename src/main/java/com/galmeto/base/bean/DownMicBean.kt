package com.galmeto.base.bean

/** A guest taken off a room's mic. */
class DownMicBean
