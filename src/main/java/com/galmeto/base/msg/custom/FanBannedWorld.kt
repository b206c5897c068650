/*
 * Custom IM message with code 60002 that tells the current user they are muted. It reads the "uid"
 * field into userBannerId and uses one fixed notice as both the conversation text and the tip.
 */
package com.galmeto.base.msg.custom

import com.galmeto.im.msg.BaseCustomMessage
import com.tencent.imsdk.TIMMessage
import org.json.JSONObject

/**
 * 粉丝禁止发言
 */
class FanBannedWorld:BaseCustomMessage {

    var userBannerId=""

    override fun parseData(valueData: JSONObject?) {
        // optString gives an empty string when "uid" is absent, and a null object throws at the !!
        // assertion.
        userBannerId = valueData!!.optString("uid")
    }

    override fun packValueJson(valueobj: JSONObject?): JSONObject {
        return valueobj!!
    }

    constructor(action: Int) : super(60002) {

    }

    constructor(message: TIMMessage) : super(message)

    override fun getConvShowContent(): String {
        return "你已被禁言"
    }

    override fun getShowTips(): CharSequence? {
        return convShowContent
    }
}
