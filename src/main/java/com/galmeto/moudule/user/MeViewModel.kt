/*
 * Holds the profile and wallet LiveData for the Me page. loadUserInfo fetches the profile, stores
 * it in UserInfoManager, then posts it. loadWallet posts the wallet. onProfileRefresh republishes
 * the stored profile when it is a different object from the one shown. Errors are only printed.
 */
package com.galmeto.moudule.user

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.MyWalletModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel

/** The "me" page: the user's profile, kept in UserInfoManager too, and their wallet. */
class MeViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Renames the property's JVM getter so it does not clash with the explicit getUserInfoLiveData
     * function at 579.
     */
    @get:JvmName("userInfoLiveData")
    val userInfoLiveData = MutableLiveData<UserInfo>()
    private val wallet = MutableLiveData<MyWalletModel>()

    fun getUserInfoLiveData(): MutableLiveData<UserInfo> = userInfoLiveData

    fun getWalletLiveData(): MutableLiveData<MyWalletModel> = wallet

    @SuppressLint("CheckResult")
    fun loadUserInfo() {
        getRepo(UserReposity::class.java).getUserInfo(UserInfoManager.getUserId()).subscribe({
            // The profile is stored before it is posted, so an observer that reads UserInfoManager
            // sees the new profile.
            UserInfoManager.updateUserInfo(it)
            userInfoLiveData.value = it
        }, { it.printStackTrace() })
    }

    @SuppressLint("CheckResult")
    fun loadWallet() {
        getRepo(UserReposity::class.java).getMyWallet("${UserInfoManager.getUserId()}")
            .subscribe({ wallet.value = it }, { it.printStackTrace() })
    }

    /** the profile was drawn again: the stored profile is the one shown */
    fun onProfileRefresh() {
        // The check is by identity (!==), so the same object is not posted twice. A null stored
        // profile leaves the LiveData unchanged.
        UserInfoManager.getUserInfo()?.let { if (userInfoLiveData.value !== it) userInfoLiveData.value = it }
    }
}
