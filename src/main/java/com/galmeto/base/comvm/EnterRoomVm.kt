package com.galmeto.base.comvm

import android.annotation.SuppressLint
import android.app.Application
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.EntenModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.service.user.UserReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel
import io.reactivex.Observable

/** Goes into a user's room from outside the room lists: the room the user is live in, then its entry. */
class EnterRoomVm(application: Application) : BaseViewModel(application) {
    /** where the screen shows its dialogs */
    var supportFM: FragmentManager? = null

    val entenModelLiveData = MutableLiveData<EnterRoomWrap?>()

    class EnterRoomWrap(val liveModel: LiveModel, val entenModel: EntenModel?)

    fun startEnterRoom(uid: Int) = enter(getRepo(UserReposity::class.java).enterlive(uid).flatMap(::entry))

    /** goes into a room already found: its entry */
    fun startEnterRoom(live: LiveModel) = enter(entry(live))

    private fun entry(live: LiveModel) =
        getRepo(LiveReposity::class.java).getEntenModel(live.host.uid, live.avRoomId, "", UserInfoManager.userId)
            .map { EnterRoomWrap(live, it) }

    @SuppressLint("CheckResult")
    private fun enter(request: Observable<EnterRoomWrap>) {
        request.withShowLoading(this)
            .subscribe({ entenModelLiveData.value = it }, { it.message?.asToast(getApplication<Application>()) })
    }
}
