package com.galmeto.base

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.bean.WebTransportModel
import com.quararen.prouter.PRouter
import web.WebActivity

/**
 * Opens a link the server sends: a screen's route (/path?key=value), a web page, or an app
 * scheme, which the phone hands to the activity that takes it.
 */
object SchemeHandler {
    @JvmStatic
    fun parUrl(context: Context, url: String) {
        val uri = Uri.parse(url)
        when (uri.scheme) {
            null -> PRouter.navigate(context, ARouter.getInstance().build(uri.path).apply {
                uri.queryParameterNames.forEach { withString(it, uri.getQueryParameter(it)) }
            })
            "http", "https" -> WebActivity.start(context, WebTransportModel().apply { this.url = url })
            else -> try {
                context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (e: ActivityNotFoundException) {
                Log.w("SchemeHandler", "nothing opens $url")
            }
        }
    }
}
