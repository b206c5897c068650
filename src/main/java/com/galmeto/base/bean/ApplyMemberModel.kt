package com.galmeto.base.bean

/** A request to join the user's guild: who asked, when (seconds), and how many are unread. */
class ApplyMemberModel {
    var log_id: String = ""
    var uid: Int = 0
    var nickname: String = ""
    var avatar: String = ""
    var init_time: Long = 0
    var unreadCount: Int = 0
}
