/*
 * Declares gift and backpack endpoints under /v5/gift. Each is a form-encoded POST whose
 * Observable sends on subscription and is observed on the MAIN strategy. uid is typed Int where it
 * appears and auid String, and Retrofit sends both as text.
 */
package com.galmeto.base.service.gift

import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.GiftAnimationModel
import com.galmeto.base.bean.GiftModel
import com.galmeto.base.bean.GrabPinganBean
import com.galmeto.base.bean.NewGiftModel
import com.galmeto.base.bean.PackPropBean
import com.galmeto.base.bean.PackbackPropModel
import com.galmeto.base.bean.RucksackBuyGrabResult
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface GiftService {

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/gift/otherGrabList")
    @AutoApi
    fun otherGrabList(@Field("uid") uid: Int): Observable<CommonParseModel<GiftModel>>

    /**
     * Keyed by uid alone like otherGrabList, but it returns a list of PackbackPropModel instead of
     * one GiftModel.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/gift/rucksack")
    @AutoApi
    fun rucksack(@Field("uid") uid: Int): Observable<CommonListResult<PackbackPropModel>>

    /**
     * Eight fields mix Int values (type, gid, clickNum, comboGid, bagUid) with String ones (auid,
     * room_uid, send_auids).
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/gift/rucksackBuyGrab")
    @AutoApi
    fun rucksackBuyGrab(@Field("type") type: Int, @Field("auid") auid: String, @Field("gid") gid: Int, @Field("clickNum") clickNum: Int, @Field("room_uid") room_uid: String, @Field("comboGid") comboGid: Int, @Field("send_auids") send_auids: String, @Field("bagUid") bagUid: Int): Observable<CommonParseModel<RucksackBuyGrabResult>>

    /**
     * Both useprop overloads hit the same path. This one sends number and the next sends chooseId,
     * and the fourth argument's type, Int or String, selects between them.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/gift/useprop")
    @AutoApi
    fun useprop(@Field("roomUid") roomUid: Int, @Field("auid") auid: String, @Field("packItem") packItem: Int, @Field("number") number: Int): Observable<CommonParseModel<PackPropBean>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/gift/useprop")
    @AutoApi
    fun useprop(@Field("roomUid") roomUid: Int, @Field("auid") auid: String, @Field("packItem") packItem: Int, @Field("chooseId") chooseId: String): Observable<CommonParseModel<PackPropBean>>

    /**
     * The result binds to the nested GiftAnimationModel.DataBean rather than the outer model; num
     * is an Int and the ids are Strings.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/gift/kmvideobuygrab")
    @AutoApi
    fun kmvideobuygrab(@Field("from_type") from_type: String, @Field("num") num: Int, @Field("receiveId") receiveId: String, @Field("giftId") giftId: String, @Field("authid") authid: String): Observable<CommonParseModel<GiftAnimationModel.DataBean>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/gift/chooseSafetyGrab")
    @AutoApi
    fun chooseSafetyGrab(@Field("prid") prid: String): Observable<CommonParseModel<GrabPinganBean>>

    /**
     * user_type is sent as text, and the result binds to NewGiftModel.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/gift/allgrab")
    @AutoApi
    fun allgrab(@Field("uid") uid: Int, @Field("auid") auid: String, @Field("user_type") user_type: String): Observable<CommonParseModel<NewGiftModel>>
}
