/*
 * Backs the group chat screen: on init it loads the group's detail through the Tencent IM SDK, and
 * it exposes LiveData for that detail, ban and unban notices, the user's own mute state, the
 * server-side forbidden check and organize info. Between onStart and onStop it registers
 * MessageReceiver listeners scoped to this conversation id, plus a TIMManager update listener, and
 * later removes the same instances. Incoming group messages for this conversation are appended
 * with addMessage, and ban-related types also post to LiveData. checkBannedStatus and
 * loadOrganizeInfo subscribe to GuildReposity calls and post only non-null results.
 */
package com.galmeto.module.chat

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.galmeto.base.bean.BannedTalkBean
import com.galmeto.base.bean.ChatInforMationBean
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.msg.custom.BannedMessage
import com.galmeto.base.msg.custom.FanBannedWorld
import com.galmeto.base.msg.custom.FanNotBannedWorld
import com.galmeto.base.msg.system.UnBannedMessage
import com.galmeto.base.service.guild.GuildReposity
import com.galmeto.im.MessageReceiver
import com.galmeto.im.msg.DefaultGroupSystemMessage
import com.galmeto.im.msg.IMMessage
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageUpdateListener
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult
import com.tencent.imsdk.ext.group.TIMGroupManagerExt
import java.util.Collections

