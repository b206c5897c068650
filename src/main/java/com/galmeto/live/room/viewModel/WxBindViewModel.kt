/*
 * Binds the current account to WeChat. startWeiXinLogin runs the IcedShare WeChat login from the
 * registered activity, and the resulting bindKey and nickName are uploaded for the current user
 * id. setActivityHandler must be called first, because the activity comes from the stored handler.
 * A successful upload marks the cached user as bound and not a tourist, saves it, and fires
 * bindWxLiveData. loadUserInfo separately refreshes the cached user from the server.
 */
package com.galmeto.live.room.viewModel

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.IActivityHandler
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.lib_multi_share.IcedShare
import com.quararen.lib_multi_share.LoginListener
import com.quararen.lib_multi_share.PlatformType
import com.quararen.lib_multi_share.platform.wx.AuthUserInfo
import com.quararen.logger.LogUtil
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

import java.lang.ref.WeakReference

class WxBindViewModel(application: Application) : BaseViewModel(application) {

    /**
     * This carries no data; each Unit emission only signals that binding succeeded.
     */
    val bindWxLiveData by lazy { MutableLiveData<Unit>() }

    /**
     * The handler is held weakly so the view model, which can outlive its activity, does not keep
     * that activity from being collected.
     */
    private var handlerRef: WeakReference<IActivityHandler>? = null


    fun setActivityHandler(contextHandler: IActivityHandler) {
        handlerRef = WeakReference(contextHandler)
    }

    /**
     * 微信绑定
     */
    fun startWeiXinLogin() {
        // This throws if no handler was set or its activity has already been collected.
        val activity = handlerRef?.get()?.activityContext!!
        activity.let {
            IcedShare.login(activity, PlatformType.WEIXIN, object : LoginListener() {
                override fun onError(errorMsg: String) {
                    super.onError(errorMsg)
                    ToastUtil.showToast(AppCache.getContext(),errorMsg)
                    LogUtil.e("bindWeiXin errorMsg-->$errorMsg")
                }

                override fun onCancel() {
                    super.onCancel()
                    LogUtil.e("bindWeiXin onCancel")
                }

                override fun onUserInfo(userInfo: AuthUserInfo) {
                    super.onUserInfo(userInfo)
                    handlerRef?.get()?.activityContext!!.let {
                        // The upload, with its loading indicator, is started on the activity's UI
                        // thread rather than on whatever thread the login listener calls back on.
                        it.runOnUiThread {
                            uploadWeiXinBinding(userInfo.bindKey, userInfo.nickName)
                        }
                    }
                }
            })
        }
    }

    @SuppressLint("CheckResult")
    private fun uploadWeiXinBinding(bindKey: String, nickName: String) {
        getRepo(UserReposity::class.java).uidBindWeiXin(
            UserInfoManager.getUserId(), bindKey, nickName
        ).withShowLoading(this).subscribe({
            val userInfo = UserInfoManager.getUserInfo()
            userInfo?.uidBindWeiXin = true
            userInfo?.is_tourist = 0
            // The edited cached object is saved back so other readers see the bound state; this
            // throws if no user is cached.
            UserInfoManager.updateUserInfo(userInfo!!)
            bindWxLiveData.value = Unit
        }, {
            it.message?.asToast(getApplication())
        })
    }

    @SuppressLint("CheckResult")
    fun loadUserInfo() {
        getRepo(UserReposity::class.java).getUserInfo(UserInfoManager.getUserId())
            .subscribe({
                // This replaces the cached user with the server copy, and unlike the bind flow it
                // posts nothing to LiveData.
                UserInfoManager.updateUserInfo(it)
            }) {
                ToastUtil.showToast(
                    AppCache.getContext(),
                    it.message
                )
            }
    }
}
