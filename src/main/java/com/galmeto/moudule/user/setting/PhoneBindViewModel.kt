package com.galmeto.moudule.user.setting

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.toast.ToastUtil

/**
 * Changing the bound phone, first step: a code to the phone bound now, and the server's check of it;
 * and a tourist's binding (PhoneBindDialog): a code to the phone typed, then the phone bound.
 */
@SuppressLint("CheckResult")
class PhoneBindViewModel(application: Application) : BaseViewModel(application) {
    /** a code was sent: the resend countdown starts */
    val showTimeCountLiveData = MutableLiveData<Unit>()
    val sendCodeSuccessLiveData get() = showTimeCountLiveData

    /** whether the server took the code */
    val verifyResultLiveData = MutableLiveData<Boolean>()

    /** whether the phone was bound */
    val bindResultLiveData = MutableLiveData<Boolean>()
    private var smsId = ""
    private var smsType = ""

    fun sendSmsCode(cellphone: String, type: String) {
        getRepo(UserReposity::class.java).sendSms(cellphone, type).withShowLoading(this).subscribe({
            smsId = it.smsid
            smsType = type
            ToastUtil.showToast(getApplication(), "验证码发送成功")
            showTimeCountLiveData.value = Unit
        }, { ToastUtil.showToast(getApplication(), it.message) })
    }

    fun verifyCode(cellphone: String, code: String) {
        getRepo(UserReposity::class.java).changePhoneCheck(UserInfoManager.userId.toString(), code, cellphone, smsId, smsType)
            .withShowLoading(this)
            .subscribe({ verifyResultLiveData.value = true }, {
                ToastUtil.showToast(getApplication(), it.message)
                verifyResultLiveData.value = false
            })
    }

    fun sendVerifyCode(cellphone: String, type: String) = sendSmsCode(cellphone, type)

    fun bindPhone(cellphone: String, code: String) {
        getRepo(UserReposity::class.java).bindMobilePhone(UserInfoManager.userId, cellphone, code, smsId, smsType.toInt())
            .withShowLoading(this)
            .subscribe({ bindResultLiveData.value = true }, {
                ToastUtil.showToast(getApplication(), it.message)
                bindResultLiveData.value = false
            })
    }
}
