package com.galmeto.base.bean

/** The Maotai round a user won, and the next one. */
class MtGrabAwardBean {
    var open_num: Int = 0
    var periodical: Int = 0
    var nextPeriodical: Int = 0
    var nickname: String = ""
    var ver: Int = 0
}
