/*
 * Carries a guild invitation both ways: built from an InviteModel to send, or rebuilt from a
 * received message. packValueJson writes log_id, organize_id, organize_name and nickname into the
 * value JSON, and parseData reads the same four keys back into invite, so the two must stay in
 * step.
 */
package com.galmeto.base.msg.custom

import com.galmeto.base.bean.InviteModel
import com.galmeto.base.msg.CustomMessageParser
import com.galmeto.im.msg.BaseCustomMessage
import com.tencent.imsdk.TIMMessage
import org.json.JSONObject

/** An invitation into the sender's guild, sent in a private chat. */
class GuildInviteMessage : BaseCustomMessage {
    var invite = InviteModel()

    constructor(invite: InviteModel) : super(CustomMessageParser.GUILD_INVITE) {
        this.invite = invite
    }

    constructor(message: TIMMessage) : super(message)

    override fun parseData(valueData: JSONObject?) {
        // A null payload leaves invite as the fresh empty InviteModel.
        valueData ?: return
        invite.log_id = valueData.optString("log_id")
        invite.organize_id = valueData.optString("organize_id")
        invite.organize_name = valueData.optString("organize_name")
        invite.nickname = valueData.optString("nickname")
    }

    override fun packValueJson(valueobj: JSONObject?): JSONObject = (valueobj ?: JSONObject())
        .put("log_id", invite.log_id).put("organize_id", invite.organize_id)
        .put("organize_name", invite.organize_name).put("nickname", invite.nickname)

    override fun getConvShowContent() = "[公会邀请]"

    override fun getShowTips(): CharSequence = "邀请你加入公会「${invite.organize_name}」"
}
