package com.galmeto.im

import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem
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
    private val groupListeners = ConcurrentHashMap<GroupMsgListener, List<String>>()
    private val privateListeners = CopyOnWriteArrayList<C2CPrivateListener>()

    /** told of each one-to-one message, as the app reads it */
    abstract class C2CPrivateListener {
        abstract fun onPrivateMessage(message: IMMessage<*>?)
    }

    fun addC2CPrivateListener(listener: C2CPrivateListener) {
        privateListeners.addIfAbsent(listener)
    }

    fun removeC2CPrivateListener(listener: C2CPrivateListener) {
        privateListeners.remove(listener)
    }

    /** told of the messages members send in the groups it was added for */
    interface GroupMsgListener {
        fun receiveGroupMsg(message: IMMessage<*>?, groupId: String?)
    }

    fun addGroupMsgListener(listener: GroupMsgListener, groupIds: List<String>) {
        groupListeners[listener] = ArrayList(groupIds)
    }

    fun removeGroupMsgListener(listener: GroupMsgListener) {
        groupListeners.remove(listener)
    }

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
        fun receiveGroupSystemMsg(message: IMMessage<*>?, groupId: String?)
    }

    fun addGroupSystemMsgListener(listener: GroupSystemMsgListener, groupIds: List<String>) {
        groupSystemListeners[listener] = ArrayList(groupIds)
    }

    fun removeGroupSystemMsgListener(listener: GroupSystemMsgListener) {
        groupSystemListeners.remove(listener)
    }

    /**
     * reads each received message and hands one-to-one messages to their listeners, group system
     * notices and members' messages to their groups' listeners
     */
    fun onNewMessages(messages: List<TIMMessage>) {
        for (message in messages) {
            val parsed = parse(message) ?: continue
            if (message.conversation?.type == TIMConversationType.C2C) {
                when (parsed) {
                    is BaseCustomMessage -> c2cListeners.forEach { it.onCustomMessage(parsed) }
                    is TextMessage -> c2cListeners.forEach { it.onTextMessage(parsed) }
                }
                privateListeners.forEach { it.onPrivateMessage(parsed) }
            } else if (parsed is BaseGroupSystemMessage) {
                groupSystemListeners.forEach { (listener, groups) ->
                    if (parsed.getGroupId() in groups) listener.receiveGroupSystemMsg(parsed, parsed.getGroupId())
                }
            } else if (message.conversation?.type == TIMConversationType.Group) {
                val groupId = message.conversation.peer
                groupListeners.forEach { (listener, groups) ->
                    if (groupId in groups) listener.receiveGroupMsg(parsed, groupId)
                }
            }
        }
    }

    /** the first parser's reading of [message] (a text when none knows it), or null for no known kind */
    fun parse(message: TIMMessage): IMMessage<*>? {
        for (parser in parsers) {
            parser.parse(message)?.let { return it }
        }
        val text = (0 until message.elementCount).map { message.getElement(it) }.filterIsInstance<TIMTextElem>()
        return if (text.isEmpty()) null else TextMessage(message, text.joinToString("") { it.text })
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
