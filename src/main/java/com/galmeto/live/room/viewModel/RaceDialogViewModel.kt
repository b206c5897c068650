/*
 * Loads a streamer's luck data and submits announcements for it. Each server response is posted
 * into its own public MutableLiveData for the dialog to observe. Either request shows the error
 * message as a toast on failure and leaves its LiveData untouched.
 */
package com.galmeto.live.room.viewModel

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.bean.RaceBean
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity

class RaceDialogViewModel(application: Application) : BaseViewModel(application) {
    var raceLiveData  = MutableLiveData<RaceBean>()
    var resultLiveData = MutableLiveData<Any>()

    @SuppressLint("CheckResult")
     fun loadRace(liverId : String?) {
        // liverId!! throws before any request is made if the id is null.
        getRepo(LiveReposity::class.java).luckView(liverId!!)
            .subscribe({ raceBean: RaceBean? ->
                raceLiveData.value = raceBean
            }) { throwable: Throwable ->
                ToastUtil.showToast(
                    AppCache.getContext(), throwable.message
                )
            }
    }

    @SuppressLint("CheckResult")
     fun announceLuck(liverId : String,type_id:String,coin_num:String,grab_id:String,num_limit_id:String) {
        // This sends the signed-in user's uid, so cached user info must exist or !! throws.
        getRepo(LiveReposity::class.java).luckAnnounce(liverId, UserInfoManager.getUserInfo()!!.uid,type_id,coin_num,grab_id,num_limit_id)
            .subscribe({ raceBean: Any? ->
                resultLiveData.value = raceBean
            }) { throwable: Throwable ->
                ToastUtil.showToast(
                    AppCache.getContext(), throwable.message
                )
            }
    }
}
