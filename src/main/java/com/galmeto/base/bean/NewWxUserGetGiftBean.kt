package com.galmeto.base.bean

class NewWxUserGetGiftBean
