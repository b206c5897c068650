package com.galmeto.base.bean

/** The user's own guild: its name, cover and statement. */
class GuildDetailsModel {
    var guildName: String? = null
    var guildCover: String? = null
    var guildStatement: String? = null
}
