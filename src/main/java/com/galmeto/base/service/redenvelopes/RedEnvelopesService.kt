/*
 * Declares the two /v5/redenvelopes/ POSTs. RedEnvelopesReposity calls them through its apiService
 * and wraps each in SimpleDataSource with filterHttpCode. Callers of that class therefore receive
 * the bare RedpacketModel or RoomRedpackOpenResult, not the CommonParseModel declared here.
 */
package com.galmeto.base.service.redenvelopes

import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.RedpacketModel
import com.galmeto.base.bean.RoomRedpackOpenResult
import com.galmeto.base.bean.common.CommonParseModel
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface RedEnvelopesService {
    /**
     * money and num are Strings, so their format is the caller's. Each subscription to the result
     * sends a new request.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/redenvelopes/sendRoomRedPack")
    @AutoApi
    fun sendRoomRedPack(
        @Field("uid") uid: Int, @Field("auid") auid: String, @Field("nickname") nickname: String,
        @Field("money") money: String, @Field("num") num: String, @Field("type") type: String
    ): Observable<CommonParseModel<RedpacketModel>>

    /**
     * openRoomRedPack sends uid as an Int, written as decimal text, alongside auid and the
     * envelope id.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/redenvelopes/openRoomRedPack")
    @AutoApi
    fun openRoomRedPack(@Field("uid") uid: Int, @Field("auid") auid: String, @Field("id") id: String): Observable<CommonParseModel<RoomRedpackOpenResult>>
}
