package com.galmeto.lib_giftview

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.CoinBean
import com.galmeto.base.bean.GiftAnimationModel
import com.galmeto.base.bean.GiftModel
import com.galmeto.base.bean.OutGiftWrap
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.gift.GiftReposity
import com.galmeto.base.service.room.RoomReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel

/** The gift panel outside a room: the gifts, the user's coins, and a gift sent to a user or a moment. */
class GiftViewViewModel(application: Application) : BaseViewModel(application) {
    val giftListLiveData = MutableLiveData<GiftModel>()
    val coinLiveData = MutableLiveData<CoinBean>()
    val outGiftWrapLiveData = MutableLiveData<OutGiftWrap>()
    val sendGiftResultLiveData = MutableLiveData<GiftAnimationModel.DataBean?>()

    /** the gifts outside a room (the server offers the same ones whatever [fromType] opened the panel) */
    @SuppressLint("CheckResult")
    fun loadGiftList(fromType: String) {
        getRepo(GiftReposity::class.java).otherGrabList(UserInfoManager.getUserId())
            .subscribe({ giftListLiveData.value = it }, { it.message?.asToast(getApplication()) })
    }

    @SuppressLint("CheckResult")
    fun loadCoin() {
        getRepo(RoomReposity::class.java).mycoinremain(UserInfoManager.getUserId().toString())
            .subscribe({ coinLiveData.value = it }, { it.message?.asToast(getApplication()) })
    }

    /** sends one [gift] ([giftId]) to [targetUid], for the moment [authId] when [fromType] is a moment's */
    @SuppressLint("CheckResult")
    fun sendGift(fromType: String, targetUid: String, giftId: String, gift: GiftModel.GrabBean, authId: String) {
        getRepo(GiftReposity::class.java).kmvideobuygrab(fromType, 1, targetUid, giftId, authId)
            .subscribe({
                sendGiftResultLiveData.value = it!!.data
                outGiftWrapLiveData.value = OutGiftWrap(gift, it.data)
            }, { it.message?.asToast(getApplication()) })
    }
}
