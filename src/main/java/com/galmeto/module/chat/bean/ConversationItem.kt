package com.galmeto.module.chat.bean

import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.ext.message.TIMConversationExt

/** A conversation as the list shows it: the peer, its last message and time (seconds), unread, pinned (topType 1). */
class ConversationItem(val convType: TIMConversationType, val peer: String) {
    var name: String = peer
    var avatar: String = ""
    var message: CharSequence = ""
    var time: Long = 0
    var unreadMessageNum: Long = 0
    var topType: Int = 0
    var hasDraft = false
    var draftStr: String = ""

    companion object {
        /** the list's order: pinned first, then the newest */
        val ORDER: Comparator<ConversationItem> = compareByDescending<ConversationItem> { it.topType }.thenByDescending { it.time }
    }

    /** marks the conversation read */
    fun setReadMessage() {
        unreadMessageNum = 0
        TIMConversationExt(TIMManager.getInstance().getConversation(convType, peer)).setReadMessage(null, null)
    }
}
