/*
 * Maps an IM message to a group system notice object, using only the first group system element it
 * holds and returning null when there is none. Non-custom subtypes become
 * DefaultGroupSystemMessage. Custom ones have their user data read as UTF-8 JSON and yield
 * UnBannedMessage only when "type" equals UNBANNED, otherwise BaseGroupSystemMessage.
 */
package com.galmeto.base.msg

import com.galmeto.base.encrypt.Base64Utils
import com.galmeto.base.msg.system.UnBannedMessage
import com.galmeto.im.MessageParser
import com.galmeto.im.msg.BaseGroupSystemMessage
import com.galmeto.im.msg.DefaultGroupSystemMessage
import com.tencent.imsdk.TIMGroupSystemElem
import com.tencent.imsdk.TIMGroupSystemElemType
import com.tencent.imsdk.TIMMessage
import org.json.JSONObject

/**
 * Group system notices.
 */
class GroupSystemMessageParser : MessageParser {
    override fun parse(message: TIMMessage): BaseGroupSystemMessage? {
        for (i in 0 until message.elementCount) {
            val elem = message.getElement(i)
            if (elem !is TIMGroupSystemElem) continue
            if (elem.subtype != TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CUSTOM_INFO) return DefaultGroupSystemMessage(message, elem)
            // a custom notice's data: JSON {"type", "msgBody"}, as text or in Base64
            var data = String(elem.userData, Charsets.UTF_8)
            if (Base64Utils.isCheck(data)) data = String(Base64Utils.decode(data), Charsets.UTF_8)
            // Bad JSON throws inside runCatching and gives "", so the notice falls back to
            // BaseGroupSystemMessage instead of failing.
            val type = runCatching { JSONObject(data).optString("type") }.getOrDefault("")
            return if (type == UNBANNED) UnBannedMessage(message, elem) else BaseGroupSystemMessage(message, elem)
        }
        return null
    }

    companion object {
        /** the guild group's notice that the user may speak again */
        const val UNBANNED = "unbanned"
    }
}
