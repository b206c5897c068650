/*
 * Declares Retrofit requests for the server's /v5/live/ endpoints. Every method is a form-encoded
 * POST whose @Field arguments make up the body in parameter order, so liveList("12", "0", 20)
 * sends uid=12&posi=0&size=20. Each returns an RxJava 2 Observable of the parsed body:
 * CommonListResult for lists, CommonParseModel for single objects, and in one case AvRoomResponse
 * read directly. The interface keeps no state and needs no order of calls. Each subscription to a
 * returned Observable sends its request again.
 */
package com.galmeto.base.service.live

import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.AvRoomResponse
import com.galmeto.base.bean.BannerModel
import com.galmeto.base.bean.EntenModel
import com.galmeto.base.bean.HomeTextBean
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.MangerModel
import com.galmeto.base.bean.NearAllBean
import com.galmeto.base.bean.PKRankModel
import com.galmeto.base.bean.RaceBean
import com.galmeto.base.bean.RaceStartBean
import com.galmeto.base.bean.RankingListModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface LiveService {

    /**
     * liveList and rwLiveList take the same three fields and parse the same
     * CommonListResult<LiveModel>; only the path differs. A caller can switch between them without
     * changing how it reads the result.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/live/liveList")
    @AutoApi
    fun liveList(@Field("uid") uid: String, @Field("posi") posi: String, @Field("size") size: Int): Observable<CommonListResult<LiveModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/live/rwLiveList")
    @AutoApi
    fun rwLiveList(@Field("uid") uid: String, @Field("posi") posi: String, @Field("size") size: Int): Observable<CommonListResult<LiveModel>>

    /**
     * Sends only uid. Unlike liveList it has no posi or size fields, so the whole result arrives
     * in one CommonListResult.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/live/liveGuanzhuList")
    @AutoApi
    fun liveGuanzhuList(@Field("uid") uid: String): Observable<CommonListResult<LiveModel>>

    /**
     * longitude and latitude are Strings, so their text format is the caller's choice. "116.4" and
     * "116.400000" reach the server as different bodies.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/live/newFollowList")
    @AutoApi
    fun newFollowList(@Field("uid") uid: String, @Field("longitude") longitude: String, @Field("latitude") latitude: String): Observable<CommonListResult<LiveModel>>

    /**
     * Takes the same three fields as newFollowList but parses one NearAllBean inside
     * CommonParseModel rather than a list. rwNewNearbyList below has the same shape under another
     * path.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/live/nearbyList")
    @AutoApi
    fun nearbyList(@Field("uid") uid: String, @Field("longitude") longitude: String, @Field("latitude") latitude: String): Observable<CommonParseModel<NearAllBean>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/live/rwNewNearbyList")
    @AutoApi
    fun rwNewNearbyList(@Field("uid") uid: String, @Field("longitude") longitude: String, @Field("latitude") latitude: String): Observable<CommonParseModel<NearAllBean>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/live/getHotLiveBanner")
    @AutoApi
    fun getHotLiveBanner(@Field("uid") uid: String): Observable<CommonListResult<BannerModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/live/homeText")
    @AutoApi
    fun homeText(@Field("uid") uid: String): Observable<CommonListResult<HomeTextBean>>

    /**
     * secret travels as an ordinary form field in the POST body, and the Int type is written as
     * decimal text, for example type=1.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/live/getEntenModel")
    @AutoApi
    fun getEntenModel(@Field("auid") auid: String, @Field("rid") rid: String, @Field("secret") secret: String, @Field("type") type: Int): Observable<CommonParseModel<EntenModel>>

    /**
     * Takes the same six fields, in the same order, as getGroupManagerBlack, but its list items
     * are typed Any, so nothing here gives them fields. RoomService.getGroupManage is a separate
     * request with its own path and field set.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/live/getGroupManage")
    @AutoApi
    fun getGroupManage(@Field("page") page: Int, @Field("uid") uid: String, @Field("adminUid") adminUid: String, @Field("command") command: String, @Field("type") type: String, @Field("size") size: Int): Observable<CommonListResult<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/live/getGroupManagerBlack")
    @AutoApi
    fun getGroupManagerBlack(@Field("page") page: Int, @Field("uid") uid: String, @Field("adminUid") adminUid: String, @Field("command") command: String, @Field("type") type: String, @Field("size") size: Int): Observable<CommonListResult<MangerModel>>

    /**
     * This is the only method here whose body is read straight into its own type, AvRoomResponse,
     * rather than CommonParseModel or CommonListResult. Handling written for those wrappers does
     * not apply to it.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/live/getAvRoom")
    @AutoApi
    fun getAvRoom(@Field("roomId") roomId: Int): Observable<AvRoomResponse>

    /**
     * getRankingList sends page, posi and type and returns a list. getPKRanking below drops posi
     * and returns one PKRankModel.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/live/getRankingList")
    @AutoApi
    fun getRankingList(@Field("page") page: Int, @Field("posi") posi: String, @Field("type") type: String): Observable<CommonListResult<RankingListModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/live/getPKRanking")
    @AutoApi
    fun getPKRanking(@Field("page") page: Int, @Field("type") type: String): Observable<CommonParseModel<PKRankModel>>

    /**
     * setHideRank and cancelHideRank send identical fields, so the path alone decides which action
     * the server takes. Their CommonParseModel<Any> result carries no typed payload.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/live/setHideRank")
    @AutoApi
    fun setHideRank(@Field("page") page: Int, @Field("posi") posi: String, @Field("auid") auid: String): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/live/cancelHideRank")
    @AutoApi
    fun cancelHideRank(@Field("page") page: Int, @Field("posi") posi: String, @Field("auid") auid: String): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/live/getNewUserAnchorPush")
    @AutoApi
    fun getNewUserAnchorPush(@Field("page") page: Int): Observable<CommonListResult<LiveModel>>

    /**
     * uid is an Int here, while most methods in this interface take it as a String. Both forms are
     * written into the body as the same text, so 42 goes out as uid=42 either way.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/live/addClickFunctionNum")
    @AutoApi
    fun addClickFunctionNum(@Field("uid") uid: Int, @Field("posi") posi: String, @Field("type") type: String): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/live/getTjAnchorList")
    @AutoApi
    fun getTjAnchorList(@Field("auid") auid: String): Observable<CommonListResult<LiveModel>>

    /**
     * ids is a single String field, so several ids must be joined by the caller before the call.
     * The separator is whatever that caller uses.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/live/randRmListLive")
    @AutoApi
    fun randRmListLive(@Field("uid") uid: String, @Field("ids") ids: String): Observable<CommonListResult<LiveModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/live/luckView")
    @AutoApi
    fun luckView(@Field("room_uid") room_uid: String): Observable<CommonParseModel<RaceBean>>

    /**
     * All six fields are Strings, so numbers such as coin_num go out exactly as the caller formats
     * them. The snake_case names are wire keys and must match character for character.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/live/luckAnnounce")
    @AutoApi
    fun luckAnnounce(@Field("room_uid") room_uid: String, @Field("dell_uid") dell_uid: String, @Field("type_id") type_id: String, @Field("coin_num") coin_num: String, @Field("grab_id") grab_id: String, @Field("num_limit_id") num_limit_id: String): Observable<CommonParseModel<Any>>

    /**
     * luckView and luckDexctxt are both keyed only by room_uid and parse RaceBean and
     * RaceStartBean respectively.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/live/luckDexctxt")
    @AutoApi
    fun luckDexctxt(@Field("room_uid") room_uid: String): Observable<CommonParseModel<RaceStartBean>>
}
