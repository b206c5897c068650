package com.galmeto.base.bean

class GuildListModel
