package com.example.module_fangroup

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.quararen.frame.mvvm.architecture.BaseViewModel

/** The fan group of an anchor: the user's place in it, and leaving it. */
class FanViewModel(application: Application, arguments: Bundle?) : BaseViewModel(application, arguments) {
    private val realLove = MutableLiveData<RealLoveBean>()
    private val quit = MutableLiveData<Unit>()

    fun realLoveLiveData(): LiveData<RealLoveBean> = realLove

    fun quitFanGroupLiveData(): LiveData<Unit> = quit

    /** the group of anchor [liverId] as [uid] sees it; [showLoading] shows the wait */
    @SuppressLint("CheckResult")
    fun getRealLoveInfo(uid: Int, liverId: Int, showLoading: Boolean) {
        val request = getRepo(FanReposity::class.java).realLoveInfo(uid, liverId)
        (if (showLoading) request.withShowLoading(this) else request)
            .subscribe({ realLove.value = it }, { it.message?.asToast(getApplication()) })
    }

    @SuppressLint("CheckResult")
    fun quitFanGroup(uid: String, liverId: String) {
        getRepo(FanReposity::class.java).quitFanGroup(uid, liverId).withShowLoading(this)
            .subscribe({ quit.value = Unit }, { it.message?.asToast(getApplication()) })
    }
}
