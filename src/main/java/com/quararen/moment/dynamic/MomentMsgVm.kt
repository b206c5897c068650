package com.quararen.moment.dynamic

import android.annotation.SuppressLint
import android.app.Application
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.bean.MomentMsg
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.moment.MomentReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel

/** The likes and comments others left on the user's moments, page by page; leaving marks them read. */
class MomentMsgVm(application: Application) : BaseViewModel(application) {
    private var more = false

    /** whether the page loaded last has one after it */
    fun hasMore() = more

    @SuppressLint("CheckResult")
    fun loadMsgs(uid: String, page: String, call: LifeCircleCall<List<MomentMsg>?>) {
        getRepo(MomentReposity::class.java).momentActivity(uid, page).subscribe({
            more = it.npi != -1
            call.onNext(it.data.orEmpty())
        }, {
            call.onNext(null)
        })
    }

    /** marks the messages read */
    @SuppressLint("CheckResult")
    fun release() {
        getRepo(MomentReposity::class.java).setRead("${UserInfoManager.userId}").subscribe({}, { it.printStackTrace() })
    }
}
