package com.quararen.game.fortified

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.FortifiedProp
import com.galmeto.base.bean.FortifiedResult
import com.galmeto.base.bean.MopointsBean
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.reloadCoins
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.game.GameReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel

/** The furnace: the props it can fortify, the user's coupons, and fortifying one. */
class FortifiedFurnaceViewModel(application: Application) : BaseViewModel(application) {
    /** the prop fortified and what came of it */
    class IntensifyPotWraw(val prop: FortifiedProp, val result: FortifiedResult)

    val propListLiveData = MutableLiveData<List<FortifiedProp>?>()
    val showLoadingLiveData = MutableLiveData<Boolean?>()
    val intensifyLiveData = MutableLiveData<IntensifyPotWraw?>()
    val mopointsLiveData = MutableLiveData<CommonParseModel<*>>()

    private val repo get() = getRepo(GameReposity::class.java)
    private val uid get() = UserInfoManager.getUserId()

    init {
        loadProps()
    }

    @SuppressLint("CheckResult")
    private fun loadProps() {
        showLoadingLiveData.value = true
        repo.getIntensifyPot(uid).subscribe({
            showLoadingLiveData.value = false
            propListLiveData.value = it.orEmpty()
        }, {
            showLoadingLiveData.value = false
            it.message?.asToast(getApplication())
        })
    }

    /** the furnace's coupons */
    @SuppressLint("CheckResult")
    fun loadMopoints() {
        repo.getMopoints(uid, "4").subscribe({ model: CommonParseModel<MopointsBean>? -> model?.let { mopointsLiveData.value = it } }, {})
    }

    /** fortifies [prop] in the room of [auid], [mode] 1 with a coupon, 0 with coins */
    @SuppressLint("CheckResult")
    fun intensify(prop: FortifiedProp, auid: Int, mode: Int) {
        repo.setIntensifyPot(uid, auid, prop.id.toInt(), mode).subscribe({ result ->
            // the coins left are read again before the result shows
            reloadCoins { intensifyLiveData.value = IntensifyPotWraw(prop, result!!) }
        }, {
            intensifyLiveData.value = null
            it.message?.asToast(getApplication())
        })
    }
}
