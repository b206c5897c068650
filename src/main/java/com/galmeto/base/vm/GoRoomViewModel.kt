/*
 * Asks the live repository for the user's hot room list and publishes the first room flagged
 * online, or null.
 */
package com.galmeto.base.vm

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel

/** Finds a room to send a user into: the first hot room that is live. */
class GoRoomViewModel(application: Application) : BaseViewModel(application) {
    val liveRoomListLiveData by lazy { MutableLiveData<LiveModel?>() }

    @SuppressLint("CheckResult")
    fun getSuitRoom() {
        // The Disposable returned by subscribe is not kept, which the CheckResult suppression
        // covers; setting value directly needs the main thread.
        getRepo(LiveReposity::class.java).liveList("${UserInfoManager.userId}", "hot")
            .subscribe({ rooms ->
                liveRoomListLiveData.value = rooms.firstOrNull { it.online_live == "1" }
            }, {
                // A failure publishes null too, the same as a list with no online room, so
                // observers cannot tell the two apart.
                liveRoomListLiveData.value = null
            })
    }
}
