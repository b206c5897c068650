package com.galmeto.base.bean

/** A PK that started. */
class PkStartNewBean
