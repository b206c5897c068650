/*
 * Loads campaign data for its screens. The head info for the current user and pages of the join
 * list go into LiveData, while loadPoint hands its result straight to a callback. When either
 * LiveData load fails, it only shows the error as a toast and leaves the last value in place.
 */
package com.galmeto.live.room.maotai

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.HttpTsBean
import com.galmeto.base.bean.MaotaiHeadBean
import com.galmeto.base.bean.MtGrabFlowBean
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.LifeCircleCallBack
import com.quararen.frame.mvvm.architecture.BaseViewModel

/** The Maotai campaign: its round and last winner, who joined, and whether the award page has news. */
class WinMaotaiViewModel(application: Application) : BaseViewModel(application) {
    val headLiveData by lazy { MutableLiveData<MaotaiHeadBean>() }
    val grabListLiveData by lazy { MutableLiveData<List<MtGrabFlowBean>>() }

    @SuppressLint("CheckResult")
    fun loadHeadInfo() {
        getRepo(RoomReposity::class.java).maotaiPageHeadInfo(UserInfoManager.getUserId())
            .subscribe({ headLiveData.value = it }, { it.message?.asToast(getApplication()) })
    }

    /** page [page] of who joined the round */
    @SuppressLint("CheckResult")
    fun loadGrabList(page: Int) {
        // Pages hold PAGE_SIZE (20) rows. Each call replaces the list's value, so loading page 2
        // does not add to page 1.
        getRepo(RoomReposity::class.java).getGrabFlow(page, PAGE_SIZE, 0, 0)
            .subscribe({ grabListLiveData.value = it }, { it.message?.asToast(getApplication()) })
    }

    @SuppressLint("CheckResult")
    fun loadPoint(callback: LifeCircleCallBack<HttpTsBean>) {
        // Both success and error go to the callback; nothing is toasted here.
        getRepo(UserReposity::class.java).getTSData().subscribe({ callback.onSuccess(it) }, { callback.onError(it) })
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
