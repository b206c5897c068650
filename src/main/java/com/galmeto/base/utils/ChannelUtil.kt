package com.galmeto.base.utils

import android.content.Context
import android.content.pm.PackageManager

/**
 * The distribution channel this build was made for: the manifest's CHANNEL meta-data.
 */
object ChannelUtil {
    private const val DEFAULT_CHANNEL = "official"
    private var channel: String? = null

    @JvmStatic
    fun getChannel(context: Context): String {
        channel?.let { return it }
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return (info.metaData?.get("CHANNEL")?.toString() ?: DEFAULT_CHANNEL).also { channel = it }
    }
}
