package com.galmeto.base.bean

/** A lucky-wheel win as the broadcast shows it. */
class LuckyRecord {
    var content: String = ""
}
