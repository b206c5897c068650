/*
 * Declares two paged POST endpoints under /v5/fansfollowlist with the same form fields, page, type
 * and id. Both bind each list item to CpncernModel and are observed on the MAIN strategy.
 */
package com.galmeto.base.service.fansfollowlist

import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.CpncernModel
import com.galmeto.base.bean.common.CommonListResult
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface FansFollowListService {

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/fansfollowlist/getFansList")
    @AutoApi
    fun getFansList(@Field("page") page: Int, @Field("type") type: Int, @Field("id") id: Int): Observable<CommonListResult<CpncernModel>>

    /**
     * Differs from getFansList only in its path, so the same arguments reach the other list.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/fansfollowlist/getMyConcernList")
    @AutoApi
    fun getMyConcernList(@Field("page") page: Int, @Field("type") type: Int, @Field("id") id: Int): Observable<CommonListResult<CpncernModel>>
}
