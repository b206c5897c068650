package com.galmeto.base.bean

/** An invitation into a guild: its log, the guild, and who invited. */
class InviteModel {
    var log_id: String = ""
    var organize_id: String = ""
    var organize_name: String = ""
    var nickname: String = ""
}
