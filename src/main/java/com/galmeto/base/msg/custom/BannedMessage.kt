/*
 * Reads a custom notice that a member is barred from speaking, taking forbidden_uid, nickname and
 * times from its value JSON. One nickname-based text serves as both preview and tip.
 */
package com.galmeto.base.msg.custom

import com.galmeto.base.msg.CustomMessageParser
import com.galmeto.im.msg.BaseCustomMessage
import com.tencent.imsdk.TIMMessage
import org.json.JSONObject

/** A guild group's notice that a member may not speak for [times] seconds. */
class BannedMessage(message: TIMMessage) : BaseCustomMessage(message) {
    var forbidden_uid = 0
    var nickname = ""
    var times = 0L

    override fun parseData(valueData: JSONObject?) {
        // A null payload keeps 0, an empty name and 0.
        valueData ?: return
        forbidden_uid = valueData.optInt("forbidden_uid")
        nickname = valueData.optString("nickname")
        times = valueData.optLong("times")
    }

    override fun packValueJson(valueobj: JSONObject?): JSONObject = valueobj ?: JSONObject()

    override fun getConvShowContent() = "${nickname}已被禁言"

    override fun getShowTips(): CharSequence = convShowContent
}
