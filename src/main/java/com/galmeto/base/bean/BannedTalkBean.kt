package com.galmeto.base.bean

class BannedTalkBean
