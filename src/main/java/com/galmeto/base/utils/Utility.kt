package com.galmeto.base.utils

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.content.Context

object Utility {
    /**
     * 1: the app runs in the foreground, 2: in the background, 3: not running.
     */
    @JvmStatic
    fun getAppSatus(context: Context, packageName: String): Int {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val process = am.runningAppProcesses?.firstOrNull { it.processName == packageName } ?: return 3
        return if (process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) 1 else 2
    }
}
