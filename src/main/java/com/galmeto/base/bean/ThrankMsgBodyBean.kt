package com.galmeto.base.bean

/** The body of a thank-you message: whom it thanks. */
class ThrankMsgBodyBean {
    var toUid: String = ""
}
