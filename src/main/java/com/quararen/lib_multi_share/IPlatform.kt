package com.quararen.lib_multi_share

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.quararen.lib_multi_share.content.BaseShareContent
import com.quararen.lib_multi_share.platform.wx.WxPayBean

/**
 * One share/login/pay platform. IcedShare calls init before each operation, which checks the
 * platform is usable; login goes through the platform's oauth flow.
 */
interface IPlatform {
    fun init(context: Context) {
        checkAvailable(context)
    }

    /** throws IllegalArgumentException with the reason when the platform can't be used */
    fun checkAvailable(context: Context) {}

    fun login(activity: Activity, listener: LoginListener) {
        oauthLogin(activity, listener)
    }

    fun oauthLogin(activity: Activity, listener: LoginListener) {}

    fun share(activity: Activity, shareContent: BaseShareContent, platformEnum: PlatformType, listener: ShareListener)

    fun pay(activity: Activity, wxPayBean: WxPayBean, payListener: PayListener)

    fun onActivityResult(activity: Activity, intent: Intent?, requestCode: Int, resultCode: Int)
}
