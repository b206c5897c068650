/*
 * Declares the Retrofit endpoints for moments: likes, shares and share confirmation, deletion,
 * reports, view counts, short videos, comments and replies with their likes, unread reminders, and
 * paged moment lists. Each method only builds a request. Callers get an RxJava Observable and must
 * subscribe before the call runs. POST methods with @FormUrlEncoded send their @Field values as a
 * form body, while commentList and replyList use @GET and put their @Query values in the URL.
 * Paging uses last_id for the video and moment lists and cpi for the activity, comment and reply
 * lists. Every method carries the same RenovaceThread MAIN observe strategy and an AutoApi marker.
 */
package com.galmeto.base.service.moment

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.CommentBean
import com.galmeto.base.bean.DeleteBean
import com.galmeto.base.bean.LastIdModel
import com.galmeto.base.bean.MomentCommentBean
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.bean.MomentMsg
import com.galmeto.base.bean.MomentShare
import com.galmeto.base.bean.MomentVideo
import com.galmeto.base.bean.MomontLike
import com.galmeto.base.bean.ReplyBean
import com.galmeto.base.bean.ShareConfirm
import com.galmeto.base.bean.SingMomentModel
import com.galmeto.base.bean.SingShortVideo
import com.galmeto.base.bean.UnReadMomentMsg
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Each path starts with "/", so Retrofit resolves it from the host root and ignores any path
 * segment of the base URL. The prefixes (/v5/qiyu500, /v5/qiyu520, /v5/qiyu510, /app) differ
 * between endpoints, so moving an endpoint means changing its full path here.
 */
interface MomentService {


    /**
     * 动态点赞或取消赞：
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/qiyu500/like")
    @AutoApi
    fun momentLike(@Field("uid") uid: String, @Field("authid") authid: String, @Field("type") type: Int): Observable<CommonParseModel<MomontLike>>

    /**
     * 动态分享 生成分享参数给第三方
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/qiyu500/share")
    @AutoApi
    fun shareMoment(@Field("uid") uid: String, @Field("authid") authid: String): Observable<CommonParseModel<MomentShare>>


    /**
     * The Kotlin parameter is named id but is sent under the form key authid, the same key that
     * like and share use. The result is CommonParseModel<Unit>, which carries no payload.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/qiyu500/destroy")
    @AutoApi
    fun destroy(@Field("uid") uid: String, @Field("authid") id: String): Observable<CommonParseModel<Unit>>


    /**
     * 分享确认的时候调用此接口记录分享次数
     * authRandStr 服务器返回
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/qiyu500/shareConfirm")
    @AutoApi
    fun shareConfirm(@Field("uid") uid: String, @Field("authid") authid: String, @Field("authRandStr") authRandStr: String): Observable<CommonParseModel<ShareConfirm>>


    /**
     * 短视频列表的数据
     **/
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/qiyu500/shortVideo")
    @AutoApi
    fun shortVideo(@Field("last_id") last_id: String, @Field("uid") uid: String): Observable<CommonParseModel<LastIdModel<MomentVideo>>>


    /**
     * 根据singleid 直接返回 动态信息
     **/
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/qiyu500/singmoment")
    @AutoApi
    fun singmoment(@Field("singleid") singleid: String, @Field("uid") uid: String): Observable<CommonParseModel<SingMomentModel>>

    /**
     * Fetches one short video by authid, while singmoment keys on singleid. The result type
     * SingShortVideo differs from MomentVideo, the item type that shortVideo returns.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/qiyu500/singleShortVideo")
    @AutoApi
    fun singleShortVideo(@Field("authid") authid: String, @Field("uid") uid: String): Observable<CommonParseModel<SingShortVideo>>

    /**
     * Unlike most endpoints here, this one returns CommonListResult instead of CommonParseModel
     * and sets filterCommonParseModel = false on AutoApi. cpi is the paging value and is passed as
     * a String.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/qiyu520/momentActivity")
    @AutoApi(filterCommonParseModel = false)
    fun momentActivity(@Field("uid") uid: String, @Field("cpi") cpi: String): Observable<CommonListResult<MomentMsg>>

    /**
     * 获取提醒数目
     **/
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/qiyu520/getUnreadInfo")
    @AutoApi
    fun getUnreadInfo(@Field("uid") uid: String): Observable<CommonParseModel<UnReadMomentMsg>>

