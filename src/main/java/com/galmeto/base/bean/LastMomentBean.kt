package com.galmeto.base.bean

class LastMomentBean
