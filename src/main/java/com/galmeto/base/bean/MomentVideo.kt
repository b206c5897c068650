package com.galmeto.base.bean

class MomentVideo
