package com.galmeto.base.bean

class GuildDetailsModel
