package com.galmeto.base.env

import android.content.pm.PackageManager
import com.quararen.ut.AppCache

/**
 * Where the app's servers are, and app-wide state that outlives a screen.
 */
object EnvironmentConfig {
    private var apiHost: String? = null

    /** the app server: the manifest's API_HOST setting, read at the first request */
    @JvmStatic
    var HOST_API_URL: String
        get() = apiHost ?: setting("API_HOST").also { apiHost = it }
        set(value) {
            apiHost = value
        }

    private fun setting(name: String): String {
        val context = AppCache.getContext()
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.getString(name) ?: throw IllegalStateException("no $name setting in the manifest")
    }
}
