package com.galmeto.base.bean

/** What opening a red envelope gave: the coins ("0": none). */
class RoomRedpackOpenResult : java.io.Serializable {
    var coin: String = "0"
}
