package com.galmeto.base.bean

/** The gifts a safety charm can guard, and what the charm says. */
class GrabPinganBean {
    var words: String = ""
    var list: List<SafeGift> = listOf()

    /** a gift the charm can be used on: used already (is_used 1) or not */
    class SafeGift {
        var id: String = ""
        var grab_name: String = ""
        var img: String = ""
        var is_used: Int = 0
    }
}
