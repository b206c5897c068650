package com.galmeto.im

import com.tencent.imsdk.TIMMessage
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Where received IM messages come in: the registered parsers turn each into the app's message.
 */
class MessageReceiver private constructor() {
    private val parsers = CopyOnWriteArrayList<MessageParser>()

    /** the first parser's reading of [message], or null when no parser knows its kind */
    fun parse(message: TIMMessage): Any? {
        for (parser in parsers) {
            parser.parse(message)?.let { return it }
        }
        return null
    }

    companion object {
        private val instance = MessageReceiver()

        @JvmStatic
        fun getInstance() = instance

        /** adds a parser */
        @JvmStatic
        fun a(parser: MessageParser) {
            instance.parsers.add(parser)
        }
    }
}
