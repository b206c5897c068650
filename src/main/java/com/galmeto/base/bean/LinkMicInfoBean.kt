package com.galmeto.base.bean

class LinkMicInfoBean
