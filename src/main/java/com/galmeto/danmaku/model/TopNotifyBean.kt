package com.galmeto.danmaku.model

/** A line for the banner at the top of a room: its text, kind and channel. */
class TopNotifyBean {
    var msg: CharSequence = ""
    var type: Int = 0
    var order: Int = 0
}
