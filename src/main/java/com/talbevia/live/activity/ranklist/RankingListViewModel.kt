/*
 * Fetches ranking lists and PK rankings for the signed-in user from LiveReposity and publishes
 * each result through its own LiveData. Each load passes UserInfoManager's user id to the
 * repository, shows the loading indicator via withShowLoading, and sends success to the matching
 * handler. Both failure handlers toast the message and fire the shared rankListLiveErrorData, so
 * that signal alone does not tell which load failed.
 */
package com.talbevia.live.activity.ranklist

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.PKRankModel
import com.galmeto.base.bean.RankingListModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity

class RankingListViewModel(application: Application) : BaseViewModel(application) {
    val rankListLiveData: MutableLiveData<CommonListResult<RankingListModel>> by lazy {
        MutableLiveData<CommonListResult<RankingListModel>>()
    }

    val pkRankLiveData: MutableLiveData<CommonParseModel<PKRankModel>> by lazy {
        MutableLiveData<CommonParseModel<PKRankModel>>()
    }

    /**
     * Carries no data, only the event, and is set by both the ranking-list and the PK-ranking
     * error paths.
     */
    val rankListLiveErrorData: MutableLiveData<Unit> by lazy {
        MutableLiveData<Unit>()
    }

    @SuppressLint("CheckResult")
    fun loadRankingList(posi: String, type: String) {
        getRepo(LiveReposity::class.java).getRankingList(UserInfoManager.getUserId(), posi, type).withShowLoading(this).subscribe({
            handleRankingListResult(it)
        }, {
            handleRankingListError(it)
        })
    }

    private fun handleRankingListResult(result: CommonListResult<RankingListModel>) {
        // Assigning value instead of posting requires this callback to run on the main thread.
        rankListLiveData.value = result
    }

    private fun handleRankingListError(e: Throwable) {
        // A throwable with a null message skips the toast but still raises the error event.
        e.message?.asToast(getApplication())
        rankListLiveErrorData.value = Unit
    }

    @SuppressLint("CheckResult")
    fun loadPKRanking(type: String) {
        getRepo(LiveReposity::class.java).getPKRanking(UserInfoManager.getUserId(), type).withShowLoading(this).subscribe({
            handlePkRankResult(it)
        }, {
            handlePkRankError(it)
        })
    }

    private fun handlePkRankResult(model: CommonParseModel<PKRankModel>) {
        pkRankLiveData.value = model
    }

    private fun handlePkRankError(e: Throwable) {
        e.message?.asToast(getApplication())
        rankListLiveErrorData.value = Unit
    }
}
