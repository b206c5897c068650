/*
 * Builds a room chat line as JSON and sends it as a custom element into a group conversation
 * through the IM SDK. The line is wrapped under BaseCustomMessage's action and param keys, with
 * userAction stored both in the wrapper and inside the line.
 */
package com.galmeto.base.msg

import com.galmeto.base.bean.UserInfo
import com.galmeto.im.msg.BaseCustomMessage
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import org.json.JSONObject

/**
 * Sends a line to a room's group as the room reads it (ChatLineModel): the sender's name, id,
 * avatar and level, the text, and for a whisper whom it is for.
 */
class MessageSender {
    fun sendMessage(
        groupId: String, userAction: Int, userInfo: UserInfo?, msg: String, msgType: String,
        toUserId: String, toNickName: String, toHeadPic: String, giftId: String,
        callback: TIMValueCallBack<TIMMessage>
    ) {
        // A null userInfo gives empty strings for id, name and avatar and 0 for vipLevel, so every
        // key is still present in the line.
        val line = JSONObject()
            .put("userAction", userAction)
            .put("userId", userInfo?.uid.orEmpty())
            .put("nickName", userInfo?.nickname.orEmpty())
            .put("headPic", userInfo?.avatar.orEmpty())
            .put("vipLevel", userInfo?.vip?.level ?: 0)
            .put("msg", msg)
            .put("msgType", msgType)
            .put("toUserId", toUserId)
            .put("toNickName", toNickName)
            .put("toHeadPic", toHeadPic)
            .put("giftId", giftId)
        val data = JSONObject().put(BaseCustomMessage.KEY_ACTION, userAction).put(BaseCustomMessage.KEY_PARAM, line)
        val message = TIMMessage()
        // The JSON text is encoded as UTF-8, the Kotlin default for toByteArray.
        message.addElement(TIMCustomElem().apply { setData(data.toString().toByteArray()) })
        TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId).sendMessage(message, callback)
    }
}
