package com.galmeto.module.chat

import java.util.concurrent.CopyOnWriteArrayList

/** Whether the user has unread chat messages, for the screens that show a dot for them. */
class UnreadMsgHelper private constructor() {
    interface UnreadMsgListener {
        fun onUnreadChanged(hasUnRead: Boolean)
    }

    private val listeners = CopyOnWriteArrayList<UnreadMsgListener>()

    /** unread messages over all conversations */
    var unreadCount = 0
        private set

    /** register with true, unregister with false */
    fun updateListener(listener: UnreadMsgListener, register: Boolean) {
        if (register) listeners.addIfAbsent(listener) else listeners.remove(listener)
    }

    fun setUnreadCount(count: Int) {
        unreadCount = count
        refreshUnreadCount()
    }

    /** tells the listeners whether anything is unread */
    fun refreshUnreadCount() = listeners.forEach { it.onUnreadChanged(unreadCount > 0) }

    fun refresh() = refreshUnreadCount()

    companion object {
        private val instance = UnreadMsgHelper()

        @JvmStatic
        fun init() = instance

        @JvmStatic
        fun getInstance() = instance
    }
}
