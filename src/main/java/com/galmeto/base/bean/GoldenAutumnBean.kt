package com.galmeto.base.bean

/** The golden autumn card event: on when flag is 1, and its page. */
class GoldenAutumnBean {
    var flag: Int = 0
    var href: String = ""
}
