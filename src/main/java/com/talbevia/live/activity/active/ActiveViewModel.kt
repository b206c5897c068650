/*
 * Loads the activity tabs for one category and publishes either the list or a bare failure signal.
 * loadActiveTabs sends the user id and the category to ConfigReposity and wraps the request with
 * withShowLoading. It then routes the result to one of the two LiveData fields.
 */
package com.talbevia.live.activity.active

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.ActiveTabModel
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity

class ActiveViewModel(application: Application) : BaseViewModel(application) {

    val activeTabLiveData: MutableLiveData<List<ActiveTabModel>> by lazy {
        MutableLiveData<List<ActiveTabModel>>()
    }

    /**
     * Carries Unit, so observers learn only that loading failed; onActiveTabsError drops the
     * Throwable.
     */
    val activeTabErrorLiveData: MutableLiveData<Unit> by lazy {
        MutableLiveData<Unit>()
    }

    @SuppressLint("CheckResult")
    fun loadActiveTabs(categoryId: Int) {
        // categoryId is sent as text, so 3 goes over as "3".
        getRepo(ConfigReposity::class.java)
            .activeColumn(UserInfoManager.getUserId(), categoryId.toString())
            .withShowLoading(this)
            .subscribe({
                onActiveTabsLoaded(it)
            }, {
                onActiveTabsError(it)
            })
    }

    private fun onActiveTabsLoaded(result: List<ActiveTabModel>) {
        activeTabLiveData.value = result
    }

    private fun onActiveTabsError(error: Throwable) {
        activeTabErrorLiveData.value = Unit
    }
}
