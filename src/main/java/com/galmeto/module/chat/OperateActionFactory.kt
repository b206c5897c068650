package com.galmeto.module.chat

import android.content.Intent
import com.galmeto.chatinput.bean.OperateAction

/** The chats' + panel actions; each intent's action names what a tap does. */
object OperateActionFactory {
    val INVITE_GUILD_ACTION = OperateAction("邀请入会", Intent("action_invite_guild"))
    val redEnvelopesAction = OperateAction("红包", Intent("action_redenvelopes"))
    val FAN_GROUP_ACTION = OperateAction("粉丝团", Intent("action_fan_group"))
}
