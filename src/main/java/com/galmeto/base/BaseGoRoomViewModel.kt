/*
 * Runs the room-entry flow for a live room and loads a user's home page, publishing each outcome
 * as LiveData for the screen to observe. Managers go straight to the enter-room request. Everyone
 * else first has the host's blacklist searched, then gets a blacklist dialog, a password dialog
 * for secret rooms, or the enter-room response. Failures print the stack trace (except in the
 * enter-room request) and toast the error message when it is non-null.
 */
package com.galmeto.base

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.EntenModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.UserHomePageModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.service.user.UserReposity

class BaseGoRoomViewModel(application: Application) : BaseViewModel(application) {
    val homePageLiveData by lazy {
        MutableLiveData<UserHomePageModel>()
    }
    val entenModelLiveData by lazy {
        MutableLiveData<EnterRoomWrap>()
    }
    val blackDialogLiveData by lazy {
        MutableLiveData<Unit>()
    }
    val showSecretDialogLiveModel by lazy {
        MutableLiveData<LiveModel>()
    }

    @SuppressLint("CheckResult")
    fun getUserHomePage(uid: Int) {
        // A uid of 0 is treated as no user, so no request is made and no LiveData changes.
        if (uid == 0) return
        val liveRepo = getRepo(UserReposity::class.java)
        liveRepo.userHomePage(uid,UserInfoManager.userId).subscribe({ it ->
            homePageLiveData.value = it
        }, {
            it.printStackTrace()
            it.message?.asToast(getApplication<Application>())
        })
    }

    fun startEnterRoom(liveModel:LiveModel) {
        // With no logged-in profile the flow stops and no LiveData is set.
        if (UserInfoManager.userInfo == null) return
        // Managers pass secret "1" and skip the blacklist query.
        if (UserInfoManager.userInfo!!.isManager) {
            //检查是管理员?直接进入房间
            getEnterRoom(liveModel, "1")

        } else {
            checkIsInBlackList(liveModel)
        }
    }

    @SuppressLint("CheckResult")
    fun getEnterRoom(liveModel: LiveModel, secret: String) {
        val liveRepo = getRepo(LiveReposity::class.java)

        // The secret is passed through unchanged with the host uid, room id and current user id,
        // and the loading indicator wraps the request.
        liveRepo.getEntenModel(
            liveModel.host.uid,
            liveModel.avRoomId,
            secret,
            UserInfoManager.userId
        ).withShowLoading(this).subscribe({ it ->
            entenModelLiveData.value = EnterRoomWrap(liveModel, it)
        }, {
            it.message?.asToast(getApplication<Application>())
        })
    }

    /**
     * Carries the chosen room alongside the response, which may be null, so the observer knows
     * which room the result belongs to.
     */
    class EnterRoomWrap(val liveModel: LiveModel, val entenModel: EntenModel?) {
    }

    @SuppressLint("CheckResult")
    private fun checkIsInBlackList(liveModel: LiveModel) {
        // Without a host there is no uid to search, so the flow stops silently with no toast or
        // dialog.
        if (liveModel.host == null) return
        getRepo(LiveReposity::class.java).getGroupManage(
            0,
            liveModel.host.uid,
            liveModel.host.uid,
            "blacklist",
            "search",
            UserInfoManager.userId
        ).withShowLoading(this).subscribe({
            // A zero count from the host's blacklist search lets the user continue; a count of 1,
            // for example, raises the blacklist dialog instead.
            if (it.countNum == 0) {
                //加密的房间不请求EnterRoom
                if (liveModel.isSecret) {
                    showSecretDialogLiveModel.value = liveModel
                } else {
                    getEnterRoom(liveModel, "")
                }

            } else {
                //显示对话框
                blackDialogLiveData.value = Unit
            }
        }, {
            it.printStackTrace()
            it.message?.asToast(getApplication<Application>())
        })
    }
}
