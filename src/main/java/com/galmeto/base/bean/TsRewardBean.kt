package com.galmeto.base.bean

/** A treasure hunt's prize: who won how many coins in which hunt. */
class TsRewardBean {
    var uid: Int = 0
    var username: String = ""
    var tsName: String = ""
    var coin: String = "0"
    var remain: String = ""
    var ver: Int = 0
}
