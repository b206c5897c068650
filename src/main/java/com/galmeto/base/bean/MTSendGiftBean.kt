package com.galmeto.base.bean

/** A Maotai gift sent in a room: how far the current round is. */
class MTSendGiftBean {
    var maotai_num: Int = 0
    var open_num: Int = 0
    var periodical: Int = 0
    var my_award: Int = 0
    var send_uid: Int = 0
}
