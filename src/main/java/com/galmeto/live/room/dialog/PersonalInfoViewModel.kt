package com.galmeto.live.room.dialog

import android.annotation.SuppressLint
import android.app.Application
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.room.RoomReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel

/** What the user answers to people in a room: star card invitations. */
class PersonalInfoViewModel(application: Application) : BaseViewModel(application) {
    /** tells the server the user saw (1) or refused (2) the star card invitation [logId] */
    @SuppressLint("CheckResult")
    fun reportInviteStarCard(logId: String, action: Int) {
        getRepo(RoomReposity::class.java).setInviteStarCard(UserInfoManager.getUserId().toString(), logId, action)
            .subscribe({}, { it.message?.asToast(getApplication()) })
    }

    /** whether the user takes (0) star card invitations today or not (1) */
    @SuppressLint("CheckResult")
    fun setNotReceiveStarCard(notReceive: Int) {
        getRepo(RoomReposity::class.java).todayIngoreInvite(UserInfoManager.getUserId().toString(), notReceive)
            .subscribe({}, { it.message?.asToast(getApplication()) })
    }
}
