package com.quararen.lib_multi_share.platform.wx

/**
 * The account a platform sign-in hands back.
 */
class AuthUserInfo(
    var nickName: String? = null,
    var sex: String? = null,
    var headImgUrl: String? = null,
    var openId: String? = null
) {
    val info: String
        get() = "nickName=$nickName, sex=$sex, headImgUrl=$headImgUrl, openId=$openId"
}
