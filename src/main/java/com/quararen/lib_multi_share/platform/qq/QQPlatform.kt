/*
 * Implements QQ and Qzone login and sharing on the Tencent SDK. Each login or share call stores a
 * fresh callback in uiListener. onActivityResult later hands matching results to the SDK with that
 * same listener, so results reach whichever operation ran last. A Tencent instance is obtained per
 * call from the app id in the QQ platform config, and init only checks that this id is present.
 * Payment is not handled.
 */
package com.quararen.lib_multi_share.platform.qq

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.quararen.lib_multi_share.IPlatform
import com.quararen.lib_multi_share.IcedShareConfiguration
import com.quararen.lib_multi_share.IcedSharePlatformConfig
import com.quararen.lib_multi_share.LoginListener
import com.quararen.lib_multi_share.PayListener
import com.quararen.lib_multi_share.PlatformType
import com.quararen.lib_multi_share.ShareListener
import com.quararen.lib_multi_share.content.BaseShareContent
import com.quararen.lib_multi_share.content.MediaType
import com.quararen.lib_multi_share.platform.wx.WxPayBean
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import java.util.Locale

class QQPlatform(mContext: Context, mConfiguration: IcedShareConfiguration) : IPlatform {
    private var context: Context
    private var configuration: IcedShareConfiguration
    /**
     * Set by oauthLogin and share. A matching onActivityResult before either has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var uiListener: IUiListener

    init {
        context = mContext
        configuration = mConfiguration
    }

    /**
     * Scans every installed package and compares its lowercased name with the QQ package name.
     */
    private fun isQQInstalled(context: Context): Boolean {
        val applicationContext = context.applicationContext
        val pm = applicationContext.packageManager
        if (pm != null) {
            for (info in pm.getInstalledPackages(0)) {
                if ("com.tencent.mobileqq" == info.packageName.toLowerCase(Locale.ENGLISH)) {
                    return true
                }
            }
        }
        return false
    }

    override fun init(context: Context) {
        // Throws when the app id is missing or empty; nothing else is set up here.
        val appId = getPlatformConfig()[IcedSharePlatformConfig.appIdKey]
        if (appId == null || appId.isEmpty()) {
            throw IllegalArgumentException("qqAppId未初始化")
        }
    }


    override fun oauthLogin(activity: Activity, listener: LoginListener) {
        val tencent = createTencent(activity)
        // With a session that is already valid, it is logged out first so a fresh login reports to the listener.
        if (tencent.isSessionValid) {
            tencent.logout(activity)
        }
        // On completion the listener hears onSuccess before the token is stored and the profile is
        // fetched, so onUserInfo arrives later.
        uiListener = object : BaseUIListener(listener) {
            override fun onComplete(obj: Any) {
                listener.onSuccess()
                Log.d("QQLogin<------>", "授权成功")
                QQLoginHelper.handleLoginResult(
                        activity,
                        obj,
                        tencent,
                        listener
                )
            }
        }
        // The login runs on the instance returned by a second createTencent call, while the login
        // result is applied to the tencent obtained above.
        createTencent(activity).login(activity, "all", uiListener)
    }

    override fun share(
        activity: Activity,
        shareContent: BaseShareContent,
        platformType: PlatformType,
        listener: ShareListener
    ) {
        // This is stored before validation, so even a rejected share replaces the listener that
        // onActivityResult uses.
        uiListener = object : BaseUIListener(listener) {
            override fun onComplete(obj: Any?) {
                listener.onSuccess()
            }
        }
        if (platformType == PlatformType.QQ) {
            val type = shareContent.mediaType
            if (QQShareHelper.isSupportedType(
                    type!!
                )
            ) {

            } else {
                listener.onError("QQ好友分享只支持图片和网页分享")
                return
            }

            val bundle = QQShareHelper.createBundle(
                shareContent,
                listener
            )
            // A null bundle here comes from an image rejected for its size, which QQShareHelper
            // has already reported to the listener.
            if (bundle == null) {
                return
            }
            val tencent = createTencent(activity)
            tencent.shareToQQ(activity, bundle, uiListener)
        } else if (platformType == PlatformType.QZONE) {
            val type = shareContent.mediaType
            if (QQShareHelper.isSupportedType(
                    type!!
                )
            ) {

            } else {
                listener.onError("QQ空间分享只支持图片和网页分享")
                return
            }

            // Web pages go through shareToQzone with a bundle holding a URL list; images go
            // through publishToQzone with the local path.
            if (shareContent.mediaType == MediaType.WEBPAGE) {
                val tencent = createTencent(activity)
                val bundle = QQShareHelper.createDefaultBundle(shareContent)
                tencent.shareToQzone(activity, bundle, uiListener)
            } else {
                val tencent = createTencent(activity)
                val bundle = QQShareHelper.createQzoneBundle(shareContent)
                tencent.publishToQzone(activity, bundle, uiListener)
            }
        }
    }

    override fun onActivityResult(
        activity: Activity,
        intent: Intent?,
        requestCode: Int,
        resultCode: Int
    ) {
        // Request codes whose results are handed to the Tencent SDK
        if (requestCode == 11101 ||
            requestCode == 10102 ||
            requestCode == 10103 ||
            requestCode == 10104
        ) {
            Tencent.onActivityResultData(requestCode, resultCode, intent, uiListener)
        }
    }

    override fun pay(activity: Activity, wxPayBean: WxPayBean, payListener: PayListener) {

    }

    /**
     * Passes the configured app id, which is null if the QQ config lacks it.
     */
    private fun createTencent(activity: Activity): Tencent {
        return Tencent.createInstance(
            getPlatformConfig()[IcedSharePlatformConfig.appIdKey],
            activity
        )
    }

    private fun getPlatformConfig(): Map<String, String> {
        // Throws if the configuration has no platformConfig.
        return configuration.platformConfig!!.getConfig(PlatformType.QQ)
    }

}
