package com.galmeto.im

import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMMessage
import com.galmeto.im.msg.BaseCustomMessage
import com.galmeto.im.msg.TextMessage
import com.galmeto.im.msg.BaseGroupSystemMessage
import com.galmeto.im.msg.IMMessage
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Where received IM messages come in: the registered parsers turn each into the app's message.
 */
class MessageReceiver private constructor() {
    private val parsers = CopyOnWriteArrayList<MessageParser>()
    private val groupSystemListeners = ConcurrentHashMap<GroupSystemMsgListener, List<String>>()
    private val c2cListeners = CopyOnWriteArrayList<C2cExtraMsgLister>()

    /** told of the one-to-one messages: the app's custom ones and plain texts */
    interface C2cExtraMsgLister {
        fun onCustomMessage(imMessage: BaseCustomMessage)

        fun onTextMessage(imMessage: TextMessage)
    }

    fun addC2cExtraMsgLister(listener: C2cExtraMsgLister) {
        c2cListeners.addIfAbsent(listener)
    }

    fun removeC2cExtraMsgLister(listener: C2cExtraMsgLister) {
        c2cListeners.remove(listener)
    }

    /** told of the system notices of the groups it was added for */
    fun interface GroupSystemMsgListener {
        fun onReceive(message: IMMessage?, groupId: String?)
    }

    fun addGroupSystemMsgListener(listener: GroupSystemMsgListener, groupIds: List<String>) {
        groupSystemListeners[listener] = ArrayList(groupIds)
    }

    fun removeGroupSystemMsgListener(listener: GroupSystemMsgListener) {
        groupSystemListeners.remove(listener)
    }

    /** reads each received message and hands group system notices to their groups' listeners */
    fun onNewMessages(messages: List<TIMMessage>) {
        for (message in messages) {
            if (message.conversation?.type == TIMConversationType.C2C) {
                when (val parsed = parse(message)) {
                    is BaseCustomMessage -> c2cListeners.forEach { it.onCustomMessage(parsed) }
                    is TextMessage -> c2cListeners.forEach { it.onTextMessage(parsed) }
                }
            }
            val notice = parse(message) as? BaseGroupSystemMessage ?: continue
            groupSystemListeners.forEach { (listener, groups) ->
                if (notice.getGroupId() in groups) listener.onReceive(notice, notice.getGroupId())
            }
        }
    }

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
