/*
 * Declares the search endpoints for Retrofit. Each method posts a form-encoded body built from its
 * @Field values and returns an Observable of a CommonListResult of SearchModel. The two
 * recommendation calls send only a page number, and searchResult also sends a keyword string.
 */
package com.galmeto.base.service.search

import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.SearchModel
import com.galmeto.base.bean.common.CommonListResult
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface SearchService {

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/search/searchRecommendedAnchor")
    @AutoApi
    fun searchRecommendedAnchor(@Field("page") page: Int): Observable<CommonListResult<SearchModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/search/searchRwRecommendedAnchor")
    @AutoApi
    fun searchRwRecommendedAnchor(@Field("page") page: Int): Observable<CommonListResult<SearchModel>>

    /**
     * kws goes through standard form encoding, so a space or ampersand in a keyword is escaped
     * instead of splitting the body into extra pairs.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/search/searchResult")
    @AutoApi
    fun searchResult(@Field("page") page: Int, @Field("kws") kws: String): Observable<CommonListResult<SearchModel>>
}
