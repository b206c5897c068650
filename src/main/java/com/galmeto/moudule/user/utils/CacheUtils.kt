package com.galmeto.moudule.user.utils

import com.quararen.ut.AppCache

/** The app's cached files. */
class CacheUtils {
    /** deletes what is in the app's cache folders */
    fun clearAllCache() {
        val context = AppCache.getContext()
        listOfNotNull(context.cacheDir, context.externalCacheDir).forEach { dir ->
            dir.listFiles()?.forEach { it.deleteRecursively() }
        }
    }
}