    /**
     * 重置提醒
     **/
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST(" /v5/qiyu520/setRead")
    @AutoApi
    fun setRead(@Field("uid") uid: String): Observable<CommonParseModel<Unit>>

    /**
     * 评论一条动态
     **/
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/qiyu520/comment")
    @AutoApi
    fun comment(@Field("authid") authid: String,@Field("uid") uid: String,@Field("type") type: String,@Field("content") content: String): Observable<CommonParseModel<CommentBean>>

    /**
     * This is a GET, so all four values go into the query string rather than a form body. The
     * whole page comes back as one MomentCommentBean, not in a list wrapper.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("/v5/qiyu520/commentList")
    @AutoApi
    fun commentList(@Query("authid") authid: String, @Query("uid") uid: String, @Query("type") type: String, @Query("cpi") cpi: String): Observable<CommonParseModel<MomentCommentBean>>


    /**
     * 回复评论
     **/
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/qiyu520/reply")
    @AutoApi
    fun reply(@Field("id") id: String, @Field("content") content: String,@Field("uid") uid: String): Observable<CommonParseModel<ReplyBean>>

    /**
     * Pages the replies under one id with cpi and returns CommonListResult<ReplyBean>. ReplyBean
     * is the same item type that reply returns for a single posted reply.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("/v5/qiyu520/replyList")
    @AutoApi
    fun replyList(@Query("id") id: String, @Query("uid") uid: String, @Query("cpi") cpi: String): Observable<CommonListResult<ReplyBean>>

    /**
     * 评论点赞
     * datatype  1=>评论点赞、回复点赞
     * target 评论 = comment 回复 = reply
     * id  评论 = commentid 回复 = replyid
     **/
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/qiyu520/like")
    @AutoApi
    fun commentLike(@Field("datatype") datatype: String, @Field("target") target: String, @Field("uid") uid: String, @Field("id") id: String): Observable<CommonListResult<Unit>>


    /**
     * 删除评论回复
     **/
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/qiyu520/delcomment")
    @AutoApi
    fun delcomment(@Field("id") id: String): Observable<CommonParseModel<DeleteBean>>

    /**
     * All ids go in the single String field authids, so the caller decides how they are joined.
     * The response carries no data.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/qiyu510/viewCount")
    @AutoApi
    fun viewCount(@Field("authids") authids: String): Observable<CommonParseModel<Unit>>


    /**
     * Sends the report text as content together with uid and authid. Like destroy, it returns only
     * the status wrapper with Unit data.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/qiyu500/reportMoment")
    @AutoApi
    fun reportMoment(@Field("uid") uid: String, @Field("authid") authid: String, @Field("content") content: String): Observable<CommonParseModel<Unit>>


    /**
     *
     * 动态列表
     *
     * @params last_id String 类型 翻页key，此列表的最后一条动态ID
     * @params muid string 类型 被看人id
     * @params singleid string 类型 单个ID拉取
     * @params from_type string 类型 入口标示
     * @params topic_sort 排序方式
     * @params topic_id
     * @params topic_name
     * @params is_fine 默认 "0"
     * @params list_num 条数
     * @return LastIdModel
     * @see LastIdModel
     *
     **/
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/app/momentList")
    @AutoApi(keys = ["is_fine"], defaultValues = ["\"0\""])
    fun momentList(@Field("topic_name") topic_name: String, @Field("last_id") last_id: String, @Field("uid") uid: String, @Field("muid") muid: String, @Field("singleid") singleid: String, @Field("from_type") from_type: String, @Field("topic_sort") topic_sort: String, @Field("topic_id") topic_id: String, @Field("is_fine") is_fine: String, @Field("list_num") list_num: Int): Observable<CommonParseModel<LastIdModel<MomentModel>>>

    /**
     * Posts the same fields as momentList, but to /app/rwmomentList and without list_num, so no
     * page size is sent. is_fine gets the same AutoApi default, the quoted string "0".
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/app/rwmomentList")
    @AutoApi(keys = ["is_fine"], defaultValues = ["\"0\""])
    fun rwMomentList(
            @Field("topic_name") topic_name: String,
            @Field("last_id") last_id: String,
            @Field("uid") uid: String,
            @Field("muid") muid: String,
            @Field("singleid") singleid: String,
            @Field("from_type") from_type: String,
            @Field("topic_sort") topic_sort: String,
            @Field("topic_id") topic_id: String,
            @Field("is_fine") is_fine: String
    ): Observable<CommonParseModel<LastIdModel<MomentModel>>>
}
