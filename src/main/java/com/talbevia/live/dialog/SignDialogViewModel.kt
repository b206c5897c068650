/*
 * Asks the user repository to sign in the current user id and reports success by posting Unit to
 * singLiveData, so an observer can react; a failure only prints its stack trace.
 */
package com.talbevia.live.dialog

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

class SignDialogViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Carries no data; each value set only signals that a sign-in succeeded.
     */
    val singLiveData: MutableLiveData<Unit> by lazy {
        MutableLiveData<Unit>()
    }

    @SuppressLint("CheckResult")
    fun signIn() {
        getRepo(UserReposity::class.java)
            .signin(UserInfoManager.getUserId())
            .withShowLoading(this)
            .subscribe(
                { onSignSuccess(it) },
                { onSignError(it) }
            )
    }

    /**
     * The repository's result is ignored.
     */
    private fun onSignSuccess(it: Any) {
        singLiveData.value = Unit
    }

    private fun onSignError(error: Throwable) {
        error.printStackTrace()
    }
}
