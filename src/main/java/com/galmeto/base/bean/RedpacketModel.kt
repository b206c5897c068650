package com.galmeto.base.bean

/** A red envelope sent in a room: its id, amount and count, and type (0 normal, 2 follow). */
class RedpacketModel {
    var id: String = ""
    var money: String = "0"
    var num: Int = 0
    var type: Int = 0
}
