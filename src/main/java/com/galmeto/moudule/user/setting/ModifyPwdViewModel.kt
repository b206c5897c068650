/*
 * Handles three password flows: change it with the old password, reset it with an SMS code, and
 * request that code. Each one calls UserReposity through withShowLoading(this) and passes the
 * outcome on through LiveData signals and toasts. sendSmsCode has to succeed before resetPassword
 * can go further, because its success handler stores smsId and fires showTimeCountLiveData. A
 * successful change or reset fires finishLiveData.
 */
package com.galmeto.moudule.user.setting

import android.annotation.SuppressLint
import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.toast.ToastUtil
import com.galmeto.base.bean.SmsResult
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.service.user.UserReposity

class ModifyPwdViewModel(application: Application) : BaseViewModel(application) {
    /**
     * 触发 时间倒计时
     */
    val showTimeCountLiveData by lazy {
        MutableLiveData<Unit>()
    }
    /**
     * Fires when resetPassword's code check fails. The observer decides what dialog to show.
     */
    val showDialogLiveData by lazy {
        MutableLiveData<Unit>()
    }
    /**
     * Stays empty until onSmsSent stores the id from a successful send. While it is empty,
     * resetPassword stops at its first check.
     */
    var smsId = ""
    val finishLiveData by lazy {
        MutableLiveData<Unit>()
    }
    /**
     * Only modifyPassword errors fire this signal. Reset and SMS errors show a toast with the
     * error message instead.
     */
    val FailedLiveData by lazy{
       MutableLiveData<Unit>()
    }

    @SuppressLint("CheckResult")
    fun modifyPassword(uid: String, oldpassword: String, newpassword: String) {
        // The returned subscription is not kept, which is why the CheckResult lint warning is
        // suppressed.
        getRepo(UserReposity::class.java).modifyPwd(uid, oldpassword, newpassword).withShowLoading(this)
            .subscribe(
                ::onModifySuccess,
                ::onModifyError
            )
    }

    private fun onModifySuccess(o: Any?) {
            finishLiveData.value=Unit
            ToastUtil.showToast(getApplication(), "修改成功")
    }

    private fun onModifyError(e: Throwable) {
        e.printStackTrace()
        FailedLiveData.value=Unit
    }


    /**
     * 重置密码
     */
    @SuppressLint("CheckResult")
    fun resetPassword(cellphone: String, password: String, code: String) {
        // The checks run in this order and each one returns early: first an SMS code must have
        // been sent, then the password length, then the code.
        if (TextUtils.isEmpty(smsId)) {
            ToastUtil.showToast(getApplication(), "请先点击发送验证码")
            return
        }
        // This rejects a 7-character password and accepts an 8-character one.
        if (password.length < 8) {
            ToastUtil.showToast(getApplication(), "密码必须大于8位")
            return
        }

        if (code != smsId) {
            showDialogLiveData.value=Unit
            return
        }

        // The typed code and the stored smsId are both passed to the repository.
        getRepo(UserReposity::class.java).lostPasswd(cellphone, password, code, smsId)
            .withShowLoading(this)
            .subscribe(
                ::onResetSuccess
                , ::logError
            )

    }

    private fun onResetSuccess(o: Any?) {
        finishLiveData.value=Unit
    }

    private fun logError(e: Throwable) {
        e.printStackTrace()
        ToastUtil.showToast(getApplication(), e.message)
    }

    @SuppressLint("CheckResult")
    fun sendSmsCode(cellphone: String) {


        getRepo(UserReposity::class.java).sendSms(cellphone, "3").withShowLoading(this)
            .subscribe({ result -> onSmsSent(result) }
                , { e ->
                    onSmsError(e)
                })


    }

    private fun onSmsSent(result: SmsResult) {
        // A resend overwrites the previous id, so only the latest send counts.
        smsId = result.smsid
        ToastUtil.showToast(getApplication(), "验证码发送成功")
        showTimeCountLiveData.value=Unit

    }

    private fun onSmsError(e: Throwable) {
        e.printStackTrace()
        ToastUtil.showToast(getApplication(), e.message)
    }
}
