package com.galmeto.danmaku.model

/** A prize won in the daily draw. */
class DrawBean {
    var username: String = ""
    var coin: String = ""
    var ver: Int = 0
}
