/*
 * Loads the current user's rucksack, uses a prop on a liver, and buys a grab for a rucksack item.
 * Each is one call on GiftReposity, subscribed with a success callback and an error callback.
 * Loading reports through backpackList, or through backpackError on failure. Prop use reports
 * through backPackPropLiveData, and grab purchase through rucksackBuyGrabWrapLiveData. The two
 * wrapper classes pair the item the request was made for with the server response, so observers
 * know which model a result belongs to. Failures of prop use and grab purchase are not posted;
 * they only show a toast with the throwable's message.
 */
package com.galmeto.live.room.FlowerField.backpack

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.bean.PackPropBean
import com.galmeto.base.bean.PackbackPropModel
import com.galmeto.base.bean.RucksackBuyGrabResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.gift.GiftReposity

class FlowerBackPackViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Holds the last loaded list as received, which can be null when the repository returned a
     * null list.
     */
    val backpackList: MutableLiveData<List<PackbackPropModel>> by lazy {
        MutableLiveData<List<PackbackPropModel>>()
    }

    /**
     * Only the emission carries meaning; observers react to any Unit arriving, not to its value.
     */
    val backpackError: MutableLiveData<Unit> by lazy {
        MutableLiveData<Unit>()
    }

    val backPackPropLiveData by lazy {
        MutableLiveData<UsePropGrabWrap>()
    }

    /**
     * Being inner, each instance also keeps a reference to the view model that created it.
     */
    inner class UsePropGrabWrap(
        val packbackPropModel: PackbackPropModel,
        val propResp: PackPropBean
    )

    val rucksackBuyGrabWrapLiveData by lazy {
        MutableLiveData<RucksackBuyGrabWrap>()
    }

    inner class RucksackBuyGrabWrap(
        val packbackPropModel: PackbackPropModel,
        val rucksackBuyGrabResult: RucksackBuyGrabResult
    )

    @SuppressLint("CheckResult")
    fun fetchRucksack() {
        /**
         * The result goes to onRucksackLoaded and a failure goes to onRucksackError.
         */
        getRepo(GiftReposity::class.java)
            .rucksack(
                UserInfoManager.getUserId()
            )
            .subscribe({
                onRucksackLoaded(it)
            }, {
                onRucksackError(it)
            })
    }

    private fun onRucksackLoaded(list: List<PackbackPropModel>?) {
        // Drop grab entries that carry no grab id
        list?.let {
            it.forEach {
                // A grab that exists but has no grab_id is cleared. After loading, a non-null
                // rucksackGrab on an item therefore always has a grab_id, which buyRucksackGrab
                // passes to Integer.parseInt.
                if (it.rucksackGrab != null && it.rucksackGrab.grab_id == null) {
                    it.rucksackGrab = null
                }
            }
        }
        // The list is posted after cleaning, so observers see the same mutated models.
        backpackList.value = list
    }

    private fun onRucksackError(it: Throwable) {
        it.printStackTrace()
        backpackError.value = Unit
    }


    @SuppressLint("CheckResult")
    fun useProp(liverId: String, prid: String, model: PackbackPropModel) {
        // Integer.parseInt throws NumberFormatException for a non-numeric prid before any request
        // is made. The last argument sends a fixed count of 1.
        getRepo(GiftReposity::class.java)
            .useprop(
                UserInfoManager.getUserId(),
                liverId,
                Integer.parseInt(prid),
                1
            ).subscribe({
                onUsePropSuccess(model, it)
            }, {
                onUsePropError(it)
            })
    }

    private fun onUsePropSuccess(
        packbackPropModel: PackbackPropModel,
        model: CommonParseModel<PackPropBean>
    ) {
        // The result is posted before the toast, whether or not the server attached a message.
        backPackPropLiveData.value = UsePropGrabWrap(
            packbackPropModel,
            model.data
        )

        // The toast appears only for a non-null, non-empty message.
        if (!TextUtils.isEmpty(model.message)) {
            ToastUtil.showToast(AppCache.getApplication() as Context, model.message)
        }

    }

    private fun onUsePropError(it: Throwable) {
        ToastUtil.showToast(AppCache.getApplication() as Context, it.message)
    }


    @SuppressLint("CheckResult")
    fun buyRucksackGrab(
        receiveUid: String,
        room_id: String,
        packbackPropModel: PackbackPropModel,
        grab_type: Int,
        send_auids: String
    ) {
        // The grab id and camp come from the item's rucksackGrab. The amount is the item's
        // selectNum.
        getRepo(GiftReposity::class.java).rucksackBuyGrab(
            grab_type,
            receiveUid,
            Integer.parseInt(packbackPropModel.rucksackGrab.grab_id),
            packbackPropModel.selectNum,
            room_id,
            packbackPropModel.rucksackGrab.camp,
            send_auids,
            UserInfoManager.getUserId()
        ).subscribe({
            onBuyGrabSuccess(packbackPropModel, it)
        }, {
            onBuyGrabError(it)
        })

    }

    private fun onBuyGrabSuccess(
        packbackPropModel: PackbackPropModel,
        it: RucksackBuyGrabResult
    ) {
        rucksackBuyGrabWrapLiveData.value = RucksackBuyGrabWrap(
            packbackPropModel,
            it
        )
    }

    private fun onBuyGrabError(it: Throwable) {
        ToastUtil.showToast(AppCache.getApplication() as Context, it.message)
    }


}
