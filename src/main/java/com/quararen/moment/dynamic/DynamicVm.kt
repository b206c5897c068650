package com.quararen.moment.dynamic

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.LastIdModel
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.moment.MomentReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel

/**
 * A moment feed read page by page: each page asks for the moments after the last one of the page
 * before (page 0 starts over). A failed page is posted as null.
 */
class DynamicVm(application: Application) : BaseViewModel(application) {
    private val userInfoData = MutableLiveData<UserInfo>()
    private val momentData = MutableLiveData<LastIdModel<MomentModel>>()
    private var lastId = ""
    private var fromType = "hot"

    fun getUserInfoData(): MutableLiveData<UserInfo> = userInfoData

    fun getMomentData(): MutableLiveData<LastIdModel<MomentModel>> = momentData

    /** page [page] of the [fromType] feed ("hot", ...) */
    @SuppressLint("CheckResult")
    fun requestList(page: Int, fromType: String) {
        this.fromType = fromType
        if (page == 0) lastId = ""
        getRepo(MomentReposity::class.java).momentList(
            "", lastId, "${UserInfoManager.userId}", "", "", fromType, "", "", type = PAGE_SIZE
        ).subscribe({
            lastId = it.last_id.orEmpty()
            momentData.value = it
        }, {
            momentData.value = null
        })
    }

    /** the feed again from its first page */
    fun refresh() = requestList(0, fromType)

    companion object {
        private const val PAGE_SIZE = 5
    }
}
