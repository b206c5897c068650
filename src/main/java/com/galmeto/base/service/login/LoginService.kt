/*
 * Declares the /v5/login/ requests. Each is a form-encoded POST whose result is one LoginModel
 * inside CommonParseModel, whatever credentials were sent. The methods differ only in what goes
 * into the body: an account and password, a phone and code, profile fields, access tokens, or
 * device fields. None needs another to be called first, and each subscription to a returned
 * Observable sends its request again.
 */
package com.galmeto.base.service.login

import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.common.CommonParseModel
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface LoginService {

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/login/autoLogin")
    @AutoApi
    fun autoLogin(@Field("type") type: Int): Observable<CommonParseModel<LoginModel>>

    /**
     * All eight fields except type are Strings, so the compiler cannot catch two swapped
     * arguments. Passing them in the exact order of this signature, or by name, keeps each value
     * under its own key.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/login/openclientlogin")
    @AutoApi
    fun openclientlogin(@Field("platform") platform: String, @Field("token") token: String, @Field("nickname") nickname: String, @Field("headimgurl") headimgurl: String, @Field("sex") sex: String, @Field("type") type: Int, @Field("hostAccount") hostAccount: String, @Field("openid") openid: String): Observable<CommonParseModel<LoginModel>>

    /**
     * password goes into the body as passed, changed only by form URL encoding, so "a&b" is sent
     * as password=a%26b.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/login/login")
    @AutoApi
    fun login(@Field("account") account: String, @Field("password") password: String, @Field("hostAccount") hostAccount: String): Observable<CommonParseModel<LoginModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/login/loginByCode")
    @AutoApi
    fun loginByCode(@Field("cellphone") cellphone: String, @Field("code") code: String, @Field("cid") cid: String, @Field("hostAccount") hostAccount: String): Observable<CommonParseModel<LoginModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/login/onekeylogin")
    @AutoApi
    fun onekeylogin(@Field("appId") appId: String, @Field("appkey") appkey: String, @Field("accessToken") accessToken: String, @Field("hostAccount") hostAccount: String): Observable<CommonParseModel<LoginModel>>

    /**
     * touristLogin sends appId with imei and tune instead of user credentials, yet parses the same
     * LoginModel as the other logins.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/login/touristLogin")
    @AutoApi
    fun touristLogin(@Field("appId") appId: String, @Field("imei") imei: String, @Field("tune") tune: String): Observable<CommonParseModel<LoginModel>>
}
