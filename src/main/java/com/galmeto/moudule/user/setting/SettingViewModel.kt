/*
 * Backs the settings screen. Each public method starts one repository call through getRepo. On
 * success it pushes the result into a matching lazily created MutableLiveData that the screen
 * observes, and on failure it shows a toast. WEIXIN binding takes two steps: authorizeWeiXin runs
 * an IcedShare login against the activity held in the weak reference, then onUserInfo hops to that
 * activity's UI thread to call bindWeiXinToUser. setActivityHandler must therefore run before
 * authorizeWeiXin. Calls wrapped in withShowLoading show a loading state, and the others run
 * without one.
 */
package com.galmeto.moudule.user.setting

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
import com.galmeto.base.BaseApplication
import com.galmeto.base.bean.AccountSwitchBean
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.ShareMaoBean
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.user.UserReposity

import java.lang.ref.WeakReference

class SettingViewModel(application: Application) : BaseViewModel(application) {

    val updataLiveData by lazy { MutableLiveData<UpDataModel>() }
    val dellLiveData by lazy { MutableLiveData<Boolean>() }
    val switchAccountLiveData by lazy { MutableLiveData<LoginModel>() }
    val accountLiveData by lazy { MutableLiveData<AccountSwitchBean>() }
    val shareMaoInformationLiveData by lazy { MutableLiveData<ShareMaoBean>() }
    val bindWxLiveData by lazy { MutableLiveData<Unit>() }

    /**
     * Held weakly so this view model does not keep the activity reachable after it is gone; get()
     * then returns null.
     */
    private var activityHandlerRef: WeakReference<IActivityHandler>? = null

    fun setActivityHandler(contextHandler: IActivityHandler) {
        activityHandlerRef = WeakReference(contextHandler)
    }

    //授权微信
    fun authorizeWeiXin() {
        // Precondition: setActivityHandler was called and its handler is still reachable,
        // otherwise the !! throws before any login starts.
        IcedShare.login(activityHandlerRef?.get()?.getActivityContext()!!, PlatformType.WEIXIN, object : LoginListener() {
            override fun onError(errorMsg: String) {
                super.onError(errorMsg)
                ToastUtil.showToast(AppCache.getContext(), errorMsg)
                LogUtil.e("bindWeiXin errorMsg-->$errorMsg")
            }

            override fun onCancel() {
                super.onCancel()
                LogUtil.e("bindWeiXin onCancel")
            }

            override fun onUserInfo(userInfo: AuthUserInfo) {
                super.onUserInfo(userInfo)
                // The bind request is started on the activity's UI thread, so the activity must
                // still be alive when the login delivers user info.
                activityHandlerRef?.get()?.getActivityContext()!!.runOnUiThread {
                    bindWeiXinToUser(userInfo.openId, userInfo.unionId)
                }
            }
        })
    }

    /**
     *  绑定微信
     */
    @SuppressLint("CheckResult")
    private fun bindWeiXinToUser(openId: String, unionId: String) {
        // Binds the openId and unionId from the login to the current user id. On success the
        // cached user is marked bound and is_tourist is set to 0 and saved before bindWxLiveData
        // fires, so observers reading UserInfoManager see the updated profile.
        getRepo(UserReposity::class.java).uidBindWeiXin(UserInfoManager.getUserId(), openId, unionId)
                .withShowLoading(this)
                .subscribe({
                    val userInfo = UserInfoManager.getUserInfo()
                    userInfo?.uidBindWeiXin = true
                    userInfo?.is_tourist = 0
                    UserInfoManager.updateUserInfo(userInfo!!)
                    bindWxLiveData.value = Unit
                }, {
                    it.message?.asToast(getApplication())
                })
    }

    /**
     * 检查更新
     */
    @SuppressLint("CheckResult")
    fun checkVersion() {
        // Asks for version info with the fixed platform "android", this app's appId as text and
        // the constant "1"; the result is passed unchanged to updataLiveData.
        getRepo(ConfigReposity::class.java).getVersion("android", BaseApplication.appId.toString(), "1")
                .withShowLoading(this)
                .subscribe({
                    updataLiveData.value = it
                }, {
                    ToastUtil.showToast(getApplication(), it.message)
                })

    }

    /*
    * 账号信息查询
    **/
    @SuppressLint("CheckResult")
    fun loadAccountRelations() {
        // Returns quietly when no login model is cached, so a logged-out user triggers neither a
        // request nor a toast.
        UserInfoManager.getLoginModel() ?: return
        getRepo(ConfigReposity::class.java).accountRelationPage(UserInfoManager.getLoginModel()!!.uid.toString())
                .subscribe({
                    accountLiveData.value = it
                }, {
                    ToastUtil.showToast(getApplication(), it.message)
                })
    }

    /**
     * 删除关联账号
     */
    @SuppressLint("CheckResult")
    fun deleteAccountRelation(delUid: String) {
        // Removes the relation between the current user's uid and delUid. dellLiveData only ever
        // receives true, so any emission means a completed delete.
        getRepo(ConfigReposity::class.java).delAccountRelation(UserInfoManager.getUserInfo()!!.uid, delUid)
                .withShowLoading(this)
                .subscribe({
                    ToastUtil.showToast(getApplication(), "删除成功")
                    dellLiveData.value = true
                }, {
                    ToastUtil.showToast(getApplication(), it.message)
                })
    }

    @SuppressLint("CheckResult")
    fun switchAccount(uid: String) {
        getRepo(ConfigReposity::class.java).switchLogin(uid)
                .subscribe({
                    switchAccountLiveData.value = it
                }, {
                    // Null is posted on failure so an observer learns the switch ended without a
                    // LoginModel, alongside the error toast.
                    switchAccountLiveData.value = null
                    ToastUtil.showToast(getApplication(), it.message)
                })
    }


    /**
     * 刷新个人信息
     */
    @SuppressLint("CheckResult")
    fun refreshUserInfo(){
        // Only updates the cached profile; nothing is emitted, so screens see the change only when
        // they next read UserInfoManager.
        val userId = UserInfoManager.getUserId()
        getRepo(UserReposity::class.java).getUserInfo(userId)
                .subscribe(
                        {UserInfoManager.updateUserInfo(it)},
                        {ToastUtil.showToast(AppCache.getContext(), it.message)}
                )

    }

    @SuppressLint("CheckResult")
    fun loadShareMaoInformation() {

        getRepo(UserReposity::class.java).getShareMaoInformation()
                .subscribe({
                    shareMaoInformationLiveData.value = it
                }, {
                    ToastUtil.showToast(AppCache.getContext(), it.message)
                })
    }
}
