/*
 * Shares text or images through the system share path and rejects other media types with a toast
 * before anything else runs. The sharing itself is handed to a GenericShareConsumer, which is
 * subscribed to an RxPermissions stream. The login, pay, init and result-handling methods are
 * empty.
 */
package com.quararen.lib_multi_share.platform.generic

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.quararen.lib_multi_share.IPlatform
import com.quararen.lib_multi_share.LoginListener
import com.quararen.lib_multi_share.PayListener
import com.quararen.lib_multi_share.PlatformType
import com.quararen.lib_multi_share.ShareListener
import com.quararen.lib_multi_share.content.BaseShareContent
import com.quararen.lib_multi_share.platform.wx.WxPayBean
import com.quararen.permission.tbruyelle.rxpermissions2.RxPermissions

class GenericPlatform : IPlatform {
    @SuppressLint("CheckResult")
    override fun share(
        activity: Activity,
        shareContent: BaseShareContent,
        platformEnum: PlatformType,
        listener: ShareListener
    ) {
        // A null mediaType makes the !! below throw before the type check runs.
        val type = shareContent.mediaType
        // For an unsupported type, the toast is shown and the method returns without requesting
        // the permission or sharing.
        if (GenericHelper.isSupportedType(type!!)) {

        } else {
            Toast.makeText(activity, "系统分享只支持文字和图片", Toast.LENGTH_SHORT).show()
            return
        }

        // The activity must be a FragmentActivity or this cast throws. The consumer receives the
        // content and the activity, but the listener passed to share is not handed on.
        RxPermissions(activity as FragmentActivity)
            .d(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe(
                GenericShareConsumer(
                    shareContent,
                    activity
                )
            )
    }

    /**
     * Empty, so no result is forwarded from here.
     */
    override fun onActivityResult(
        activity: Activity,
        intent: Intent?,
        requestCode: Int,
        resultCode: Int
    ) {

    }

    override fun init(context: Context) {

    }

    override fun oauthLogin(activity: Activity, listener: LoginListener) {

    }

    override fun pay(activity: Activity, wxPayBean: WxPayBean, payListener: PayListener) {

    }
}
