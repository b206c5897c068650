package com.galmeto.base.helper

import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.utils.KVUtils
import com.google.gson.Gson

/**
 * The signed-in account, kept in its own store so it outlives the process.
 */
object UserInfoManager {
    private lateinit var store: KVUtils
    private var login: LoginModel? = null
    private var info: UserInfo? = null
    private var lastReferer: String = ""

    @JvmStatic
    fun init() {
        store = KVUtils.get(SPConstant.User.SpName)
        login = store.readString(SPConstant.User.KEY_USER_LOGIN_MODEL)?.let { Gson().fromJson(it, LoginModel::class.java) }
        info = store.readString(SPConstant.User.KEY_USER_INFO)?.let { Gson().fromJson(it, UserInfo::class.java) }
    }

    /** the login that is stored, or null when no one is logged in */
    @get:JvmName("loginModel")
    val loginModel: LoginModel?
        get() = login

    @JvmStatic
    fun getLoginModel(): LoginModel? = login

    @get:JvmName("userInfo")
    val userInfo: UserInfo?
        get() = info

    @JvmStatic
    fun getUserInfo(): UserInfo? = info

    /** the logged-in user's id, 0 when no one is logged in */
    @get:JvmName("userId")
    val userId: Int
        get() = login?.uid ?: 0

    @JvmStatic
    fun getUserId(): Int = userId

    /** the logged-in user's token, null when no one is logged in */
    @JvmStatic
    fun getUserToken(): String? = login?.token

    /** the user's name: the profile's, else the login's */
    @JvmStatic
    @get:JvmName("userName")
    val userName: String
        get() = info?.nickname ?: login?.nickname.orEmpty()

    fun getUserName(): String = userName

    @JvmStatic
    fun updateLoginModel(model: LoginModel?) {
        login = model
        if (model == null) store.remove(SPConstant.User.KEY_USER_LOGIN_MODEL)
        else store.saveData(SPConstant.User.KEY_USER_LOGIN_MODEL, Gson().toJson(model))
    }

    @JvmStatic
    fun updateUserInfo(userInfo: UserInfo?) {
        info = userInfo
        if (userInfo == null) store.remove(SPConstant.User.KEY_USER_INFO)
        else store.saveData(SPConstant.User.KEY_USER_INFO, Gson().toJson(userInfo))
    }

    /** how the user came in last: "weixin", "qq", "sy" (phone) or what the boot image says */
    @JvmStatic
    fun setLastReferer(referer: String) {
        lastReferer = referer
    }

    /** a noble: a VIP level above 0 */
    @JvmStatic
    fun isVipGuiZu(): Boolean = (info?.vip?.level ?: 0) > 0

    /** a member */
    @JvmStatic
    fun isVip(): Boolean = info?.isMember == true

    /** holds a star card */
    @JvmStatic
    fun isStarCard(): Boolean = (info?.startCardInfo?.cardType ?: 0) > 0
}
