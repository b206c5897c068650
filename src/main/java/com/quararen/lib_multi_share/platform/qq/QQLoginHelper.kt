/*
 * Completes a QQ login. The login JSON from the SDK sets the token and openId on the Tencent
 * instance, then the user profile is fetched and reported to the LoginListener as an AuthUserInfo.
 */
package com.quararen.lib_multi_share.platform.qq

import android.app.Activity
import android.text.TextUtils
import com.quararen.lib_multi_share.LoginListener
import com.quararen.lib_multi_share.platform.wx.AuthUserInfo
import com.tencent.connect.UserInfo
import com.tencent.tauth.Tencent
import org.json.JSONObject

object QQLoginHelper {


    fun handleLoginResult(
        activity: Activity,
        obj: Any,
        mTecent: Tencent,
        listener: LoginListener
    ) {
        // The cast sits outside the try, so a result that is not a JSONObject throws to the
        // caller. A missing key below is caught and only printed, and in that case onUserInfo is
        // never called.
        val jsonObject = obj as JSONObject
        try {
            val token = jsonObject.getString("access_token")
            val expires = jsonObject.getString("expires_in")
            val openId = jsonObject.getString("openid")
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(
                    openId
                )
            ) {
                mTecent.setAccessToken(token, expires)
                mTecent.openId = openId
            }
            // This runs even when a field is empty; the session check in updateUserInfo then
            // decides the outcome.
            updateUserInfo(activity,mTecent,openId,listener)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun updateUserInfo(
        activity: Activity,
        mTecent: Tencent,
        userId: String,
        loginListener: LoginListener
    ) {
        // Without a valid session, an empty AuthUserInfo is reported instead of fetching the
        // profile.
        if (mTecent.isSessionValid) {
            val userInfoAPI = UserInfo(activity, mTecent.qqToken)
            userInfoAPI.getUserInfo(object : BaseUIListener(loginListener) {
                override fun onComplete(obj: Any?) {
                    // JSON errors here are not caught, and the id field comes from userId passed
                    // in from the login.
                    val jsonObject = obj as JSONObject
                    val nickName = jsonObject.getString("nickname")
                    val sex = jsonObject.getString("gender")
                    val headImgUrl = jsonObject.getString("figureurl_qq_2")
                    loginListener.onUserInfo(AuthUserInfo(nickName, sex, headImgUrl, userId))
                }
            })
        } else {
            loginListener.onUserInfo(
                AuthUserInfo()
            )
        }
    }
}
