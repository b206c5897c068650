package com.talbevia.live.activity.splash

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.BootImg
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.ut.SpUtil

/**
 * What the splash screen waits for: the boot image, and whether a login is stored (then the app
 * goes on to the main screen, else to the login).
 */
class SplashViewModel(application: Application, data: Bundle?) : BaseViewModel(application, data) {
    val readyLiveData = MutableLiveData<Boolean>()
    val bootImgLiveData = MutableLiveData<BootImg?>()
    val protocolStateLiveData = MutableLiveData<Boolean?>()

    @SuppressLint("CheckResult")
    fun start() {
        protocolStateLiveData.value = UserInfoManager.getLoginModel() != null
        getRepo(ConfigReposity::class.java).getBootImg()
            .subscribe({ bootImgLiveData.value = it }, {
                it.printStackTrace()
                bootImgLiveData.value = null
            })
        readyLiveData.value = true
    }

    /** the app has started: the server counts this device's start */
    @SuppressLint("CheckResult")
    fun onReady() {
        val device = SpUtil.getInstance(SPConstant.Config.SpName).getString(SPConstant.Config.UUID, "")
        getRepo(ConfigReposity::class.java).deviceStatic(device)
            .subscribe({}, { it.printStackTrace() })
    }
}
