package com.galmeto.base.bean

/** A guild member as the members page lists them (type 2 or 4: the president, 3: an admin; sex 1: a man). */
class GuildMember {
    var avatar: String? = null
    var nickname: String? = null
    var type: Int = 0
    var sex: Int = 0
    var level: Int = 0
    var activity: String? = null
}
