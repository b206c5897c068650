/*
 * Sends youth-mode on and off requests for the current user and reports each outcome as a Boolean
 * LiveData. Both calls go through UserReposity with UserInfoManager's user id. Success posts true;
 * failure posts false and shows the error's message in a toast, using the application context.
 * YouthSetpasswordAgainActivity observes startAdolescentData to leave the password flow.
 */
package com.talbevia.live.activity.Youth

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

class YouthViewModle(application: Application) : BaseViewModel(application) {

    /**
     * Lazy, so the LiveData is built on first access and the same instance is reused after that.
     */
    val startAdolescentData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    val closeAdolescentData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    @SuppressLint("CheckResult")
    fun startAdolescentMode(money: Int) {
        getRepo(UserReposity::class.java)
            .startAdolescent(UserInfoManager.getUserId(),  money)
            .subscribe({
                onStartSuccess(it)
            }, {
                onStartError(it)
            })
    }

    private fun onStartSuccess(it: Any?) {
        startAdolescentData.value = true

    }

    private fun onStartError(error: Throwable) {
        startAdolescentData.value = false
        ToastUtil.showToast(AppCache.getApplication() as Context,error.message)


    }


    @SuppressLint("CheckResult")
    fun closeAdolescentMode(money: Int) {
        getRepo(UserReposity::class.java)
            .closeAdolescent(UserInfoManager.getUserId(), money)
            .subscribe({
                onCloseSuccess(it)
            }, {
                onCloseError(it)
            })
    }

    private fun onCloseSuccess(it: Any?) {
        closeAdolescentData.value = true

    }

    /**
     * Reports the same way as onStartError but on closeAdolescentData, so observers of each flag
     * see only their own request's result.
     */
    private fun onCloseError(error: Throwable) {
        closeAdolescentData.value = false
        ToastUtil.showToast(AppCache.getApplication() as Context,error.message)

    }


}
