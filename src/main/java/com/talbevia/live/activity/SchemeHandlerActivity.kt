package com.talbevia.live.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.ut.helper.ActivityManager
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.widget.LoadingDialog

/**
 * @description 通过 scheme 唤起
 */
class SchemeHandlerActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uri = intent.data
        LogUtil.e("onForceOffline-SchemeHandlerActivity")

        // scheme "://"之前的字符串
        val scheme = uri?.scheme

        // host "://"之后"/"之前的字符串
        val host = uri?.host

        // path "://"之后、除host之外的字符串，如"xxxxxxxxx/order/detail_id"（如果uri中存在参数则在"?"后进行分割）
        val path = uri?.path

        // 链接全部
        val url = uri?.toString()

        // The whole URL is compared as one string, so an added query or trailing slash does not
        // match. A null URL also falls through.
        when(url) {
            "ttzhibo://adventure/exitApp" -> {
                LogUtil.e("onForceOffline-onReceiveExitMsg")
                forceLogout()
            }
        }
        // it shows nothing of its own: the link handled, it leaves the back stack
        finish()

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Stores the new intent so later getIntent calls see the newest link rather than the one
        // that started the activity.
        setIntent(intent)
    }

    private fun forceLogout() {
        LogUtil.e("onForceOffline-onReceiveExitMsg RouterConstant.Login")
        // The loading dialog is dismissed before navigating, so it is not left above the login
        // screen.
        LoadingDialog.getInstance().cancelLoadingDialog()
        val postcard =
                ARouter.getInstance()
                        .build("/login/login")
                        .withString("tip", "您的账号于另一台手机上登录")
        // Navigation starts from the tracked current activity, since this one finishes right
        // after.
        PRouter.navigate(ActivityManager.getInstance().currentActivity(), postcard)
        EnvironmentConfig.onLogout(2)
    }

}
