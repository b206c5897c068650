/*
 * Handles login for an Android screen by several routes: WeChat or QQ authorization through
 * IcedShare, SMS code, password, one-key token and tourist device login. Each route calls a
 * LoginReposity method that returns a subscribable result and reports back through resultListener.
 * onLoading comes first, except in oneKeyLogin, then either onLoginSuccess or onLoginError. The
 * SMS flow shares state: sendSmsCode stores smsId, which loginByCode2 later needs. The view model
 * also sends SMS codes, checks for an app version update and fetches a server switch, publishing
 * results through LiveData or a callback.
 */
package com.galmeto.biz.login

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.kding.deviceunique.OAIDHelper
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.lib_multi_share.IcedShare
import com.quararen.lib_multi_share.LoginListener
import com.quararen.lib_multi_share.PlatformType
import com.quararen.lib_multi_share.platform.wx.AuthUserInfo
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.quararen.ut.AppUtil
import com.quararen.ut.SpUtil
import com.galmeto.base.BaseApplication
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.SmsResult
import com.galmeto.base.bean.Switch
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.ext.appContext
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.RoomStartCheckHelper
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.login.LoginReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.ChannelUtil

/**
 * Login results go only to resultListener. SMS countdown and version results go through the two
 * LiveData fields.
 */
class LoginViewModel(application: Application, data: Bundle?) : BaseViewModel(application, data) {

    /**
     * Stays empty until an SMS send succeeds. loginByCode2 refuses to run while it is empty, so
     * sendSmsCode must finish first.
     */
    var smsId: String = ""

