package com.galmeto.base.bean

class GuildInfoModel
