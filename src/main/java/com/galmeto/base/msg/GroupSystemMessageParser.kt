package com.galmeto.base.msg

import com.galmeto.im.MessageParser
import com.galmeto.im.msg.BaseGroupSystemMessage
import com.tencent.imsdk.TIMGroupSystemElem
import com.tencent.imsdk.TIMMessage

/**
 * Group system notices.
 */
class GroupSystemMessageParser : MessageParser {
    override fun parse(message: TIMMessage): BaseGroupSystemMessage? {
        for (i in 0 until message.elementCount) {
            val elem = message.getElement(i)
            if (elem is TIMGroupSystemElem) return BaseGroupSystemMessage(message, elem)
        }
        return null
    }
}
