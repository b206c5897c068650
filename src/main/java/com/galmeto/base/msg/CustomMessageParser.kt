/*
 * Turns an IM message that holds a custom element into one of the app's message classes, chosen by
 * the action number in the message's JSON. It then has that object parse itself. Messages without
 * a custom element, or with an action not listed below, give null.
 */
package com.galmeto.base.msg

import com.galmeto.base.msg.custom.BannedMessage
import com.galmeto.base.msg.custom.FanBannedWorld
import com.galmeto.base.msg.custom.FanNotBannedWorld
import com.galmeto.base.msg.custom.GuildInviteMessage
import com.galmeto.base.msg.custom.RedEnvelopesMessage
import com.galmeto.im.MessageParser
import com.galmeto.im.msg.BaseCustomMessage
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMMessage

/**
 * The app's custom messages, by their userAction.
 */
class CustomMessageParser : MessageParser {
    override fun parse(message: TIMMessage): BaseCustomMessage? {
        // Every element is checked, so a custom element that follows other elements still counts.
        val hasCustom = (0 until message.elementCount).any { message.getElement(it) is TIMCustomElem }
        if (!hasCustom) return null
        // optInt gives 0 for a missing action, which matches no case and returns null. For
        // example, 60004 builds a GuildInviteMessage.
        val custom = when (BaseCustomMessage.readJson(message).optInt(BaseCustomMessage.KEY_ACTION)) {
            FAN_BANNED -> FanBannedWorld(message)
            FAN_NOT_BANNED -> FanNotBannedWorld(message)
            GUILD_INVITE -> GuildInviteMessage(message)
            RED_ENVELOPES -> RedEnvelopesMessage(message)
            BANNED -> BannedMessage(message)
            else -> return null
        }
        // parse() is called once on the chosen message before it is returned.
        return custom.apply { parse() }
    }

    companion object {
        /**
         * These are the action numbers matched above. A new action needs both a constant here and
         * a case in parse.
         */
        const val FAN_BANNED = 60002
        const val FAN_NOT_BANNED = 60003
        const val GUILD_INVITE = 60004
        const val RED_ENVELOPES = 60005
        const val BANNED = 60006
    }
}
