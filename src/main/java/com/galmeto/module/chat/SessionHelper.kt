package com.galmeto.module.chat

import com.galmeto.base.constants.SPConstant
import com.quararen.ut.SpUtil

/**
 * The user's chat sessions: which conversations are pinned to the top, read back at start.
 */
class SessionHelper private constructor() {
    val topConversations = LinkedHashSet<String>()

    fun init() {
        topConversations.clear()
        SpUtil.getInstance(SPConstant.Message.SpName).getString(SPConstant.Message.KEY_CONV_TOP, "")
            .split(',').filter { it.isNotEmpty() }.forEach { topConversations.add(it) }
    }

    /** pins the conversation with [peer] to the top (true) or unpins it */
    fun setTop(peer: String, top: Boolean) {
        if (top) topConversations.add(peer) else topConversations.remove(peer)
        SpUtil.getInstance(SPConstant.Message.SpName).putString(SPConstant.Message.KEY_CONV_TOP, topConversations.joinToString(","))
    }

    companion object {
        val instance = SessionHelper()
    }
}
