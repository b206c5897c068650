package com.galmeto.base.bean

/** A guild in the guild list: its id, name, cover, kind, and "1" in status once the user applied. */
class GuildListModel {
    var uid: String = ""
    var name: String? = null
    var cover: String? = null
    var type: Int = 0
    var status: String = "0"
}
