package com.galmeto.base.bean

/** An official notice: its title and text, when (seconds), where a tap leads, and unread count. */
class OfficialMsgBean {
    var id: Int = 0
    var title: String = ""
    var content: String = ""
    var init_time: Long = 0
    var href: String = ""
    var new_jump: String = ""
    var unreadCount: Int = 0
}
