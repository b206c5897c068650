package com.galmeto.danmaku.model

/** A prize from the fortified furnace. */
class IntensifyBean {
    var username: String = ""
    var content: String = ""
    var ver: Int = 0
}
