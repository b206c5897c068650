package com.galmeto.base.bean

/** A fan of an anchor in the fans' ranking: what they gave (score). */
class GuardianModel {
    var uid: String = ""
    var nickname: String = ""
    var avatar: String = ""
    var score: String = "0"
}
