package com.galmeto.base.env

import android.content.Context
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.helper.UserInfoManager
import com.quararen.ut.AppCache
import com.quararen.ut.AppUtil

/**
 * Where the app's servers are, and app-wide state that outlives a screen.
 */
object EnvironmentConfig {
    private var apiHost: String? = null
    private var webHost: String? = null

    /** the app server: the manifest's API_HOST setting */
    @JvmStatic
    var HOST_API_URL: String
        get() = apiHost ?: setting(AppCache.getContext(), "API_HOST").also { apiHost = it }
        set(value) {
            apiHost = value
        }

    /** the app's web pages: the manifest's WEB_HOST setting */
    @JvmStatic
    val HOST_WEB_URL: String
        get() = webHost ?: setting(AppCache.getContext(), "WEB_HOST").also { webHost = it }

    val HOST_NEW_WEB_URL get() = HOST_WEB_URL
    val G_URL get() = HOST_WEB_URL
    val STATIC get() = HOST_WEB_URL

    /** a newer privacy policy than the one the user agreed to: show it again */
    var privacyDialogShow = false
    var privacysc_update_time = ""

    /** reads the settings at start; a host already pointed elsewhere stays */
    @JvmStatic
    fun init(context: Context) {
        if (apiHost == null) apiHost = setting(context, "API_HOST")
        if (webHost == null) webHost = setting(context, "WEB_HOST")
    }

    @JvmStatic
    fun onLogin(loginModel: LoginModel) {
        UserInfoManager.updateLoginModel(loginModel)
    }

    /** type 1: the user logs out or switches account; 2: another phone took the account over */
    @JvmStatic
    fun onLogout(type: Int) {
        UserInfoManager.updateLoginModel(null)
        UserInfoManager.updateUserInfo(null)
    }

    private fun setting(context: Context, name: String): String {
        return AppUtil.getMetaData(context, name) ?: throw IllegalStateException("no $name setting in the manifest")
    }
}
