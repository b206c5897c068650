/*
 * Stand-in for the IM service's side (Tencent's IM service can't be had here): what other users
 * write to the app's user, and what other members of a group, or the app server, send into a group
 * reaches this phone's IM client (the stand-in TIMManager), a group's only while the client is in it. A room's messages are custom messages
 * {"userAction": type, "actionParam": data}; a group's system notices carry Base64 JSON
 * {"type", "msgBody"}, as the app reads them.
 */
package standin

import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMGroupSystemElem
import com.tencent.imsdk.TIMGroupSystemElemType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem
import org.json.JSONObject
import org.json.JSONTokener

object ImService {
    /** a member [sender] sends a message of [userAction] with [param] (JSON text) to the group */
    fun groupMessage(groupId: String, sender: String, userAction: Int, param: String) {
        val data = JSONObject().put("userAction", userAction).put("actionParam", JSONTokener(param).nextValue())
        val message = TIMMessage().apply {
            setSender(sender)
            addElement(TIMCustomElem().apply { setData(data.toString().toByteArray()) })
        }
        TIMManager.getInstance().deliver(TIMConversationType.Group, groupId, message)
    }

    /** the user [sender] writes [text] to the app's user */
    fun c2cText(sender: String, text: String) {
        val message = TIMMessage().apply {
            setSender(sender)
            addElement(TIMTextElem().apply { setText(text) })
        }
        TIMManager.getInstance().deliver(TIMConversationType.C2C, sender, message)
    }

    /** a system notice of [type] with [msgBody] (JSON text) to the group */
    fun groupNotice(groupId: String, type: String, msgBody: String) {
        val json = JSONObject().put("type", type).put("msgBody", msgBody).toString()
        val text = java.util.Base64.getEncoder().encodeToString(json.toByteArray())
        val message = TIMMessage().apply {
            setSender("@TIM#SYSTEM")
            addElement(TIMGroupSystemElem(TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CUSTOM_INFO, groupId, text.toByteArray()))
        }
        TIMManager.getInstance().deliver(TIMConversationType.Group, groupId, message)
    }
}
