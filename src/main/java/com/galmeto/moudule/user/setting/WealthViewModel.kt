/*
 * Runs wealth-box requests for the current user ID through the config and user repositories and
 * publishes each outcome to a LiveData field that observers read. Every request goes through
 * withShowLoading with this view model before subscribing. The subscriptions are not kept, so
 * nothing here cancels a request in flight.
 */
package com.galmeto.moudule.user.setting

import android.annotation.SuppressLint
import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.toast.ToastUtil
import com.galmeto.base.bean.WealthBoxBean
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.user.UserReposity

class WealthViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Each field is created lazily on first access. The callbacks below use the value setter,
     * which LiveData only allows on the main thread.
     */
    val lockBoxLiveData by lazy { MutableLiveData<Boolean>() }
    val wealthLiveData by lazy { MutableLiveData<WealthBoxBean>() }
    /**
     * For saveLiveData and outLiveData, an empty string means success and anything else is the
     * failure's message. A throwable with no message posts null, not an empty string.
     */
    val saveLiveData by lazy { MutableLiveData<String>() }
    val outLiveData by lazy { MutableLiveData<String>() }
    val seedMsgLiveData by lazy { MutableLiveData<String>() }
    val passwordLiveData by lazy { MutableLiveData<Unit>() }

    @SuppressLint("CheckResult")
    fun lockBox2(pwd: String, pwdAgain: String) {
        // Failure posts false, and it shows a toast only when the error carries a message.
        getRepo(ConfigReposity::class.java).lockBox(UserInfoManager.getUserId(), pwd, pwdAgain)
                .withShowLoading(this)
                .subscribe({ t ->
                    lockBoxLiveData.value = true
                }, { t ->
                    lockBoxLiveData.value = false
                    t.message?.asToast(application)
                })
    }

    @SuppressLint("CheckResult")
    fun loadWealthBox() {
        // On failure wealthLiveData keeps its previous value, and only a toast reports the error.
        getRepo(ConfigReposity::class.java).myWealthBox(UserInfoManager.getUserId())
                .withShowLoading(this)
                .subscribe({ t ->
                    wealthLiveData.value = t
                }, { t ->
                    t.message?.asToast(application)
                })
    }

    @SuppressLint("CheckResult")
    fun saveCoin2(coin: String) {
        getRepo(ConfigReposity::class.java).saveCoin(UserInfoManager.getUserId(), coin)
                .withShowLoading(this)
                .subscribe({ t ->
                    saveLiveData.value = ""
                }, { t ->
                    saveLiveData.value = t.message
                })
    }

    @SuppressLint("CheckResult")
    fun takeoutCoin2(coin: String, pwd: String) {
        getRepo(ConfigReposity::class.java).takeoutCoin(UserInfoManager.getUserId(), coin, pwd)
                .withShowLoading(this)
                .subscribe({ t ->
                    outLiveData.value = ""
                }, { t ->
                    outLiveData.value = t.message
                })
    }

    @SuppressLint("CheckResult")
    fun findBoxPwd2(pwd: String, phone: String, code: String, cid: String) {
        // The repository call takes phone before pwd, which is the reverse of this method's
        // parameter order.
        getRepo(ConfigReposity::class.java).findBoxPwd(UserInfoManager.getUserId(), phone, pwd, code, cid)
                .withShowLoading(this)
                .subscribe({ t ->
                    passwordLiveData.value = Unit
                    ToastUtil.showToast(application, "密码修改成功")
                }, { t ->
                    ToastUtil.showToast(application, t.message)
                })
    }

    @SuppressLint("CheckResult")
    fun sendSms2(phone: String) {
        // A null or empty phone returns with no request, no toast and no LiveData update.
        if (TextUtils.isEmpty(phone)) return
        getRepo(UserReposity::class.java).sendSms(phone, "9").withShowLoading(this)
                .subscribe({ result ->
                    seedMsgLiveData.value = result.smsid
                    ToastUtil.showToast(application, "验证码发送成功")
                }, { error ->
                    error.printStackTrace()
                    ToastUtil.showToast(application, error.message)
                })
    }

}
