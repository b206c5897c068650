/*
 * Backs the private chat screen. On init it loads the peer's profile and follow flag into LiveData
 * and fetches the current user's guild type into GuildInfoManager. Between onStart and onStop it
 * listens for C2C messages and appends those sent by the peer or by the current user. It also
 * builds and sends guild invites and files reports against the peer, turning request errors into
 * toasts.
 */
package com.galmeto.module.chat

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.ToastConsumer
import com.galmeto.base.bean.UinfoModelWrap
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.msg.custom.GuildInviteMessage
import com.galmeto.base.service.guild.GuildReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.im.MessageReceiver
import com.galmeto.im.msg.IMMessage

@SuppressLint("CheckResult")
class PrivateChatViewModel(application: Application, bundle: Bundle?) :
    BaseMessageViewModel(application, bundle) {

    /**
     * Created on first access; loadUserInfo fills both this and followStatuLiveData from one
     * response.
     */
    val userInfoLiveData: MutableLiveData<UinfoModelWrap> by lazy { MutableLiveData<UinfoModelWrap>() }

    val followStatuLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    override fun onInit() {
        super.onInit()

        loadUserInfo()
        loadOrganizeUserType()

    }


    override fun onStart() {
        super.onStart()
        // Paired with removal in onStop, so nothing is appended through this listener while the
        // screen is stopped.
        MessageReceiver.getInstance().addC2CPrivateListener(privateChatListener)
    }

    override fun onStop() {
        super.onStop()
        MessageReceiver.getInstance().removeC2CPrivateListener(privateChatListener)
    }

    private val privateChatListener = object : MessageReceiver.C2CPrivateListener() {

        override fun onPrivateMessage(message: IMMessage<*>?) {
            // Messages from any other sender are dropped, so only this conversation's traffic is
            // appended.
            if (isPeerOrSelf(message?.sender)) {
                addMessage(message)
            }
        }
    }

    private fun isPeerOrSelf(id: String?): Boolean {
        return TextUtils.equals(id, getPeerId()) || TextUtils.equals(id, UserInfoManager.userInfo?.uid)
    }

    fun loadOrganizeUserType() {
        getRepo(UserReposity::class.java)
            .getOrganizeUserType(UserInfoManager.userId)
            .subscribe({
                GuildInfoManager.updateOrganizeUserType(it)
            }, ToastConsumer(this))
    }

    private fun loadUserInfo(){
        getRepo(UserReposity::class.java).getUinfo(getPeerId()!!, UserInfoManager.userId)
            .subscribe({
                userInfoLiveData.value = it
                followStatuLiveData.value = it.isMyconcern
            }, ToastConsumer(this))
    }

    fun inviteToOrganize() {
        getRepo(GuildReposity::class.java)
            .inviteOrganize(UserInfoManager.userId, getPeerId()!!.toInt())
            .subscribe({ inviteModel ->
                val tuxMessage:IMMessage<*> = GuildInviteMessage(inviteModel)
                // When ConstantCacha.isCheckMsg is set, the invite is sent without first being
                // appended to the local list.
                if (!ConstantCacha.isCheckMsg) {
                    addMessage(tuxMessage)
                }
                sendMessage(tuxMessage)
            }, ToastConsumer(this))
    }

    @SuppressLint("CheckResult")
    fun reportUser(reportId: Int, content: String?) {
        // The peer is the reported user and reportId comes from the caller. content is
        // force-unwrapped, so it must not be null. Success shows dialog_report_success and failure
        // shows the throwable's message.
        getRepo(UserReposity::class.java).reportUser(reportId, getPeerId()!!.toInt(), content!!, "true")
            .subscribe({ ToastUtil.showToast(AppCache.getContext(), AppCache.getContext().getString(R.string.dialog_report_success)) }, {
                ToastUtil.showToast(
                    AppCache.getContext(), it.message
                )
            }
            )
    }
}
