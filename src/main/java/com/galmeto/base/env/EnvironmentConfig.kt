package com.galmeto.base.env

import android.content.Context
import com.galmeto.base.bean.GoldenAutumnBean
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.RoomUserInfoBean
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.helper.UserStatusMonitor
import com.quararen.ut.AppCache
import com.quararen.ut.AppUtil

/**
 * Where the app's servers are, and app-wide state that outlives a screen.
 */
object EnvironmentConfig {
    private var apiHost: String? = null
    private var webHost: String? = null
    private var socketHost: String? = null

    /** the app server: the manifest's API_HOST setting */
    @JvmStatic
    var HOST_API_URL: String
        get() = apiHost ?: setting(AppCache.getContext(), "API_HOST").also { apiHost = it }
        set(value) {
            apiHost = value
        }

    /** the app's web pages: the manifest's WEB_HOST setting */
    @JvmStatic
    var HOST_WEB_URL: String
        get() = webHost ?: setting(AppCache.getContext(), "WEB_HOST").also { webHost = it }
        set(value) {
            webHost = value
        }

    /** the socket gifts go through: the manifest's SOCKET_HOST setting */
    @JvmStatic
    var SOCKET_URL: String
        get() = socketHost ?: setting(AppCache.getContext(), "SOCKET_HOST").also { socketHost = it }
        set(value) {
            socketHost = value
        }

    val HOST_NEW_WEB_URL get() = HOST_WEB_URL
    val G_URL get() = HOST_WEB_URL
    val STATIC get() = HOST_WEB_URL

    /** the golden autumn card event the server last reported */
    @JvmField
    var sGoldenAutumnBean: GoldenAutumnBean? = null

    /** customer service keys; none are issued to this build, so customer service starts without them */
    const val ZHICHI_APP_KEY = ""
    const val ZHICHI_GROUP_ID = ""

    /** the live SDK licence; none is issued to this build */
    const val TX_LICENCE = ""
    const val TX_KEY = ""

    /** the IM group every user joins, where the app's broadcasts come */
    const val IMSDK_BIGGROUDID = "app_broadcast"

    /** the camera beauty engine started */
    @JvmField
    var IS_BEAUTY_INIT = false

    /** the treasure-hunt tickets the user holds, by kind (see TsBean) */
    @JvmField
    var TB = 0
    @JvmField
    var TF = 0
    @JvmField
    var TL = 0
    @JvmField
    var TX = 0

    /** the safety charms the user has in use */
    @JvmField
    var SAFETY_LIST: List<RoomUserInfoBean.SafetyListBean>? = ArrayList()

    /** the Maotai award page has something new (1) */
    @JvmField
    var MT_POINT = 0

    /** the Maotai dialog is open */
    @JvmField
    var isShowWinMaoTao = false

    /** rooms show the new gift shell */
    @JvmField
    var isUseGiftShell = false

    /** the level a user needs to link their mic in a room */
    @JvmField
    var linkMicLevel = 0

    /** the lucky wheel is open to the user */
    @JvmField
    var turnplate = false

    /** the golden autumn event is on */
    @JvmField
    var isOpenGoldAutumn = false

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
        UserStatusMonitor.notifyLogin(loginModel)
    }

    /** type 1: the user logs out or switches account; 2: another phone took the account over */
    @JvmStatic
    fun onLogout(type: Int) {
        UserInfoManager.updateLoginModel(null)
        UserInfoManager.updateUserInfo(null)
        UserStatusMonitor.notifyLoginOut()
    }

    private fun setting(context: Context, name: String): String {
        return AppUtil.getMetaData(context, name) ?: throw IllegalStateException("no $name setting in the manifest")
    }
}
