package com.galmeto.im

import com.galmeto.im.msg.BaseCustomMessage
import com.galmeto.im.msg.BaseGroupSystemMessage
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMGroupManager
import com.tencent.imsdk.TIMGroupSystemElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import com.tencent.imsdk.TIMUserProfile
import org.json.JSONException

/**
 * The live room's IM group: joins it, hands each of its messages (a custom message
 * {"userAction": type, "actionParam": data, "cmd": ...}) and the system notices of it and of the
 * app's broadcast group to the room, and leaves it.
 */
class TCChatRoomMgr private constructor() {
    /** the room's group, "" outside a room */
    var groupId: String = ""
        private set

    private var listener: RoomMessageListener? = null

    interface RoomMessageListener {
        fun onGroupMessage(type: Int, data: String, profile: TIMUserProfile?, cmd: String)

        /** a system notice of the room's group or of the broadcast group: its text */
        fun onGroupSystemMessage(text: String, groupId: String)
    }

    private val messages = TIMMessageListener { list ->
        for (message in list) {
            val conversation = message.conversation ?: continue
            if (conversation.type != TIMConversationType.Group || conversation.peer != groupId) continue
            val json = try {
                BaseCustomMessage.readJson(message)
            } catch (e: JSONException) {
                continue
            }
            listener?.onGroupMessage(
                json.optInt(BaseCustomMessage.KEY_ACTION), json.opt(BaseCustomMessage.KEY_PARAM)?.toString().orEmpty(),
                TIMUserProfile(message.sender), json.optString("cmd")
            )
        }
        false
    }

    private val notices = MessageReceiver.GroupSystemMsgListener { message, group ->
        val elem = (message as? BaseGroupSystemMessage)?.getTimElem() as? TIMGroupSystemElem ?: return@GroupSystemMsgListener
        listener?.onGroupSystemMessage(String(elem.userData, Charsets.UTF_8), group.orEmpty())
    }

    /** joins the room's group [groupId]; its messages and those of [broadcastGroupId] go to [listener] */
    fun enterRoom(groupId: String, broadcastGroupId: String, listener: RoomMessageListener, callback: TIMCallBack) {
        // a room entered from another: the IM service hands the group's messages here once
        if (this.listener == null) TIMManager.getInstance().addMessageListener(messages)
        this.groupId = groupId
        this.listener = listener
        MessageReceiver.getInstance().addGroupSystemMsgListener(notices, listOf(groupId, broadcastGroupId))
        TIMGroupManager.getInstance().applyJoinGroup(groupId, "", callback)
    }

    /** leaves the group [group] that [listener]'s room joined; a room that has replaced it stays in its own */
    fun quitRoom(group: String, listener: RoomMessageListener) {
        if (listener === this.listener) {
            groupId = ""
            this.listener = null
            TIMManager.getInstance().removeMessageListener(messages)
            MessageReceiver.getInstance().removeGroupSystemMsgListener(notices)
        }
        if (group.isNotEmpty() && group != groupId) TIMGroupManager.getInstance().quitGroup(group, object : TIMCallBack {
            override fun onError(code: Int, desc: String?) {}

            override fun onSuccess() {}
        })
    }

    companion object {
        private val instance = TCChatRoomMgr()

        @JvmStatic
        fun getInstance() = instance
    }
}
