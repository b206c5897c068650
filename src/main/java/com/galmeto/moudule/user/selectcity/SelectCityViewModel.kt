/*
 * Holds the city picker's two server calls, each published through its own LiveData: the hot
 * cities for the current user, and saving a chosen province and city. A failure only shows its
 * message as a toast, and the LiveData then keeps its previous value.
 */
package com.galmeto.moudule.user.selectcity

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.SelectCityBean
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

/** The city picker: the server's hot cities, and setting the user's city (the new place once the server took it). */
@SuppressLint("CheckResult")
class SelectCityViewModel(application: Application) : BaseViewModel(application) {
    val hotCityLiveData = MutableLiveData<SelectCityBean>()
    val addressLiveData = MutableLiveData<String>()

    fun getHotCityData() {
        getRepo(UserReposity::class.java).getRmCity(UserInfoManager.getUserId().toString())
            .subscribe({ hotCityLiveData.value = it }, { it.message?.asToast(getApplication()) })
    }

    /**
     * The published address joins province and city with one space, e.g. "广东" and "深圳" give "广东
     * 深圳". It is posted only after the server accepts the change, with a loading indicator shown
     * while the call runs.
     */
    fun setAddress(province: String, city: String, type: Int) {
        getRepo(UserReposity::class.java).setAddress(UserInfoManager.getUserId().toString(), province, city, type)
            .withShowLoading(this)
            .subscribe({ addressLiveData.value = "$province $city" }, { it.message?.asToast(getApplication()) })
    }
}
