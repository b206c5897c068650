package com.galmeto.module.chat.conv

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.ApplyMemberModel
import com.galmeto.base.bean.OfficialMsgBean
import com.galmeto.base.bean.UnReadMomentMsg
import com.galmeto.base.constants.UserType
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.guild.GuildReposity
import com.galmeto.base.service.moment.MomentReposity
import com.galmeto.base.service.official.OfficialReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.im.MessageReceiver
import com.galmeto.im.msg.IMMessage
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity
import com.galmeto.module.chat.SessionHelper
import com.galmeto.module.chat.UnreadMsgHelper
import com.galmeto.module.chat.bean.ConversationItem
import com.galmeto.module.chat.ext.toConversationItem
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.ut.helper.ActivityManager
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.ext.message.TIMConversationExt
import com.tencent.imsdk.ext.message.TIMManagerExt
import io.reactivex.Observable

/**
 * The message page: the one-to-one conversations (pinned first, then the newest), the guild
 * group's, and the header's official notice, guild application and moment messages with their
 * unread counts from the server.
 */
@SuppressLint("CheckResult")
class ConversationViewModel(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {
    private val officialMsg = MutableLiveData<OfficialMsgBean?>()
    private val applyMember = MutableLiveData<ApplyMemberModel?>()
    private val conversationItem = MutableLiveData<ConversationItem?>()
    private val unReadMoment = MutableLiveData<UnReadMomentMsg?>()
    private val conversationList = MutableLiveData<List<ConversationItem>>()

    fun officialMsgLiveData() = officialMsg
    fun applyMemberLiveData() = applyMember
    fun conversationItemLiveData() = conversationItem
    fun unReadMomentLiveData() = unReadMoment
    fun conversationListLiveData() = conversationList

    fun refreshConversations() {
        val items = TIMManagerExt.getInstance().conversationList
            .filter { it.type == TIMConversationType.C2C }
            .map { it.toConversationItem() }
            .sortedWith(ConversationItem.ORDER)
            .toMutableList()
        conversationList.value = items
        UnreadMsgHelper.getInstance().setUnreadCount(items.sumOf { it.unreadMessageNum }.toInt())
        loadNames(items)
        val groupId = GuildInfoManager.getGroupId()
        if (groupId.isNotEmpty()) {
            val group = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId)
            if (TIMConversationExt(group).getLastMsgs(1).isNotEmpty()) conversationItem.value = group.toConversationItem()
        }
        loadHeader()
    }

    /** the peers' names and avatars from the server */
    private fun loadNames(items: List<ConversationItem>) {
        if (items.isEmpty()) return
        Observable.fromIterable(items)
            .concatMap { item -> getRepo(UserReposity::class.java).getUinfo(item.peer, UserInfoManager.userId).map { item to it } }
            .toList()
            .subscribe({ named ->
                named.forEach { (item, info) ->
                    item.name = info.nickname
                    item.avatar = info.avatar
                }
                conversationList.value = items
            }, {})
    }

    private fun loadHeader() {
        val uid = UserInfoManager.userId
        getRepo(OfficialReposity::class.java).getOfficialLastMessage(1, 1).subscribe({ list ->
            val newest = list.maxByOrNull { it.init_time }
            getRepo(OfficialReposity::class.java).getUnReadSystemmsg(1).subscribe({ unread ->
                newest?.unreadCount = unread.toIntOrNull() ?: 0
                officialMsg.value = newest
            }, { officialMsg.value = newest })
        }, {})
        if (GuildInfoManager.getUserType() >= UserType.GuildPresident.type) {
            getRepo(GuildReposity::class.java).getApplyList(1).subscribe({ list ->
                applyMember.value = list.firstOrNull()?.apply { unreadCount = list.size }
            }, {})
        }
        getRepo(MomentReposity::class.java).getUnreadInfo(uid.toString()).subscribe({ unReadMoment.value = it }, { unReadMoment.value = null })
    }

    /** marks every conversation read, then runs [done] */
    fun queryUnread(done: () -> Unit) {
        TIMManagerExt.getInstance().conversationList.filter { it.type == TIMConversationType.C2C }
            .forEach { TIMConversationExt(it).setReadMessage(null, null) }
        done()
    }

    /** the live room the user is in, "" when none */
    fun currentLiveStatus(): String =
        if (ActivityManager.getInstance().hasActivity(ViewerLiveRoomActivity::class.java)) "viewer" else ""

    fun topConversation(peer: String) = SessionHelper.instance.setTop(peer, true)

    fun cancelTop(peer: String) = SessionHelper.instance.setTop(peer, false)

    private val privateListener = object : MessageReceiver.C2CPrivateListener() {
        override fun onPrivateMessage(message: IMMessage<*>?) = refreshConversations()
    }

    /** the list follows new one-to-one messages */
    fun startListening() = MessageReceiver.getInstance().addC2CPrivateListener(privateListener)

    fun stopListening() = MessageReceiver.getInstance().removeC2CPrivateListener(privateListener)
}
