/*
 * Declares game endpoints under /v5/game as a Retrofit interface. Each method is a form-encoded
 * POST whose Observable sends the request on subscription and is observed on the MAIN strategy.
 * The two getTurnplateRecordLog overloads share one path and differ only in whether uid is sent.
 */
package com.galmeto.base.service.game

import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.FortifiedProp
import com.galmeto.base.bean.FortifiedResult
import com.galmeto.base.bean.GameTurnplate
import com.galmeto.base.bean.LuckyPanResult
import com.galmeto.base.bean.LuckyRecord
import com.galmeto.base.bean.MopointsBean
import com.galmeto.base.bean.TurnplateTechfit
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface GameService {

    /**
     * All five values are Int and sent as decimal text, for example
     * uid=3&gold=100&count=10&price=10&type=1.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/game/buyTurnplate")
    @AutoApi
    fun buyTurnplate(@Field("uid") uid: Int, @Field("gold") gold: Int, @Field("count") count: Int, @Field("price") price: Int, @Field("type") type: Int): Observable<CommonParseModel<LuckyPanResult>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/game/getIntensifyPot")
    @AutoApi
    fun getIntensifyPot(@Field("uid") uid: Int): Observable<CommonListResult<FortifiedProp>>

    /**
     * Sends uid, auid, packId and type and returns a FortifiedResult, while getIntensifyPot lists
     * FortifiedProp.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/game/setIntensifyPot")
    @AutoApi
    fun setIntensifyPot(@Field("uid") uid: Int, @Field("auid") auid: Int, @Field("packId") packId: Int, @Field("type") type: Int): Observable<CommonParseModel<FortifiedResult>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/game/getTurnplateRecordLog")
    @AutoApi
    fun getTurnplateRecordLog(@Field("uid") uid: Int, @Field("num") num: Int): Observable<CommonListResult<LuckyRecord>>

    /**
     * Sends only num, so the body is num=<n>; a call with one argument resolves to this overload.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/game/getTurnplateRecordLog")
    @AutoApi
    fun getTurnplateRecordLog(@Field("num") num: Int): Observable<CommonListResult<LuckyRecord>>

    /**
     * type is a String here, though most game fields are Int.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/game/getMopoints")
    @AutoApi
    fun getMopoints(@Field("uid") uid: Int, @Field("type") type: String): Observable<CommonParseModel<MopointsBean>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/game/getTurnplateTechfit")
    @AutoApi
    fun getTurnplateTechfit(@Field("uid") uid: Int): Observable<CommonParseModel<TurnplateTechfit>>

    /**
     * Binds to GameTurnplate, a different model from the one getTurnplateTechfit returns.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/game/gameLevel")
    @AutoApi
    fun gameLevel(@Field("uid") uid: Int): Observable<CommonParseModel<GameTurnplate>>
}
