/*
 * Fetches a list of SendTop entries for a uid and type through the room repository and publishes
 * it to sendTopLiveData. On success, total is set before the list is posted, so an observer
 * reacting to the list already sees the matching total. On error, the list becomes null.
 */
package com.galmeto.live.room.dialog

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.SendTop
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.service.room.RoomReposity

class SendTopVm(app: Application, bundle: Bundle?) : BaseViewModel(app) {
    val sendTopLiveData: MutableLiveData<List<SendTop>> by lazy {
        MutableLiveData<List<SendTop>>()
    }

    /**
     * Holds the total from the last successful load, falling back to "0" when the result has none;
     * an error leaves it unchanged.
     */
    var total = "0"

    @SuppressLint("CheckResult")
    fun loadSendTopList(uid: String, type: String) {
        getRepo(RoomReposity::class.java).giveGiftList(uid, type)
            .subscribe(::onSendTopLoaded, ::onLoadError)
    }

    private fun onSendTopLoaded(commonListResult: CommonListResult<SendTop>) {
        total = commonListResult.total ?: "0"
        sendTopLiveData.setValue(commonListResult.data)
    }

    private fun onLoadError(throwable: Throwable) {
        throwable.printStackTrace()
        // Observers must handle null, which here means the load failed.
        sendTopLiveData.value = null
    }
}
