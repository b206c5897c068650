package com.galmeto.base.bean

class GiftModel
