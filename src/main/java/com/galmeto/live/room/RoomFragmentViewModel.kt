package com.galmeto.live.room

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.MamberModel
import com.galmeto.base.bean.RoomInfoBean
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.room.RoomReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel

/**
 * A live room's data from the server: the room's state and its members.
 */
class RoomFragmentViewModel(application: Application, arguments: Bundle?) : BaseViewModel(application) {
    /** a page of the room's members; null when it could not be had */
    val memberListLiveData by lazy { MutableLiveData<CommonListResult<MamberModel>?>() }

    val roomInfoLiveData by lazy { MutableLiveData<RoomInfoBean>() }

    /** the members of [liverId]'s room, page [page] (from "1") */
    @SuppressLint("CheckResult")
    fun loadRoomMembers(liverId: String, page: String) {
        getRepo(RoomReposity::class.java).getRoomMember(liverId, page, liverId, "1")
            .subscribe({ memberListLiveData.value = it }, {
                it.message?.asToast(getApplication())
                memberListLiveData.value = null
            })
    }

    /** the state of [liverId]'s room */
    @SuppressLint("CheckResult")
    fun loadRoomInfo(liverId: String) {
        getRepo(RoomReposity::class.java).getRoomInfo(UserInfoManager.getUserId().toString(), liverId)
            .subscribe({ roomInfoLiveData.value = it }, { it.message?.asToast(getApplication()) })
    }
}
