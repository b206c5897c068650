package com.galmeto.base.bean

class UnReadMomentMsg
