/*
 * Opens magic boxes through GiftReposity and publishes the outcome as read-only LiveData: the
 * opening result, then the refreshed backpack list, or the error from either request.
 */
package com.galmeto.lib_giftview.fragment

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.PackPropBean
import com.galmeto.base.bean.PackbackPropModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.gift.GiftReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel

/** The backpack: opening magic boxes with keys, and the props left after. */
class BackPackViewModel(application: Application) : BaseViewModel(application) {
    private val packProp = MutableLiveData<PackPropBean>()
    private val backpack = MutableLiveData<List<PackbackPropModel>>()
    private val error = MutableLiveData<Throwable>()

    fun packPropData(): LiveData<PackPropBean> = packProp

    fun backpackPropList(): LiveData<List<PackbackPropModel>> = backpack

    fun errorData(): LiveData<Throwable> = error

    /** opens [count] magic boxes (prop [prid]) in [liverId]'s room, then reads the backpack again */
    @SuppressLint("CheckResult")
    fun openMagicBox(liverId: String, prid: String, count: Int) {
        val gifts = getRepo(GiftReposity::class.java)
        // prid must be a decimal integer string, or toInt throws before any request is made. The
        // backpack is re-read only after useprop succeeds, so a failed opening sets error and
        // leaves backpack as it was.
        gifts.useprop(UserInfoManager.getUserId(), liverId, prid.toInt(), count).subscribe({
            packProp.value = it.data
            // A null list becomes an empty one, so observers get a list, not null.
            gifts.rucksack(UserInfoManager.getUserId()).subscribe({ list -> backpack.value = list.orEmpty() }, { e -> error.value = e })
        }, { error.value = it })
    }
}
