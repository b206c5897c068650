package com.galmeto.im

import com.galmeto.im.msg.IMMessage
import com.tencent.imsdk.TIMMessage

/**
 * Turns one kind of IM message into the app's own message type.
 */
interface MessageParser {
    /** the app's message, or null when [message] is not of this parser's kind */
    fun parse(message: TIMMessage): IMMessage<*>?
}
