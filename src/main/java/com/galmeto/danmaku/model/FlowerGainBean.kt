package com.galmeto.danmaku.model

/** A big harvest in the flower field. */
class FlowerGainBean {
    var username: String = ""
    var multiple_num: String = ""
    var ver: Int = 0
}
