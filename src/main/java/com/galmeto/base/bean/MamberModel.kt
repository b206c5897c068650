package com.galmeto.base.bean

/** A member of a room. */
class MamberModel {
    var uid: String = ""
    var nickname: String = ""
    var avatar: String = ""
    var level: Int = 0
}
