package com.galmeto.base.bean

class GiftTypeBean
