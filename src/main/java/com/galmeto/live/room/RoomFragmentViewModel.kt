package com.galmeto.live.room

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.MamberModel
import com.galmeto.base.bean.RoomInfoBean
import com.galmeto.base.bean.SendGiftBean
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

    /** what the last gift sent gave back; null when it failed */
    val sendGiftResult by lazy { MutableLiveData<SendGiftBean?>() }

    /** sends [num] of the new-user guide's gift to anchor [hostId] in their room */
    @SuppressLint("CheckResult")
    fun sendGift(hostId: String, num: Int) {
        getRepo(RoomReposity::class.java).sendAndBuyGift(UserInfoManager.getUserId(), hostId, GUIDE_GIFT, num.toString(), "0", num, hostId, hostId, "0")
            .subscribe({
                UserInfoManager.getUserInfo()?.coin = it.data.remainCoins
                sendGiftResult.value = SendGiftBean(it.data.number_remain)
            }, { it.message?.asToast(getApplication()) })
    }

    companion object {
        /** the gift the new-user guide sends */
        const val GUIDE_GIFT = "1"
    }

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
