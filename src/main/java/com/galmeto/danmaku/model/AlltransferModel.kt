package com.galmeto.danmaku.model

/** A transfer or red envelope announced in a room; type "3" is a transfer. */
class AlltransferModel {
    var type: String = ""
    var nickname: String = ""
    var contents: String = ""
    var redpacket_id: String = ""
}
