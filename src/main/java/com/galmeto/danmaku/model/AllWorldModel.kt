package com.galmeto.danmaku.model

/** A big gift sent somewhere in the app, as its notice to every room carries it. */
class AllWorldModel {
    var nickname: String = ""
    var ver: Int = 0
    var contents: Contents = Contents()

    /** the text of a notice that comes already written */
    var sMPushMessage: String = ""

    class Contents {
        var anchor: String = ""
        var grab: String = ""
        var price: String = "0"
        var mutil: String = ""
    }
}
