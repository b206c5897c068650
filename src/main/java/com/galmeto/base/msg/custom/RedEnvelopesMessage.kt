/*
 * Carries a red envelope both ways: built from a RedEnvelopesInfo to send, or rebuilt from a
 * received message. packValueJson writes id, money, num, type and markWord, and parseData reads
 * them back under the same keys; money stays a string while num and type are ints.
 */
package com.galmeto.base.msg.custom

import com.galmeto.base.bean.RedEnvelopesInfo
import com.galmeto.base.msg.CustomMessageParser
import com.galmeto.im.msg.BaseCustomMessage
import com.tencent.imsdk.TIMMessage
import org.json.JSONObject

/** A red envelope sent into a group chat. */
class RedEnvelopesMessage : BaseCustomMessage {
    var info = RedEnvelopesInfo()

    constructor(info: RedEnvelopesInfo) : super(CustomMessageParser.RED_ENVELOPES) {
        this.info = info
    }

    constructor(message: TIMMessage) : super(message)

    override fun parseData(valueData: JSONObject?) {
        // A null payload keeps the fresh empty RedEnvelopesInfo.
        valueData ?: return
        info.id = valueData.optString("id")
        info.money = valueData.optString("money")
        info.num = valueData.optInt("num")
        info.type = valueData.optInt("type")
        info.markWord = valueData.optString("markWord")
    }

    override fun packValueJson(valueobj: JSONObject?): JSONObject = (valueobj ?: JSONObject())
        .put("id", info.id).put("money", info.money).put("num", info.num).put("type", info.type).put("markWord", info.markWord)

    override fun getConvShowContent() = "[红包]"

    override fun getShowTips(): CharSequence = "[红包] ${info.markWord}"
}
