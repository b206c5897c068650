package com.galmeto.module.chat

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.LastMomentBean
import com.galmeto.base.event.EventMessageSend
import com.galmeto.im.IMManager
import com.galmeto.im.MessageReceiver
import com.galmeto.im.msg.IMMessage
import com.galmeto.im.msg.TextMessage
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.toast.ToastUtil
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.ext.message.TIMConversationExt
import org.greenrobot.eventbus.EventBus

/**
 * A chat's messages, from the extras conv_type and conv_peer: the conversation's last messages,
 * those that come while it shows, and what the user sends, which the IM service gets.
 */
open class BaseMessageViewModel(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {
    private val peer: String? = bundle?.getString("conv_peer")
    private val type: TIMConversationType = bundle?.getSerializable("conv_type") as? TIMConversationType
        ?: if (this is PrivateChatViewModel) TIMConversationType.C2C else TIMConversationType.Group
    private val messages = ArrayList<IMMessage<*>>()
    val messageListLiveData = MutableLiveData<List<IMMessage<*>>>()
    private val lastMomentLiveData = MutableLiveData<LastMomentBean>()

    /** the peer's latest moments and anchor flag (the anchor chat is not in this program: nothing posts it) */
    fun getLastMomentLiveData() = lastMomentLiveData

    /** the user chatted with */
    fun getPeerId(): String? = peer

    /** the group chatted in */
    fun getConversationId(): String? = peer

    private fun conversation(): TIMConversation = TIMManager.getInstance().getConversation(type, peer)

    /** the conversation's last messages, which are read once shown */
    open fun onInit() {
        TIMConversationExt(conversation()).getMessage(PAGE, null, object : TIMValueCallBack<List<TIMMessage>> {
            override fun onError(code: Int, desc: String?) {}

            override fun onSuccess(list: List<TIMMessage>?) {
                list.orEmpty().reversed().mapNotNull { MessageReceiver.getInstance().parse(it) }.forEach { addMessage(it) }
            }
        })
    }

    open fun onStart() {
        IMManager.setChatting(peer)
        TIMConversationExt(conversation()).setReadMessage(null, null)
    }

    open fun onStop() {
        if (IMManager.isChatting(peer)) IMManager.setChatting(null)
    }

    /** shows a message in the chat, once */
    fun addMessage(message: IMMessage<*>?) {
        if (message == null || messages.any { it.timMessage === message.timMessage }) return
        messages.add(message)
        messageListLiveData.value = ArrayList(messages)
        TIMConversationExt(conversation()).setReadMessage(null, null)
    }

    /** sends a message to the peer or group; a failed one is marked so and the user told */
    fun sendMessage(message: IMMessage<*>) {
        conversation().sendMessage(message.timMessage, object : TIMValueCallBack<TIMMessage> {
            override fun onError(code: Int, desc: String?) {
                message.sendFailed = true
                messageListLiveData.value = ArrayList(messages)
                ToastUtil.showToast(application, "发送失败：$desc")
            }

            override fun onSuccess(sent: TIMMessage?) {
                EventBus.getDefault().post(EventMessageSend(message))
            }
        })
    }

    /** shows and sends a text; an empty one is refused */
    fun sendText(text: String): Boolean {
        if (text.isBlank()) {
            ToastUtil.showToast(application, "消息不能为空")
            return false
        }
        val message = TextMessage(text)
        addMessage(message)
        sendMessage(message)
        return true
    }

    /** a text into the group */
    fun sendGroupMessage(text: String) = sendText(text)

    companion object {
        private const val PAGE = 20
    }
}
