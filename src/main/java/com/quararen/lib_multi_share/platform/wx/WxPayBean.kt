package com.quararen.lib_multi_share.platform.wx

/**
 * A WeChat pay order, as the server signs it.
 */
class WxPayBean(
    var appId: String? = null,
    var partnerId: String? = null,
    var prepayId: String? = null,
    var nonceStr: String? = null,
    var timeStamp: String? = null,
    var sign: String? = null
)