    // 倒计时
    val showTimeCountLiveData: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }

    // 更新数据
    val updataLiveData: MutableLiveData<UpDataModel> by lazy { MutableLiveData<UpDataModel>() }

    // 进行登录的监听
    var resultListener: LoginResultListener? = null

    /**
     * Passing null stops all later login callbacks. The same happens in onCleared.
     */
    fun setLoginResultListener(listener: LoginResultListener?) {
        resultListener = listener
    }

    interface LoginResultListener {
        /**
         * The annotation only declares the exception for Java callers. Kotlin never forces a
         * catch.
         */
        @Throws(ClassNotFoundException::class)
        fun onLoginSuccess(model: LoginModel)
        fun onLoginError(error: Throwable)
        fun onLoading()
    }

    // 授权登录
    fun oauthLogin(activity: Activity, platform: PlatformType, flag: Int) {
        // The loading callback fires before the SDK starts. If the flow later ends early for an
        // empty openId, no success or error follows it.
        resultListener?.onLoading()
        // The SDK listener callbacks are moved onto the UI thread. Both the Toast and the listener
        // calls then run on the main thread.
        IcedShare.login(activity, platform, object : LoginListener() {
            override fun onError(errorMsg: String) {
                super.onError(errorMsg)
                activity.runOnUiThread {
                    showOauthError(errorMsg, activity)
                }
            }

            override fun onCancel() {
                super.onCancel()
                activity.runOnUiThread {
                    showOauthError("登录取消", activity)
                }
            }

            override fun onUserInfo(info: AuthUserInfo) {
                super.onUserInfo(info)
                // Authorization only yields the platform profile. The app login itself happens in
                // requestOauthLogin.
                activity.runOnUiThread { handleOauthSuccess(info, platform, flag) }
            }
        })
    }

    private fun handleOauthSuccess(userInfo: AuthUserInfo, platform: PlatformType, bz: Int) {
        requestOauthLogin(userInfo, platform, bz)
    }

    /**
     * Reports cancel and SDK errors both to the listener and as a short Toast using the given
     * message.
     */
    private fun showOauthError(errorMsg: String, activity: Activity) {
        resultListener?.onLoginError(Exception(errorMsg))
        Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show()
    }

    //三方登陆,微信或者qq
    @SuppressLint("CheckResult")
    private fun requestOauthLogin(
        userInfo: AuthUserInfo,
        platform: PlatformType,
        flag: Int,
    ) {
        // Only WEIXIN and QQ fill openId. Any other platform leaves it empty and the method
        // returns without a server call.
        var openId = ""
        when (platform) {
            PlatformType.WEIXIN -> openId = userInfo.openId.orEmpty()
            PlatformType.QQ -> openId = userInfo.openId.orEmpty()
            else -> {
            }
        }
        if (openId.isEmpty()) return
        // With flag 1, the current user's uid is sent, and the !! requires UserInfoManager to
        // already hold a user. Any other flag sends an empty uid. openId is passed twice: once as
        // the checked non-empty value and once as the raw field.
        withShowLoading(
            getRepo(LoginReposity::class.java).openclientlogin(
                getPlatformName(platform),
                openId,
                userInfo.nickName,
                userInfo.headImgUrl,
                userInfo.sex,
                BaseApplication.getWatchTime(),
                if (flag == 1) UserInfoManager.getUserInfo()!!.uid else "",
                userInfo.openId
            ),
            this
        ).subscribe({ loginModel -> onOauthLoginSuccess(platform, loginModel) }, { onOauthLoginError(it) })
    }

    /**
     * The listener is notified before the referer and statistics are recorded for the matching
     * platform. A new account adds one extra statistic.
     */
    private fun onOauthLoginSuccess(platform: PlatformType, model: LoginModel) {
        RoomStartCheckHelper.setAUidToEnterAfaterStartApp(model.shareAnchorUid.toString())
        resultListener?.onLoginSuccess(model)
        when (platform) {
            PlatformType.WEIXIN -> {
                UserInfoManager.setLastReferer("weixin")
                if (model.isNewX) {
                    BuryPointHelper.buryStatistic(2)
                }
                BuryPointHelper.buryStatistic(54)
            }
            PlatformType.QQ -> {
                UserInfoManager.setLastReferer("qq")
                if (model.isNewX) {
                    BuryPointHelper.buryStatistic(3)
                }
                BuryPointHelper.buryStatistic(55)
            }
            else -> {
            }
        }
    }

    private fun onOauthLoginError(e: Throwable) {
        e.printStackTrace()
        resultListener?.onLoginError(e)
    }

    /**
     * Produces the platform string sent to the server, which also matches the referer stored in
     * onOauthLoginSuccess.
     */
    private fun getPlatformName(platform: PlatformType): String {
        return when (platform) {
            PlatformType.WEIXIN -> "weixin"
            PlatformType.QQ -> "qq"
            else -> "unkown"
        }
    }

    /////////////////////验证码相关///////////////
    // 发送验证码
    @SuppressLint("CheckResult")
    fun sendSmsCode(cellphone: String, type: String) {
        // On success, onSmsSent stores the SMS id and fires showTimeCountLiveData. On failure,
        // only a Toast of the error message appears, and that happens only when the message is
        // non-null.
        withShowLoading(getRepo(UserReposity::class.java).sendSms(cellphone, type), this)
            .subscribe({ smsResult -> onSmsSent(smsResult) }, { e -> onSmsError(e) })
    }

    private fun onSmsSent(smsResult: SmsResult) {
        smsId = smsResult.smsid
        val toast = Toast.makeText(appContext(), "验证码发送成功", Toast.LENGTH_SHORT)
        toast.show()
        // The value is Unit, so observers react to the event itself, not to any data.
        showTimeCountLiveData.value = Unit
    }

    private fun onSmsError(e: Throwable) {
        e.printStackTrace()
        e.message?.asToast(appContext())
    }

    @SuppressLint("CheckResult")
    fun loginByCode2(phone: String, code: String, flag: Int) {
        // A code typed before any successful send is rejected here. No loading or error callback
        // is fired in that case.
        if (smsId.isNullOrEmpty()) {
            ToastUtil.showToast(appContext(), "请先获取验证码")
            return
        }
        resultListener?.onLoading()
        var uid = ""
        // The same flag rule applies to every login route here. A flag of 1 links the login to the
        // logged-in uid, and otherwise the uid is empty.
        if (flag == 1) {
            uid = UserInfoManager.getUserInfo()!!.uid
        }
        // The server checks the code against the stored smsId. Resending a code overwrites smsId,
        // so only the latest send applies.
        getRepo(LoginReposity::class.java).loginByCode(phone, code, smsId, uid)
            .subscribe({ model -> onCodeLoginSuccess(model) }, { e -> onCodeLoginError(e) })
    }

    private fun onCodeLoginSuccess(model: LoginModel) {
        RoomStartCheckHelper.setAUidToEnterAfaterStartApp(model.shareAnchorUid.toString())
        UserInfoManager.setLastReferer("sy")
        if (model.isNewX) {
            BuryPointHelper.buryStatistic(5)
        }
        resultListener?.onLoginSuccess(model)
        BuryPointHelper.buryStatistic(57)
    }

    private fun onCodeLoginError(e: Throwable) {
        resultListener?.onLoginError(e)
    }

    /**
     * 登录
     */
    @SuppressLint("CheckResult")
    fun loginByPassword(phone: String, password: String, flag: Int) {
        resultListener?.onLoading()
        var uid = ""
        if (flag == 1) {

            uid = UserInfoManager.getUserInfo()!!.uid
        }
        // Unlike the SMS route, password login has no new-account statistic. It records referer
        // "sy" and one statistic before notifying.
        getRepo(LoginReposity::class.java).login(phone, password, uid)
            .subscribe({ model -> onPasswordLoginSuccess(model) }, { e -> onPasswordLoginError(e) })
    }

    private fun onPasswordLoginSuccess(model: LoginModel) {
        RoomStartCheckHelper.setAUidToEnterAfaterStartApp(model.shareAnchorUid.toString())
        UserInfoManager.setLastReferer("sy")
        BuryPointHelper.buryStatistic(61)
        resultListener?.onLoginSuccess(model)
    }

    private fun onPasswordLoginError(e: Throwable) {
        resultListener?.onLoginError(e)
    }

    /////更新
    @SuppressLint("CheckResult")
    fun requestVersion() {
        // The third argument is fixed at "0". Errors are only printed, so observers of
        // updataLiveData never see a failure.
        getRepo(ConfigReposity::class.java).getVersion(
            "android",
            BaseApplication.getAppId().toString(),
            "0"
        )
            .subscribe({ upDataModel -> onVersionLoaded(upDataModel) }, { e -> onVersionError(e) })
    }

    private fun onVersionLoaded(upDataModel: UpDataModel) {
        updataLiveData.value = upDataModel
    }

    private fun onVersionError(e: Throwable) {
        e.printStackTrace()
    }

    /**
     * 一键登录
     */
    @SuppressLint("CheckResult")
    fun oneKeyLogin(appId: String,appkey:String, accessToken: String, flag: Int) {
        // This route does not call onLoading before the request, unlike the other login methods.
        var uid = ""
        if (flag == 1) {

            uid = UserInfoManager.getUserInfo()!!.uid
        }
        // A success here does not set a last referer.
        getRepo(LoginReposity::class.java).onekeylogin(appId, appkey,accessToken, uid)
            .subscribe({ model -> onOneKeyLoginSuccess(model) }, { e -> onOneKeyLoginError(e) })
    }

    private fun onOneKeyLoginSuccess(model: LoginModel) {
        RoomStartCheckHelper.setAUidToEnterAfaterStartApp(model.shareAnchorUid.toString())
        if (model.isNewX) {
            BuryPointHelper.buryStatistic(4)
        }
        BuryPointHelper.buryStatistic(56)
        resultListener?.onLoginSuccess(model)
    }

    private fun onOneKeyLoginError(e: Throwable) {
        resultListener?.onLoginError(e)
    }


    @SuppressLint("CheckResult")
    fun touristLogin() {
        val channel = ChannelUtil.getChannel(AppCache.getContext())
        val versionCode = AppUtil.getVersionCode(AppCache.getContext())
        // Prefers the UUID saved in preferences. Otherwise it asks OAIDHelper, seeded with
        // channel, version code and app id joined as text. For example, channel "abc", version 12
        // and app id 3 give "abc123".
        val deviceId = SpUtil.getInstance(SPConstant.Config.SpName).getString(
            SPConstant.Config.UUID,
            OAIDHelper.getDeviceId(AppCache.getContext(), channel + versionCode + BaseApplication.getAppId())
        )
        resultListener?.onLoading()
        // The channel is read again here rather than reusing the local value. Both reads use the
        // same context.
        getRepo(LoginReposity::class.java).touristLogin(
            "186",
            deviceId,
            ChannelUtil.getChannel(AppCache.getContext())
        )
            .subscribe({ model -> onTouristLoginSuccess(model) }, { e -> onTouristLoginError(e) })
    }

    private fun onTouristLoginSuccess(model: LoginModel) {
        if (model.isNewX) {
            if (model.isNewX) {
                BuryPointHelper.buryStatistic(6)
            }
        }
        BuryPointHelper.buryStatistic(58)
        RoomStartCheckHelper.setAUidToEnterAfaterStartApp(model.shareAnchorUid.toString())
        resultListener?.onLoginSuccess(model)
    }

    private fun onTouristLoginError(e: Throwable) {
        resultListener?.onLoginError(e)
        // The error message is shown as a Toast only when it is non-null. This happens after the
        // listener has been told.
        e.message?.let { it.asToast() }
    }

    @SuppressLint("CheckResult")
    fun fetchSwitch(posi: String, lifeCallBack: LifeCircleCall<Boolean>) {
        // Sends the current user id, the position key and the app version code. Only a success
        // reaches lifeCallBack, and a failure is printed with no callback.
        getRepo(ConfigReposity::class.java).getSwitchs(
            UserInfoManager.getUserId(),
            posi,
            AppUtil.getVersionCode(AppCache.getContext()).toString()
        ).subscribe({ switch: Switch -> onSwitchResult(lifeCallBack, switch) }, { e -> onSwitchError(e) })
    }

    private fun onSwitchResult(lifeCallBack: LifeCircleCall<Boolean>, switch: Switch) {
        // Forwards the server's boolean flag to the caller's callback unchanged.
        lifeCallBack.onNext(switch.isSwitchs)
    }

    private fun onSwitchError(e: Throwable) {
        e.printStackTrace()
    }

    override fun onCleared() {
        super.onCleared()
        // Dropping the listener here stops callbacks from requests that finish after the view
        // model is cleared.
        resultListener = null
    }

}
