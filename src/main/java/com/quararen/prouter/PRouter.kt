package com.quararen.prouter

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter

/**
 * The app's routing, over ARouter: every screen is opened by its @Route path.
 */
object PRouter {
    /** init: must run in Application.onCreate, before any navigation */
    @JvmStatic
    fun a(application: Application, debug: Boolean) {
        if (debug) {
            ARouter.openLog()
            ARouter.openDebug()
        }
        ARouter.init(application)
    }
}
