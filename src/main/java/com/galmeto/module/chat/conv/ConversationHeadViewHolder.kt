package com.galmeto.module.chat.conv

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.request.RequestOptions
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.ut.AppCache
import com.quararen.ut.callback.Callback
import com.quararen.widget.GlideImageView
import com.galmeto.base.BaseApplication
import com.galmeto.base.bean.ApplyMemberModel
import com.galmeto.base.bean.OfficialMsgBean
import com.galmeto.base.bean.OrganizeUserTypeBean
import com.galmeto.base.bean.UnReadMomentMsg
import com.galmeto.base.constants.UserType
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.Utility
import com.galmeto.customerservicemodule.CustomerserviceManager
import com.galmeto.emoji.EmotionHelper
import com.galmeto.im.IMManager
import com.galmeto.im.MessageReceiver
import com.galmeto.im.msg.IMMessage
import com.galmeto.module.chat.R
import com.galmeto.module.chat.bean.ConversationItem
import com.galmeto.module.chat.ext.TIMEXTConvert
import com.galmeto.module.chat.ext.formatTime
import com.galmeto.module.chat.ext.loadConversation
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo
import java.util.Collections
import kotlinx.android.extensions.LayoutContainer

class ConversationHeadViewHolder(override val containerView: View?) : View.OnClickListener,
    LayoutContainer {
    private var groupId: String? = null
    private var conversationItem: ConversationItem? = null

    private val userTypeChangeListener: Callback<OrganizeUserTypeBean> = object : Callback<OrganizeUserTypeBean> {
        override fun onCall(userTypeBean: OrganizeUserTypeBean?) {
            userTypeBean?.let {
                updateGroupPermissions(it.organize_user_type, it.group_id)
            }
        }
    }
    private val loginCallback: TIMCallBack = object : TIMCallBack{
        override fun onError(p0: Int, p1: String?) {

        }

        override fun onSuccess() {
            loadGroupAvatar()
        }
    }
    private val groupMsgListener: MessageReceiver.GroupMsgListener = object : MessageReceiver.GroupMsgListener{
        override fun receiveGroupMsg(message: IMMessage<*>?, groupId: String?) {
            if(TextUtils.equals(this@ConversationHeadViewHolder.groupId, groupId) && message != null){
                message.timMessage.conversation.loadConversation(object:TIMEXTConvert{
                    override fun onConvert(item: ConversationItem?) {
                        item?.let { bindConversation(it) }
                    }
                })
            }
        }

    }
    override fun onClick(v: View?) {
        when {
            v == containerView?.findViewById<View>(R.id.noticeView) -> {
                PRouter.navigate(context, "/message/official")
            }
            v == containerView?.findViewById<View>(R.id.serverView) -> {
                if (UserInfoManager.userInfo != null) {
                    CustomerserviceManager.getInstance().openCustomerService(
                        AppCache.getContext(),
                        "${UserInfoManager.userId}",
                        UserInfoManager.userName,
                        UserInfoManager.userInfo?.avatar,
                        "",
                        "官方客服",
                        Utility.getPhoneBrand() + Utility.getBuildVersion(),
                        "平台 ${BaseApplication.appId}渠道 ${BaseApplication.chanic}"
                    )
                }
            }
            v == containerView?.findViewById<View>(R.id.guildApplyView) -> {
                PRouter.navigate(context, "/message/guild_apply")
            }
            v == containerView?.findViewById<View>(R.id.guildMsgView) -> {
                val postcard =
                    ARouter.getInstance().build("/message/group_chat")
                        .withSerializable("conv_type", TIMConversationType.Group)
                        .withString("conv_peer", groupId)
                PRouter.navigate(context, postcard)
            }
            v == containerView?.findViewById<View>(R.id.clInteraction) -> {
                PRouter.navigate(
                    context,
                    "/Moment/MomentMsgActivity"
                )
            }

        }
    }

    //反注册回调监听
    fun unregisterListeners() {
        IMManager.getInstance().setLoginCallback(loginCallback, false)
        MessageReceiver.getInstance().removeGroupMsgListener(groupMsgListener)
        GuildInfoManager.registUserTypeListener(userTypeChangeListener, false)
    }

    fun updateGroupPermissions(userType: Int, groupId: String) {
        this.groupId = groupId
        if (userType >= UserType.GuildPresident.type) {
            containerView?.findViewById<ConstraintLayout>(R.id.guildApplyView)!!.visibility =
                View.VISIBLE
        } else {
            containerView?.findViewById<ConstraintLayout>(R.id.guildApplyView)!!.visibility =
                View.GONE
        }
        //普通成员以上才可以看到公会消息
        if (userType > UserType.Normal.type) {
            containerView?.findViewById<ConstraintLayout>(R.id.guildMsgView)!!.visibility =
                View.VISIBLE
            loadGroupAvatar()
            MessageReceiver.getInstance().addGroupMsgListener(groupMsgListener, Collections.singletonList(groupId));
        } else {
            containerView?.findViewById<ConstraintLayout>(R.id.guildMsgView)!!.visibility =
                View.GONE
            MessageReceiver.getInstance().removeGroupMsgListener(groupMsgListener);
        }
    }

    fun bindOfficialMsg(msg: OfficialMsgBean?) {
        if (msg != null) {
            containerView?.findViewById<TextView>(R.id.noticeContentTv)!!.text = msg.title
            containerView?.findViewById<TextView>(R.id.noticeTimeTv)!!.visibility = View.VISIBLE
            containerView?.findViewById<TextView>(R.id.noticeTimeTv)!!.text =
                msg.init_time.times(1000).formatTime()
            if (msg.unreadCount <= 0) {
                containerView?.findViewById<TextView>(R.id.noticeUnreadCountTv)!!.visibility =
                    View.GONE
            } else {
                containerView?.findViewById<TextView>(R.id.noticeUnreadCountTv)!!.visibility =
                    View.VISIBLE
                containerView?.findViewById<TextView>(R.id.noticeUnreadCountTv)!!.run {
                    text = "${msg.unreadCount}"
                }
            }
        } else {
            containerView?.findViewById<TextView>(R.id.noticeContentTv)!!.text = "还没收到过官方公告"
            containerView?.findViewById<TextView>(R.id.noticeTimeTv)!!.visibility = View.GONE
            containerView?.findViewById<TextView>(R.id.noticeUnreadCountTv)!!.visibility = View.GONE
        }
    }

    fun bindInteractionMsg(msg: UnReadMomentMsg?) {
        if (msg != null && msg.info != null) {

            containerView?.findViewById<TextView>(R.id.interactionTimeTv)!!.visibility = View.VISIBLE
            containerView?.findViewById<TextView>(R.id.interactionTimeTv)!!.text = msg.info.time_desc
            val num = msg.num
            if (num.toInt() <= 0) {
                containerView?.findViewById<TextView>(R.id.interactionUnreadCountTv)!!.visibility =
                    View.GONE
            } else {
                containerView?.findViewById<TextView>(R.id.interactionUnreadCountTv)!!.visibility =
                    View.VISIBLE
                containerView?.findViewById<TextView>(R.id.interactionUnreadCountTv)!!.run {
                    text = "${msg.num}"
                }
            }
            if(TextUtils.isEmpty(msg.info?.showMsg)){
                containerView?.findViewById<TextView>(R.id.interactionContentTv)!!.text = "还没收到过互动消息"
            }else{
                containerView?.findViewById<TextView>(R.id.interactionContentTv)!!.text = msg.info.showMsg
            }
        } else {
            containerView?.findViewById<TextView>(R.id.interactionContentTv)!!.text = "还没收到过互动消息"
            containerView?.findViewById<TextView>(R.id.interactionTimeTv)!!.visibility = View.GONE
            containerView?.findViewById<TextView>(R.id.interactionUnreadCountTv)!!.visibility = View.GONE
        }
    }

    fun bindGuildApply(apply: ApplyMemberModel?) {
        if (apply != null) {
            containerView?.findViewById<TextView>(R.id.guildApplyContentTv)!!.text =
                apply.nickname
            containerView?.findViewById<TextView>(R.id.guildApplyTimeTv)!!.visibility = View.VISIBLE
            containerView?.findViewById<TextView>(R.id.guildApplyTimeTv)!!.text =
                apply.init_time.times(1000).formatTime()
            if (apply.unreadCount <= 0) {
                containerView?.findViewById<TextView>(R.id.guildApplyUnreadCountTv)!!.visibility =
                    View.GONE
            } else {
                containerView?.findViewById<TextView>(R.id.guildApplyUnreadCountTv)!!.visibility =
                    View.VISIBLE
                containerView?.findViewById<TextView>(R.id.guildApplyUnreadCountTv)!!.run {
                    text = "${apply.unreadCount}"
                }
            }
        } else {
            containerView?.findViewById<TextView>(R.id.guildApplyContentTv)!!.text = "还没收到公会申请"
            containerView?.findViewById<TextView>(R.id.guildApplyTimeTv)!!.visibility = View.GONE
            containerView?.findViewById<TextView>(R.id.guildApplyUnreadCountTv)!!.visibility =
                View.GONE
        }
    }

    init {
        containerView?.findViewById<ConstraintLayout>(R.id.noticeView)!!.setOnClickListener(this)
        containerView?.findViewById<ConstraintLayout>(R.id.serverView)!!.setOnClickListener(this)
        containerView?.findViewById<ConstraintLayout>(R.id.guildApplyView)!!.setOnClickListener(this)
        containerView?.findViewById<ConstraintLayout>(R.id.guildMsgView)!!.setOnClickListener(this)
        containerView?.findViewById<ConstraintLayout>(R.id.clInteraction)!!.setOnClickListener (this)
        updateGroupPermissions(GuildInfoManager.getUserType(), GuildInfoManager.getGroupId());
        IMManager.getInstance().setLoginCallback(loginCallback, true)
        GuildInfoManager.registUserTypeListener(userTypeChangeListener, true)
    }

    /**
     * 拉取公会讨论组头像
     */
    private fun loadGroupAvatar() {
        if (TextUtils.isEmpty(groupId)) {
            return
        }
        LogUtil.d("im--去获取群头像")

        GuildInfoManager.getGroupDetailInfo(groupId!!, object : TIMValueCallBack<TIMGroupDetailInfo>{
            override fun onSuccess(obj: TIMGroupDetailInfo?) {
                obj?.also {
                    LogUtil.d("im--群头像${it.faceUrl}")
                    containerView?.findViewById<TextView>(R.id.guildMsgNameTv)!!.setText(it.groupName)

                                    containerView?.findViewById<GlideImageView>(R.id.guildMsgHeadIv)!!.loadImage(
                                        it.faceUrl,
                                        RequestOptions().placeholder(R.drawable.chat_avatar_group).error(R.drawable.chat_avatar_group).circleCrop()
                                    )
                }
            }

            override fun onError(p0: Int, p1: String?) {

            }

        })
    }

    /**
     * 绑定最新的一条消息
     */
    fun bindConversation(conv: ConversationItem?) {
        conversationItem = conv
        if (conv != null) {
            var finalMsg: SpannableStringBuilder = if (conv.hasDraft && conv.draftStr.isNotEmpty()) {
                SpannableStringBuilder(conv.draftStr);
            } else {
                SpannableStringBuilder(conv.message);
            }
            finalMsg = EmotionHelper.parseEmotions(context, finalMsg)
            if (conv.hasDraft && conv.draftStr.isNotEmpty()) {
                val spannable = SpannableStringBuilder("[草稿] ")
                spannable.append(finalMsg);
                spannable.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_ff4444)),
                    0,
                    4,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                );
                finalMsg = spannable;
            }

            containerView?.findViewById<TextView>(R.id.guildMsgContentTv)!!.text = finalMsg
            containerView?.findViewById<TextView>(R.id.guildMsgTimeTv)!!.visibility = View.VISIBLE
            containerView?.findViewById<TextView>(R.id.guildMsgTimeTv)!!.text =
                conv.time.times(1000).formatTime()
            if (conv.unreadMessageNum > 0 && !IMManager.isChatting(conv.peer)) {
                containerView?.findViewById<TextView>(R.id.guildMsgUnreadCountTv)!!.visibility =
                    View.VISIBLE
                containerView?.findViewById<TextView>(R.id.guildMsgUnreadCountTv)!!.run {
                    text = "${conv.unreadMessageNum}"
                }
            } else {
                containerView?.findViewById<TextView>(R.id.guildMsgUnreadCountTv)!!.visibility =
                    View.GONE
            }
        }
    }

    private val context: Context
        get() = containerView!!.context
}
