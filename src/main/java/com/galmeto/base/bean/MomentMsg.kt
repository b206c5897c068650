package com.galmeto.base.bean

class MomentMsg
