/*
 * Sends a user report through UserReposity and shows a toast with the result. reportUser parses
 * peerId as an Int, so a non-numeric id throws NumberFormatException before any request is made,
 * and a null reason fails the !!. On success a fixed report-success string is shown; on failure
 * the throwable's message is shown.
 */
package com.galmeto.module_fakechat

import android.annotation.SuppressLint
import android.app.Application

import com.example.module_fakechat.R
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.service.user.UserReposity

class GChatViewModel constructor(application: Application) : BaseViewModel(application) {

    @SuppressLint("CheckResult")
    fun reportUser(userId : Int, peerId : String, reason : String?){
        getRepo(UserReposity::class.java).reportUser(userId, peerId.toInt(), reason!!, "true")
            .subscribe({ showReportSuccess(it) }, { showReportError(it) })
    }
    private fun showReportSuccess(response: Any?) {
        ToastUtil.showToast(AppCache.getContext(), AppCache.getContext().getString(R.string.dialog_report_success))
    }

    private fun showReportError(throwable: Throwable) {
        ToastUtil.showToast(AppCache.getContext(), throwable.message)
    }

}
