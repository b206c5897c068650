/*
 * Custom IM message with code 60003 that tells the current user they may speak again. It reads the
 * "uid" field into userBannerId and uses one fixed notice as both the conversation text and the
 * tip.
 */
package com.galmeto.base.msg.custom

import com.galmeto.im.msg.BaseCustomMessage
import com.tencent.imsdk.TIMMessage
import org.json.JSONObject

/**
 * 粉丝解除禁言
 */
class FanNotBannedWorld:BaseCustomMessage {

    var userBannerId=""

    override fun parseData(valueData: JSONObject?) {
        userBannerId = valueData!!.optString("uid")
    }

    /**
     * Returns the given object unchanged, so this message adds no fields of its own.
     */
    override fun packValueJson(valueobj: JSONObject): JSONObject {
        return valueobj
    }

    constructor(action: Int) : super(60003) {

    }

    constructor(message: TIMMessage) : super(message)

    override fun getConvShowContent(): String {
        return "你可以开始发言"
    }

    override fun getShowTips(): CharSequence? {
        return convShowContent
    }
}
