package com.galmeto.base.utils

import android.content.Context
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
}
