/*
 * Requests first-charge configurations, a user gift bag and gift-bag details from ConfigReposity,
 * and publishes each result through its own LiveData for observers. Each fetch method subscribes
 * to a repository call with a success handler and an error handler. Some post null on failure so
 * observers can react, while others only log and keep the last value. The payment methods request
 * an order for the "mao_tai_gift" product. Alipay results go to a caller's callback, and WeChat
 * orders become a PayReq sent through the given IWXAPI.
 */
package com.galmeto.base.comvm

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.logger.LogUtil
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.BaseApplication
import com.galmeto.base.bean.AliPayResultBean
import com.galmeto.base.bean.MaoTaiBagInformation
import com.galmeto.base.bean.UserGiftBagBean
import com.galmeto.base.bean.config.FirstChangeConfig
import com.galmeto.base.bean.config.FirstChargeNewConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI

class FirstChangeVM(application: Application) : BaseViewModel(application) {

    /**
     * Each LiveData is created on first access, so observing it before any fetch sees no value
     * yet.
     */
    val firstChangeConfigLiveData: MutableLiveData<FirstChangeConfig?> by lazy {
        MutableLiveData<FirstChangeConfig?>()
    }

    val userGiftBgLiveData: MutableLiveData<UserGiftBagBean?> by lazy {
        MutableLiveData<UserGiftBagBean?>()
    }

    val firstChargeNewConfigLiveData: MutableLiveData<FirstChargeNewConfig?> by lazy {
        MutableLiveData<FirstChargeNewConfig?>()
    }

    val maoTaiBagInformationLiveData: MutableLiveData<MaoTaiBagInformation?> by lazy {
        MutableLiveData<MaoTaiBagInformation?>()
    }


    @SuppressLint("CheckResult")
    fun getFirstChargeConfig() {
        getRepo(ConfigReposity::class.java).getFirstChangeConfig(UserInfoManager.getUserId()).subscribe({
            firstChangeConfigLiveData.value = it
        }, {
            it.printStackTrace()
            // Posting null tells observers the request failed, instead of leaving an older config
            // in place.
            firstChangeConfigLiveData.value = null
        })
    }

    @SuppressLint("CheckResult")
    fun getUserGiftBag() {
        getRepo(ConfigReposity::class.java).getUserGiftBag("${UserInfoManager.getUserId()}").subscribe({
            userGiftBgLiveData.value = it
        }, {
            // Failure only logs, so userGiftBgLiveData keeps whatever value it held before.
            LogUtil.b("getUserGiftBag", it)
        })
    }

    @SuppressLint("CheckResult")
    fun getFirstChargeConfigNew() {
        getRepo(ConfigReposity::class.java).getFirstChargeConfigNew("${BaseApplication.appId}").subscribe({
            firstChargeNewConfigLiveData.value = it
        }, {
            firstChargeNewConfigLiveData.value = null
        })
    }

    @SuppressLint("CheckResult")
    fun getMaoTaiBagInformation() {
        getRepo(ConfigReposity::class.java).getMaoTaiInformation().subscribe({
            maoTaiBagInformationLiveData.value = it
        }, {
            LogUtil.b("getUserGiftBag", it)
        })
    }

    @SuppressLint("CheckResult")
    fun aliPay(auid: String, callBack: (AliPayResultBean) -> Unit,) {
        // If no user info is loaded, the string template sends the text "null" as the uid.
        getRepo(ConfigReposity::class.java).aliPay(
            "${UserInfoManager.getUserInfo()?.uid}",
            "aliPay",
            "mao_tai_gift",
            "sdk",
            "${BaseApplication.appId}",
            BaseApplication.chanic,
            auid).subscribe({
            callBack(it)
        }, {
            ToastUtil.showToast(AppCache.getApplication() as Context?, it.message)
            LogUtil.b("getUserGiftBag", it)
        })
    }

    @SuppressLint("CheckResult")
    fun weiPay(auid: String, api: IWXAPI) {
        ReposityManager.getInstance().getReposity(ConfigReposity::class.java).weixPay(
            "${UserInfoManager.getUserInfo()?.uid}",
            "wxPay",
            "mao_tai_gift",
            "sdk",
            "sdk",
            "${BaseApplication.appId}",
            BaseApplication.chanic,
            auid
        ).subscribe({
            // Copies the order fields returned by the server into a WeChat PayReq, with
            // packageValue fixed to "Sign=WXPay"; the WeChat SDK returns extData "maotai" with the
            // payment response.
            var req = PayReq()
            req.appId = it.appid
            req.partnerId = it.partnerid
            req.prepayId= it.prepayid
            req.nonceStr= it.noncestr
            req.timeStamp= it.timestamp
            req.packageValue = "Sign=WXPay"
            req.sign= it.sign
            req.extData = "maotai"
            api.sendReq(req)
        }, {
            ToastUtil.showToast(AppCache.getApplication() as Context?, it.message)
        })
    }



}
