/*
 * Exposes the login routes of LoginService as one-call methods. Each method wraps the matching
 * apiService call, passed through filterHttpCode, in a SimpleDataSource lambda and returns what
 * fetch() yields. The class keeps no state beyond the service that BaseReposity supplies.
 */
package com.galmeto.base.service.login

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.ext.filterHttpCode

open class LoginReposity : BaseReposity<LoginService>() {

    /**
     * 自动登录
     */
    fun autoLogin(type: Int) = SimpleDataSource {
        // The expression body leaves the return type to be inferred from fetch(), so changing the
        // service's response type silently changes this method's type for every caller.
        apiService.autoLogin(type).filterHttpCode()
    }.fetch()

    /**
     * 第三方快速登陆
     */
    fun openclientlogin(platform: String, token: String, nickname: String, headimgurl: String, sex: String, type: Int, hostAccount: String, openid: String) = SimpleDataSource {
        // Every argument except type is a String passed by position, so a swapped order here still
        // compiles and sends the wrong fields to the service.
        apiService.openclientlogin(platform, token, nickname, headimgurl, sex, type, hostAccount, openid).filterHttpCode()
    }.fetch()

    /**
     * 登录
     */
    fun login(account: String, password: String, hostAccount: String) = SimpleDataSource {
        apiService.login(account, password, hostAccount).filterHttpCode()
    }.fetch()

    /**
     * 验证码登录
     */
    fun loginByCode(cellphone: String, code: String, cid: String, hostAccount: String) = SimpleDataSource {
        apiService.loginByCode(cellphone, code, cid, hostAccount).filterHttpCode()
    }.fetch()

    /**
     * 一键登陆
     */
    fun onekeylogin(appId: String, appkey: String, accessToken: String, hostAccount: String) = SimpleDataSource {
        apiService.onekeylogin(appId, appkey, accessToken, hostAccount).filterHttpCode()
    }.fetch()

    /**
     * 游客登录
     */
    fun touristLogin(appId: String, imei: String, tune: String) = SimpleDataSource {
        apiService.touristLogin(appId, imei, tune).filterHttpCode()
    }.fetch()

}
