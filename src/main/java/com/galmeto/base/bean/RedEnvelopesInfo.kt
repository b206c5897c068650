package com.galmeto.base.bean

import java.io.Serializable

/** A red envelope sent into a chat: its id, coins, count, type and wish. */
class RedEnvelopesInfo : Serializable {
    var id: String = ""
    var money: String = "0"
    var num: Int = 0
    var type: Int = 0
    var markWord: String = ""
}
