package com.example.module_fangroup

import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** An anchor's fan group on the app server. */
interface FanService {
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/fan/realLoveInfo")
    @AutoApi
    fun realLoveInfo(@Field("uid") uid: Int, @Field("auid") auid: Int): Observable<CommonParseModel<RealLoveBean>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/fan/quitFanGroup")
    @AutoApi
    fun quitFanGroup(@Field("uid") uid: String, @Field("auid") auid: String): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/fan/groupMembers")
    @AutoApi
    fun groupMembers(@Field("auid") auid: String, @Field("page") page: Int): Observable<CommonListResult<RealLoveBean.MemberBean>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/fan/groupGoals")
    @AutoApi
    fun groupGoals(@Field("auid") auid: String): Observable<CommonListResult<RealLoveBean.GoalBean>>
}
