package com.galmeto.base.bean

/** Whether the room's talk is paused (handler_type "pause") or on. */
class TalkStateBean {
    var handler_type: String = ""
}
