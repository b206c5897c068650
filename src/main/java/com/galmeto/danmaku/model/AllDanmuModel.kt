package com.galmeto.danmaku.model

/** A paid bullet comment broadcast to every room. */
class AllDanmuModel {
    var uid: String = ""
    var nickname: String = ""
    var avatar: String = ""
    var level: Int = 0
    var contents: String = ""
}
