package com.galmeto.base.bean

/** A WeChat Pay order the server signed. */
class WeiPayResultBean {
    var appid: String? = null
    var partnerid: String? = null
    var prepayid: String? = null
    var noncestr: String? = null
    var timestamp: String? = null
    var sign: String? = null
}
