package com.galmeto.base.bean

/** A guild's members: its leaders on top, the rest below. */
class AllGuildMemberBean {
    var topList: List<GuildMember> = listOf()
    var bottomList: List<GuildMember> = listOf()
}
