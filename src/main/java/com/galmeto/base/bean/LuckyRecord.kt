package com.galmeto.base.bean

/** A lucky-wheel win as the broadcast and the records show it. */
class LuckyRecord {
    var content: String = ""
    /** when, in seconds */
    var init_time: String = "0"
}
