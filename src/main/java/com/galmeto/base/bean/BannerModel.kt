package com.galmeto.base.bean

class BannerModel
