package com.galmeto.base.bean

class LuckyRecord
