package com.quararen.ut

import android.content.Context
import android.content.pm.PackageManager

object AppUtil {
    /** the installed app's version code */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getVersionCode(context: Context): Int =
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode

    /** a setting of the manifest's <meta-data>, or null */
    @JvmStatic
    fun getMetaData(context: Context, name: String): String? =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.get(name)?.toString()
}
