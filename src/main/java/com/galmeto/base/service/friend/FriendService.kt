/*
 * Declares the Retrofit endpoint that FriendReposity calls. It is a form-encoded POST that sends
 * uid and app as form fields and answers with a CommonListResult of FriendGZModel.
 */
package com.galmeto.base.service.friend

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.FriendGZModel
import com.galmeto.base.bean.common.CommonListResult

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface FriendService {

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/smallPackage/livelistWithoutGZ")
    @FormUrlEncoded
    @AutoApi
    fun getLivelistWithoutGZ(
        @Field("uid") uid: String,
        @Field("app") app: Int
    ): Observable<CommonListResult<FriendGZModel>>
}
