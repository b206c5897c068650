/*
 * Requests the WeChat new-user guide gift for the current user at a given step and publishes the
 * result through newWxUserGetGiftBeanLiveData, which is created on first access.
 */
package com.galmeto.base.comvm

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.bean.NewWxUserGetGiftBean
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity

class NewWxUserVM(application: Application) : BaseViewModel(application) {

    val newWxUserGetGiftBeanLiveData: MutableLiveData<NewWxUserGetGiftBean?> by lazy { MutableLiveData<NewWxUserGetGiftBean?>() }

    @SuppressLint("CheckResult")
    fun getWxUserGift(step: Int) {
        // The step is passed unchanged, and the user id is sent as a string.
        getRepo(ConfigReposity::class.java).getWxUserGuideGift("${UserInfoManager.getUserId()}", step).subscribe({
            newWxUserGetGiftBeanLiveData.value = it

        }, {
            it.printStackTrace()
            ToastUtil.showToast(AppCache.getApplication() as Context?, it.message)
            // On failure the message is shown as a toast and null is posted, so observers can tell
            // the request failed.
            newWxUserGetGiftBeanLiveData.value = null

        })
    }
}
