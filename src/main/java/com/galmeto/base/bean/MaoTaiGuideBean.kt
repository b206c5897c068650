package com.galmeto.base.bean

class MaoTaiGuideBean
