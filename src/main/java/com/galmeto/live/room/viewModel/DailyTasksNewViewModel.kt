/*
 * Supplies the daily task list and single-task completion results to the UI through read-only
 * LiveData views over private mutable holders. The list is fetched as soon as the view model is
 * created and can be refetched with refreshTasks. finishTask reports a completed task through
 * taskBeanData. A failed request shows its message as a toast and prints the stack trace, and the
 * LiveData stays unchanged.
 */
package com.galmeto.live.room.viewModel

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.DailyTask
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.room.RoomReposity

class DailyTasksNewViewModel(application: Application) : BaseViewModel(application) {
    private val taskLiveData = MutableLiveData<DailyTask>()
    private val taskBeanLiveData = MutableLiveData<DailyTask.DailyTaskBean>()

    val taskData = taskLiveData as LiveData<DailyTask>
    val taskBeanData = taskBeanLiveData as LiveData<DailyTask.DailyTaskBean>

    init {
        refreshTasks(false)
    }

    @SuppressLint("CheckResult")
    fun refreshTasks(onlyHeader: Boolean){
        getRepo(RoomReposity::class.java).getTaskCenter(UserInfoManager.getUserId())
            .subscribe({
                // The flag is stamped on the fetched object so observers of taskData can redraw
                // only the header when it is true.
                it.onlyRefreshHead = onlyHeader
                taskLiveData.value = it
            }, {
                it?.message?.asToast(application)
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    fun finishTask(taskBean: DailyTask.DailyTaskBean) {
        getRepo(RoomReposity::class.java).finishTaskCenter(UserInfoManager.getUserId(), taskBean.flag)
            .subscribe({finishTaskBean->
                taskBean.totalGetAmount = finishTaskBean.totalGetAmount
                // The caller's own bean gets the server's totalGetAmount and is re-posted, so any
                // observer holding that instance sees the new total.
                taskBeanLiveData.value = taskBean
            }, {
                it?.message?.asToast(application)
                it.printStackTrace()
            })
    }
}