class GroupChatViewModel(application: Application, bundle: Bundle?) :
    BaseMessageViewModel(application, bundle) {
    /**
     * Exposed through getGroupDetailLiveData; the activity observes it for the title, and
     * getMemberCount reads its current value.
     */
    private val convInfoLiveData: MutableLiveData<TIMGroupDetailInfo> by lazy { MutableLiveData<TIMGroupDetailInfo>() }
    val bannedLiveData: MutableLiveData<BannedMessage> by lazy { MutableLiveData<BannedMessage>() }
    val unbannedLiveData: MutableLiveData<UnBannedMessage> by lazy { MutableLiveData<UnBannedMessage>() }

    // 当前用户的禁言状态
    val fanBannedOrNotLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    /**
     * Holds the server's answer from checkBannedStatus, which drives the input lock when the
     * screen opens.
     */
    val bannedSendLiveData: MutableLiveData<BannedTalkBean> by lazy { MutableLiveData<BannedTalkBean>() }
    private val mChatInformationLiveData: MutableLiveData<ChatInforMationBean> by lazy { MutableLiveData<ChatInforMationBean>() }

    fun getGroupDetailLiveData() = convInfoLiveData

    fun getChatInformationLiveData()  = mChatInformationLiveData

    /**
     * Reads the cached detail without fetching it: a loaded group of 35 members returns 35, and it
     * returns 0 before loadGroupInfo succeeds.
     */
    fun getMemberCount(): Int {
        val value = getGroupDetailLiveData().getValue()
        if (value != null) {
            return value.getMemberNum().toInt()
        }
        return 0
    }

    override fun onInit() {
        super.onInit()
        // The group detail is requested once per view model, on init rather than on each start.
        loadGroupInfo()
    }

    override fun onStart() {
        super.onStart()
        // Requires a non-null conversation id by the time onStart runs; the one-element list
        // scopes both listeners to this group.
        val listOf = listOf(getConversationId()!!)
        MessageReceiver.getInstance().addGroupMsgListener(groupMsgListener, listOf)
        MessageReceiver.getInstance().addGroupSystemMsgListener(groupSystemMsgListener, listOf)
        TIMManager.getInstance().addMessageUpdateListener(messageUpdateListener)

    }

    /**
     * Kept as a field so that onStop removes the exact instance that onStart registered.
     */
    private val messageUpdateListener = TIMMessageUpdateListener { timMessages ->
        onMessageUpdated(timMessages)
    }

    private fun onMessageUpdated(timMessages: List<TIMMessage>): Boolean {
        for (timMessage in timMessages) {
            if (timMessage.getConversation().getType() == TIMConversationType.C2C) {

            }
        }
        return false
    }

    override fun onStop() {
        super.onStop()
        // Mirrors onStart, so no group messages are delivered to this view model while it is
        // stopped.
        MessageReceiver.getInstance().removeGroupMsgListener(groupMsgListener)
        MessageReceiver.getInstance().removeGroupSystemMsgListener(groupSystemMsgListener)
        TIMManager.getInstance().removeMessageUpdateListener(messageUpdateListener)
    }

    @SuppressLint("CheckResult")
    fun checkBannedStatus() {
        // The subscription is not kept, hence the suppressed CheckResult lint; errors are only
        // printed.
        ReposityManager.getInstance().getReposity(GuildReposity::class.java)
            .checkIsForbidden(UserInfoManager.userId.toString())
            .subscribe({ t ->
                if (t != null) {
                    // A null response leaves the previous value in place.
                    this.bannedSendLiveData.setValue(t)
                }
            }, { it.printStackTrace() })
    }

    /**
     * 加载群信息
     */
    private fun loadGroupInfo() {
        TIMGroupManagerExt.getInstance()
            .getGroupInfo(Collections.singletonList(getConversationId()),
                object : TIMValueCallBack<List<TIMGroupDetailInfoResult>> {
                    override fun onError(i: Int, str: String?) {}
                    override fun onSuccess(list: List<TIMGroupDetailInfoResult>?) {
                        updateGroupDetail(list)
                    }

                    fun updateGroupDetail(list: List<TIMGroupDetailInfoResult>?) {
                        if (list != null) {
                            // Only one group id was requested, so the first result is taken as
                            // this group's detail.
                            getGroupDetailLiveData().setValue(list[0])
                        }
                    }
                })
    }

    private fun isCurrentGroup(str: String?): Boolean {
        // Compares the incoming group id with this conversation's id; TextUtils.equals also treats
        // two nulls as equal.
        return TextUtils.equals(str, getConversationId())
    }

    private val groupMsgListener = object : MessageReceiver.GroupMsgListener {
        override fun receiveGroupMsg(iMMessage: IMMessage<*>?, str: String?) {
            // Messages for other groups, and null messages, are dropped.
            if (isCurrentGroup(str) && iMMessage != null) {
                if (iMMessage is BannedMessage) {
                    // Posted for every ban in the group; the activity decides whether it concerns
                    // the current user, and the message is still added below.
                    bannedLiveData.setValue(iMMessage as BannedMessage)
                }
                // flag decides whether the message reaches the list. A FanBannedWorld with
                // userBannerId "42" for user 42 posts true and is added; with "7" it is dropped.
                var  flag = true;
                if (iMMessage is FanBannedWorld) {
                    if ((iMMessage as FanBannedWorld).userBannerId == UserInfoManager.userId.toString()) {
                        fanBannedOrNotLiveData.setValue(true)
                    } else {
                        flag = false;
                    }
                } else if (iMMessage is FanNotBannedWorld) {
                    if ((iMMessage as FanNotBannedWorld).userBannerId == UserInfoManager.userId.toString()) {
                        fanBannedOrNotLiveData.setValue(false)
                    } else {
                        flag = false;
                    }
                }
                // Messages of any other type keep flag true and are always added.
                if(flag){
                    addMessage(iMMessage)

                }
            }
        }
    }
    /**
     * Handles group system messages for this conversation and drops DefaultGroupSystemMessage
     * entirely.
     */
    private  val groupSystemMsgListener = object: MessageReceiver.GroupSystemMsgListener{
        override fun receiveGroupSystemMsg(iMMessage: IMMessage<*>?, str: String?) {
            if (isCurrentGroup(str) && iMMessage != null) {
                if (iMMessage is DefaultGroupSystemMessage) {
                    return
                }
                // The unban message is added to the list before unbannedLiveData is posted.
                addMessage(iMMessage)
                if (iMMessage is UnBannedMessage) {
                    unbannedLiveData.value = iMMessage
                }
            }
        }
    }

    /**
     * Fetches chat information for the pair of the current user and uid; only non-null results are
     * posted, and errors are only printed.
     */
    fun loadOrganizeInfo(uid: Int) {
        ReposityManager.getInstance().getReposity(GuildReposity::class.java).getOrganizeInfo(
            UserInfoManager.userId,
            uid
        ).subscribe({ chatInforMationBean ->
            if (chatInforMationBean != null) {
                mChatInformationLiveData.setValue(chatInforMationBean)
            }
        }, { it.printStackTrace() })
    }

}
