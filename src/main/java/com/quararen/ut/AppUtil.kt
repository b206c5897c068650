package com.quararen.ut

import android.content.Context

object AppUtil {
    /** the installed app's version code */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getVersionCode(context: Context): Int =
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode
}
