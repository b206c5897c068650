package com.galmeto.base.bean

/** A room's state: whether its anchor is live ("1") and how many watch. */
class RoomInfoBean {
    var online_live: String = "0"
    var watchCount: String = "0"
}
