/*
 * Declares three form-encoded POSTs under /v5/official/. Two of them, fetching messages and
 * marking them read, both parse CommonListResult<OfficialMsgBean>. The third, getUnReadSystemmsg,
 * parses its payload as a String inside CommonParseModel.
 */
package com.galmeto.base.service.official

import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.OfficialMsgBean
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface OfficialService {

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/official/getOfficialLastMessage")
    @AutoApi
    fun getOfficialLastMessage(@Field("num") num: Int, @Field("posi") posi: Int): Observable<CommonListResult<OfficialMsgBean>>

    /**
     * posi is a String here but an Int in getOfficialLastMessage. Both reach the server as text,
     * so 3 and "3" produce the same body.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/official/markOfficialMessageRead")
    @AutoApi
    fun markOfficialMessageRead(@Field("uid") uid: Int, @Field("last_id") last_id: Int, @Field("posi") posi: String): Observable<CommonListResult<OfficialMsgBean>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/official/getUnReadSystemmsg")
    @AutoApi
    fun getUnReadSystemmsg(@Field("num") num: Int): Observable<CommonParseModel<String>>
}
