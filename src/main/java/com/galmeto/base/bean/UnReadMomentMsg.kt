package com.galmeto.base.bean

/** The user's unread moment messages: how many, and the newest. */
class UnReadMomentMsg {
    var num: String = "0"
    val info: Info? = null

    class Info {
        var showMsg: String = ""
        var time_desc: String = ""
    }
}
