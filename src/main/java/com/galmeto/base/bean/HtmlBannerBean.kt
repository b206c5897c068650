package com.galmeto.base.bean

/** A banner line in HTML for the top of the room: its kind, channel and version. */
class HtmlBannerBean {
    var htmlMsg: String = ""
    var channel: Int = 0
    var msgType: String = ""
    var ver: Int = 0
}
