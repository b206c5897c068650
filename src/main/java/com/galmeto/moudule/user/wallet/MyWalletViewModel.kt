/*
 * Fetches the logged-in user's wallet from UserReposity and publishes it through walletLiveData.
 * Errors only have their stack trace printed.
 */
package com.galmeto.moudule.user.wallet

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.MyWalletModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

class MyWalletViewModel(application: Application) : BaseViewModel(application) {

    val walletLiveData: MutableLiveData<MyWalletModel> by lazy { MutableLiveData<MyWalletModel>() }

    /**
     * 获取钱包信息
     */
    @SuppressLint("CheckResult")
    fun loadMyWallet() {
        // The user id is read at each call. The returned subscription is not kept, hence the
        // CheckResult suppression.
        getRepo(UserReposity::class.java).getMyWallet(UserInfoManager.userId.toString()).subscribe({
            postWalletValue(it)
        }, {
            logError(it)
        })
    }

    /**
     * Uses setValue, which LiveData allows only on the main thread, so getMyWallet must deliver
     * its result there.
     */
    private fun postWalletValue(wallet: MyWalletModel?) = walletLiveData.apply { value = wallet }

    private fun logError(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
