package com.galmeto.base.utils

import android.content.Context
import com.quararen.ut.AppCache
import com.quararen.ut.AppUtil

/**
 * The distribution channel this build was made for: the manifest's CHANNEL meta-data.
 */
object ChannelUtil {
    private const val DEFAULT_CHANNEL = "official"
    private var channel: String? = null

    @JvmStatic
    fun getChannel(context: Context): String {
        channel?.let { return it }
        return (AppUtil.getMetaData(context, "CHANNEL") ?: DEFAULT_CHANNEL).also { channel = it }
    }

    /** the build for the Baidu app store */
    @JvmStatic
    fun isBaiduChannel(): Boolean = getChannel(AppCache.getContext()) == "baidu"

    /** a build made for a store's review */
    @JvmStatic
    fun isAuditChannel(): Boolean = getChannel(AppCache.getContext()) == "audit"
}
