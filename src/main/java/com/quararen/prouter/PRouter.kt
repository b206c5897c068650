package com.quararen.prouter

import android.app.Application
import android.content.Context
import android.util.Log
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter

/**
 * The app's routing, over ARouter: every screen is opened by its @Route path.
 */
object PRouter {
    private const val TAG = "PRouter"

    /** init: must run in Application.onCreate, before any navigation */
    @JvmStatic
    fun a(application: Application, debug: Boolean) {
        if (debug) {
            ARouter.openLog()
            ARouter.openDebug()
        }
        ARouter.init(application)
    }

    @JvmStatic
    fun navigate(context: Context?, path: String) {
        navigate(context, ARouter.getInstance().build(path))
    }

    /** opens the postcard's screen; a path no screen answers is reported in the log */
    @JvmStatic
    fun navigate(context: Context?, postcard: Postcard?) {
        postcard ?: return
        postcard.navigation(context, object : NavCallback() {
            override fun onArrival(postcard: Postcard) {}

            override fun onLost(postcard: Postcard) {
                Log.w(TAG, "no screen answers the route ${postcard.path}")
            }
        })
    }

    @JvmStatic
    fun route(context: Context?, postcard: Postcard?) = navigate(context, postcard)

    @JvmStatic
    fun navigate(context: Context?, postcard: Postcard?, callback: PRouterCallBack?) = navigateWithCallback(context, postcard, callback)

    /** opens the postcard's screen and tells the callback whether it opened */
    @JvmStatic
    fun navigateWithCallback(context: Context?, postcard: Postcard?, callback: PRouterCallBack?) {
        postcard ?: return
        postcard.navigation(context, object : NavCallback() {
            override fun onArrival(postcard: Postcard) {
                callback?.onRouteArrived()
            }

            override fun onLost(postcard: Postcard) {
                Log.w(TAG, "no screen answers the route ${postcard.path}")
                callback?.onRouteCallback(PRouterCallBack.TYPE.LOST, "no screen answers the route ${postcard.path}")
            }

            override fun onInterrupt(postcard: Postcard) {
                callback?.onRouteCallback(PRouterCallBack.TYPE.INTERRUPT, "the route ${postcard.path} was interrupted")
            }
        })
    }

    /** the service registered under the path */
    @JvmStatic
    fun getService(path: String): Any? = ARouter.getInstance().build(path).navigation()
}
