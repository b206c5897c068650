package com.galmeto.base.bean

class LuckyPanResult
