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

    companion object {
        val instance = SessionHelper()
    }
}
