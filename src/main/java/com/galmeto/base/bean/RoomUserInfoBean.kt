package com.galmeto.base.bean

/** The user's state in rooms. */
class RoomUserInfoBean {
    /** a safety charm in use: on which gift, until when */
    class SafetyListBean {
        var choose: String = ""
        var notWin: Int = 0
        var expireTime: Long = 0
    }
}
