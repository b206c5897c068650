package com.galmeto.danmaku.model

/** A prize from a lucky wheel (type 1 lucky, 2 silver, 3 gold), num draws in a row. */
class LuckGameBean {
    var type: Int = 0
    var num: Int = 0
    var username: String = ""
    var content: String = ""
    var ver: Int = 0
}
