/*
 * Declares the Retrofit requests under /v5/room/. They cover play and push URLs, talk lists,
 * starting and ending a live, gifts, PK requests, tasks, mail, the Sanguo calls and the hanada
 * calls. Most are form-encoded POSTs whose @Field arguments form the body in parameter order; the
 * few methods with no arguments are plain GETs. Results arrive as RxJava 2 Observables of
 * CommonParseModel or CommonListResult, except a handful read straight into their own bean. The
 * interface keeps no state, and each subscription to a returned Observable sends its request
 * again, which repeats any server-side effect.
 */
package com.galmeto.base.service.room

import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.ActivityPlayUrlBean
import com.galmeto.base.bean.AllTaskBean
import com.galmeto.base.bean.BannerModel
import com.galmeto.base.bean.BetBean
import com.galmeto.base.bean.BuyFlowerBean
import com.galmeto.base.bean.ChristmasBean
import com.galmeto.base.bean.CoinBean
import com.galmeto.base.bean.CoinProcessBean
import com.galmeto.base.bean.DailyTask
import com.galmeto.base.bean.EndLiveModel
import com.galmeto.base.bean.FinishTaskBean
import com.galmeto.base.bean.FirstLiveBean
import com.galmeto.base.bean.FlowerFieldListBean
import com.galmeto.base.bean.FlowerFieldNoticeBean
import com.galmeto.base.bean.FlowerShopBean
import com.galmeto.base.bean.FriendPlayUrlBean
import com.galmeto.base.bean.GainFlowerBean
import com.galmeto.base.bean.GiftAnimationModel
import com.galmeto.base.bean.GiftTypeBean
import com.galmeto.base.bean.GuardWeek
import com.galmeto.base.bean.HotrankModel
import com.galmeto.base.bean.InviteModel
import com.galmeto.base.bean.IsRechargeModel
import com.galmeto.base.bean.LimitGameLvModel
import com.galmeto.base.bean.LinkMicInfoBean
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.LunboBean
import com.galmeto.base.bean.MailBoxItemBean
import com.galmeto.base.bean.MailDetailBean
import com.galmeto.base.bean.MailPropMsgBean
import com.galmeto.base.bean.MailSearchUserBean
import com.galmeto.base.bean.MailSendResultBean
import com.galmeto.base.bean.MamberModel
import com.galmeto.base.bean.MaotaiHeadBean
import com.galmeto.base.bean.MtGrabFlowBean
import com.galmeto.base.bean.MtLuckyUserBean
import com.galmeto.base.bean.MyCapitalModel
import com.galmeto.base.bean.MysteriousAndFreeGiftModel
import com.galmeto.base.bean.NoReadMailBean
import com.galmeto.base.bean.OpenGeneralBean
import com.galmeto.base.bean.PKLiveAnchorBean
import com.galmeto.base.bean.PKStateBean
import com.galmeto.base.bean.PKStreamBean
import com.galmeto.base.bean.PKValueBean
import com.galmeto.base.bean.PkProcessNewBean
import com.galmeto.base.bean.PlantBean
import com.galmeto.base.bean.PushUrlModel
import com.galmeto.base.bean.RecordBean
import com.galmeto.base.bean.RenewalBean
import com.galmeto.base.bean.ResultBean
import com.galmeto.base.bean.RewordBean
import com.galmeto.base.bean.RoomGameModel
import com.galmeto.base.bean.RoomInfoBean
import com.galmeto.base.bean.RoomState
import com.galmeto.base.bean.RoomUserInfoBean
import com.galmeto.base.bean.SanguoBean
import com.galmeto.base.bean.SeedLisetBean
import com.galmeto.base.bean.SelfCameraBean
import com.galmeto.base.bean.SendMailOverBean
import com.galmeto.base.bean.SendTop
import com.galmeto.base.bean.ShareBean
import com.galmeto.base.bean.ShareModel
import com.galmeto.base.bean.ShellBean
import com.galmeto.base.bean.ShowMagicBoxBean
import com.galmeto.base.bean.StartLiveModel
import com.galmeto.base.bean.Switch
import com.galmeto.base.bean.TransBean
import com.galmeto.base.bean.UsepropConfigModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface RoomService {

    /**
     * getBigPlayUrl and getSmallPlayUrl both send liverId and viewerId but differ in their third
     * field, muid versus suid. Both parse a PushUrlModel.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/getBigPlayUrl")
    @AutoApi
    fun getBigPlayUrl(@Field("liverId") liverId: String, @Field("viewerId") viewerId: String, @Field("muid") muid: String): Observable<CommonParseModel<PushUrlModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/getSmallPlayUrl")
    @AutoApi
    fun getSmallPlayUrl(@Field("liverId") liverId: String, @Field("viewerId") viewerId: String, @Field("suid") suid: String): Observable<CommonParseModel<PushUrlModel>>

    /**
     * cross is a String, so its text form is the caller's choice. The result is the same
     * PushUrlModel type that mypushurl returns.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/getLinkPushUrl")
    @AutoApi
    fun getLinkPushUrl(@Field("liverId") liverId: String, @Field("viewerId") viewerId: String, @Field("cross") cross: String): Observable<CommonParseModel<PushUrlModel>>

    /**
     * getActivityPlayUrl and getJyPlayUrl both take only liverId and return lists, of
     * ActivityPlayUrlBean and FriendPlayUrlBean respectively.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/getActivityPlayUrl")
    @AutoApi
    fun getActivityPlayUrl(@Field("liverId") liverId: String): Observable<CommonListResult<ActivityPlayUrlBean>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/getJyPlayUrl")
    @AutoApi
    fun getJyPlayUrl(@Field("liverId") liverId: String): Observable<CommonListResult<FriendPlayUrlBean>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/lunboConfig")
    @AutoApi
    fun lunboConfig(@Field("uid") uid: String): Observable<CommonParseModel<LunboBean>>

    /**
     * outTalk and outJyRoom send the same room_uid, admin_uid and dell_uid to different paths. All
     * three are positional Strings, so swapping admin_uid and dell_uid still compiles but sends
     * the values under the wrong keys.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/outTalk")
    @AutoApi
    fun outTalk(@Field("room_uid") room_uid: String, @Field("admin_uid") admin_uid: String, @Field("dell_uid") dell_uid: String): Observable<CommonParseModel<Any>>

    /**
     * actPhoneMsg and actPhoneMsgFriend take identical fields, so only the path tells the server
     * which one was called.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/actPhoneMsg")
    @AutoApi
    fun actPhoneMsg(@Field("auid") auid: String, @Field("type") type: String): Observable<CommonParseModel<Any>>

    /**
     * successPushLog sends talk_logid then dell_uid, while failPushLog puts room_uid first.
     * successJyPushLog and failJyPushLog repeat these two shapes.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/successPushLog")
    @AutoApi
    fun successPushLog(@Field("talk_logid") talk_logid: String, @Field("dell_uid") dell_uid: String): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/failPushLog")
    @AutoApi
    fun failPushLog(@Field("room_uid") room_uid: String, @Field("talk_logid") talk_logid: String, @Field("dell_uid") dell_uid: String): Observable<CommonParseModel<Any>>

    /**
     * changePhone and changeMicroPhone send the same auid, uid and type, so only the path
     * separates them.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/changePhone")
    @AutoApi
    fun changePhone(@Field("auid") auid: String, @Field("uid") uid: String, @Field("type") type: String): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/changeMicroPhone")
    @AutoApi
    fun changeMicroPhone(@Field("auid") auid: String, @Field("uid") uid: String, @Field("type") type: String): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/actPhoneMsgFriend")
    @AutoApi
    fun actPhoneMsgFriend(@Field("auid") auid: String, @Field("type") type: String): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/changeCameraStatus")
    @AutoApi
    fun changeCameraStatus(@Field("auid") auid: String, @Field("type") type: String): Observable<CommonParseModel<Any>>

    /**
     * changeCameraActive sends target_uid in addition to the auid and type that changeCameraStatus
     * sends.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/changeCameraActive")
    @AutoApi
    fun changeCameraActive(@Field("auid") auid: String, @Field("target_uid") target_uid: String, @Field("type") type: String): Observable<CommonParseModel<Any>>

    /**
     * Returns one AllTaskBean for the whole talk list, not a CommonListResult of entries.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/talkList")
    @AutoApi
    fun talkList(@Field("auid") auid: String): Observable<CommonParseModel<AllTaskBean>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/changePhoneStatus")
    @AutoApi
    fun changePhoneStatus(@Field("auid") auid: String, @Field("type") type: String): Observable<CommonParseModel<Any>>

    /**
     * applyTalk and applyJyRoom send the same room_uid and dell_uid and differ only in path.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/applyTalk")
    @AutoApi
    fun applyTalk(@Field("room_uid") room_uid: String, @Field("dell_uid") dell_uid: String): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/quitTalk")
    @AutoApi
    fun quitTalk(@Field("auid") auid: String, @Field("uid") uid: String): Observable<CommonParseModel<Any>>

    /**
     * index is a String, so a position such as 2 goes out as index=2. handle_uid is snake_case
     * while auid is not, and each key must match exactly.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/changeTalkList")
    @AutoApi
    fun changeTalkList(@Field("auid") auid: String, @Field("index") index: String, @Field("handle_uid") handle_uid: String): Observable<CommonParseModel<Any>>

    /**
     * status is an Int. receiveJyInviteTalk sends the same talk_logid and status but keys the room
     * by room_uid instead of liverId.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/receiveInviteTalk")
    @AutoApi
    fun receiveInviteTalk(@Field("liverId") liverId: String, @Field("talk_logid") talk_logid: String, @Field("status") status: Int): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/enterexception")
    @AutoApi
    fun enterexception(@Field("userId") userId: String, @Field("liverId") liverId: String, @Field("roomId") roomId: String): Observable<CommonParseModel<Any>>

    /**
     * cpi is a String here but an Int in canPKLiveAnchorList and the mail lists. Either way it
     * reaches the server as decimal text.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/getAllLiveRoom")
    @AutoApi
    fun getAllLiveRoom(@Field("posi") posi: String, @Field("v") v: String, @Field("cpi") cpi: String, @Field("uid") uid: String): Observable<CommonListResult<LiveModel>>

    /**
     * orderNum is the only Int field; uid and rid are Strings.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/getOutroom")
    @AutoApi
    fun getOutroom(@Field("uid") uid: String, @Field("rid") rid: String, @Field("orderNum") orderNum: Int): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/mypushurl")
    @AutoApi
    fun mypushurl(@Field("uid") uid: String): Observable<CommonParseModel<PushUrlModel>>

    /**
     * Eleven String fields share one type, so the compiler cannot catch two swapped arguments;
     * named arguments prevent silent swaps. Values are form URL encoded, so a title such as "A&B"
     * is sent as title=A%26B and cannot split the body.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/startlive")
    @AutoApi
    fun startlive(@Field("uid") uid: String, @Field("username") username: String, @Field("avatar") avatar: String, @Field("secret") secret: String, @Field("title") title: String, @Field("cover") cover: String, @Field("chatRoomId") chatRoomId: String, @Field("avRoomId") avRoomId: String, @Field("longitude") longitude: String, @Field("latitude") latitude: String, @Field("address") address: String): Observable<CommonParseModel<StartLiveModel>>

    /**
     * timespan is a String, so its units and format are whatever the caller writes.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/setnospeaking")
    @AutoApi
    fun setnospeaking(@Field("uid") uid: String, @Field("delluid") delluid: String, @Field("crid") crid: String, @Field("type") type: String, @Field("timespan") timespan: String): Observable<CommonParseModel<Any>>

    /**
     * Sends the same six fields, in the same order, as isInBlackList. The paths differ, and this
     * one parses CommonParseModel<Any> while isInBlackList parses CommonListResult<Any>.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/getGroupManage")
    @AutoApi
    fun getGroupManage(@Field("uid") uid: String, @Field("adminUid") adminUid: String, @Field("command") command: String, @Field("type") type: String, @Field("dellUid") dellUid: String, @Field("cpi") cpi: String): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/inviteOpenStarCard")
    @AutoApi
    fun inviteOpenStarCard(@Field("uid") uid: String, @Field("inviteUid") inviteUid: String, @Field("roomId") roomId: String): Observable<CommonParseModel<Any>>

    /**
     * The field key is ingore, and that exact spelling is what goes into the body. ingore is an
     * Int, written as decimal text.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/todayIngoreInvite")
    @AutoApi
    fun todayIngoreInvite(@Field("uid") uid: String, @Field("ingore") ingore: Int): Observable<CommonParseModel<Any>>

    /**
     * logId is a String and type an Int.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/setInviteStarCard")
    @AutoApi
    fun setInviteStarCard(@Field("uid") uid: String, @Field("logId") logId: String, @Field("type") type: Int): Observable<CommonParseModel<Any>>

    /**
     * delluid comes before uid here, unlike most methods in this interface, which lead with uid.
     * Positional String arguments in the wrong order compile without error.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/setnologin")
    @AutoApi
    fun setnologin(@Field("delluid") delluid: String, @Field("uid") uid: String): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/inviteOrganize")
    @AutoApi
    fun inviteOrganize(@Field("uid") uid: String, @Field("invited_uid") invited_uid: String): Observable<CommonParseModel<InviteModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/mycoinremain")
    @AutoApi
    fun mycoinremain(@Field("uid") uid: String): Observable<CommonParseModel<CoinBean>>

    /**
     * The payload is parsed as a String inside CommonParseModel, not as a bean.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/destroyGroup")
    @AutoApi
    fun destroyGroup(@Field("uid") uid: String): Observable<CommonParseModel<String>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/isRecharge")
    @AutoApi
    fun isRecharge(@Field("uid") uid: String): Observable<CommonParseModel<IsRechargeModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/isInBlackList")
    @AutoApi
    fun isInBlackList(@Field("uid") uid: String, @Field("adminUid") adminUid: String, @Field("command") command: String, @Field("type") type: String, @Field("dellUid") dellUid: String, @Field("cpi") cpi: String): Observable<CommonListResult<Any>>

    /**
     * getAnnounce and isSendWhisperToHost both return lists of plain Strings.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/getAnnounce")
    @AutoApi
    fun getAnnounce(@Field("uid") uid: String): Observable<CommonListResult<String>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/isSendWhisperToHost")
    @AutoApi
    fun isSendWhisperToHost(@Field("uid") uid: String, @Field("auid") auid: String): Observable<CommonListResult<String>>

    /**
     * The key is liverID with a capital D, unlike liverId elsewhere. Form field names are
     * case-sensitive, so the two are different keys.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/getGuardState")
    @AutoApi
    fun getGuardState(@Field("liverID") liverID: String): Observable<CommonParseModel<GuardWeek>>

    /**
     * posi comes first and is a String; uid is an Int.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/switchState")
    @AutoApi
    fun switchState(@Field("posi") posi: String, @Field("uid") uid: Int): Observable<CommonParseModel<Switch>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/grabPattern")
    @AutoApi
    fun grabPattern(@Field("uid") uid: Int): Observable<CommonParseModel<GiftTypeBean>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("/v5/room/isOpenGeneral")
    @AutoApi
    fun isOpenGeneral(): Observable<CommonParseModel<OpenGeneralBean>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/getLimitGameLv")
    @AutoApi
    fun getLimitGameLv(@Field("uid") uid: Int): Observable<CommonParseModel<LimitGameLvModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/refreshState")
    @AutoApi
    fun refreshState(@Field("uid") uid: String): Observable<CommonParseModel<RoomState>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/getFamilyliver")
    @AutoApi
    fun getFamilyliver(@Field("uid") uid: String): Observable<CommonListResult<LiveModel>>

    /**
     * getHotRank, getDailyShell and getDailyCoin all take only liverId. They parse HotrankModel,
     * ShellBean and CoinProcessBean respectively.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/getHotRank")
    @AutoApi
    fun getHotRank(@Field("liverId") liverId: String): Observable<CommonParseModel<HotrankModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/getDailyShell")
    @AutoApi
    fun getDailyShell(@Field("liverId") liverId: String): Observable<CommonParseModel<ShellBean>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/getDailyCoin")
    @AutoApi
    fun getDailyCoin(@Field("liverId") liverId: String): Observable<CommonParseModel<CoinProcessBean>>

    /**
     * is_list is a String, so it goes out as whatever text is passed, for example is_list=1.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/getRoomMember")
    @AutoApi
    fun getRoomMember(@Field("rid") rid: String, @Field("cpi") cpi: String, @Field("auid") auid: String, @Field("is_list") is_list: String): Observable<CommonListResult<MamberModel>>

    /**
     * uid is an Int and written as decimal text; posi and auth are Strings.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/getBanner")
    @AutoApi
    fun getBanner(@Field("uid") uid: Int, @Field("posi") posi: String, @Field("auth") auth: String): Observable<CommonListResult<BannerModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/sharecallback")
    @AutoApi
    fun sharecallback(@Field("uid") uid: String, @Field("sharer") sharer: String): Observable<CommonParseModel<ShareModel>>

    /**
     * Another argument-free GET, for the same reason as isOpenGeneral. It returns a list of
     * Strings.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("/v5/room/getSanguoTime")
    @AutoApi
    fun getSanguoTime(): Observable<CommonListResult<String>>

    /**
     * The body is read straight into BetBean, without CommonParseModel. amount and ischipin are
     * Strings, and resubscribing to the Observable posts the request a second time.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/betSanguoMoney")
    @AutoApi
    fun betSanguoMoney(@Field("uid") uid: String, @Field("camp") camp: String, @Field("amount") amount: String, @Field("ischipin") ischipin: String): Observable<BetBean>

    /**
     * getSanguoResult and getSanguoReword also read their bodies directly into ResultBean and
     * RewordBean, so wrapper handling does not apply to them.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/getSanguoResult")
    @AutoApi
    fun getSanguoResult(@Field("uid") uid: String): Observable<ResultBean>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/getSanguoReword")
    @AutoApi
    fun getSanguoReword(@Field("uid") uid: String): Observable<RewordBean>

    /**
     * An argument-free GET whose body is read directly into RecordBean.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("/v5/room/getSanguoRecord")
    @AutoApi
    fun getSanguoRecord(): Observable<RecordBean>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/startSanguoGame")
    @AutoApi
    fun startSanguoGame(@Field("uid") uid: String): Observable<CommonParseModel<SanguoBean>>

    /**
     * watchCount, timeSpan and admireCount are Strings here, while heartbeat sends watchCount and
     * admireCount as Longs. Each caller converts the counts to the type its call expects.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/liverEndLive")
    @AutoApi
    fun liverEndLive(@Field("uid") uid: Int, @Field("watchCount") watchCount: String, @Field("timeSpan") timeSpan: String, @Field("admireCount") admireCount: String, @Field("v") v: String): Observable<CommonParseModel<EndLiveModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/whisperStatistics")
    @AutoApi
    fun whisperStatistics(@Field("uid") uid: Int, @Field("is_send") is_send: String): Observable<CommonParseModel<Any>>

    /**
     * Parses UsepropConfigModel, the same type that sendAndBuyDanmu returns.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/getallprice")
    @AutoApi
    fun getallprice(@Field("uid") uid: Int): Observable<CommonParseModel<UsepropConfigModel>>

    /**
     * An argument-free GET returning a list of TransBean.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("/v5/room/chooseTransfer")
    @AutoApi
    fun chooseTransfer(): Observable<CommonListResult<TransBean>>

    /**
     * num is an Int but giftNub is a String, and the result is the nested
     * GiftAnimationModel.DataBean. send_auids is one String field, so several ids must be joined
     * by the caller. Each subscription sends the request again.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/sendAndBuyGift")
    @AutoApi
    fun sendAndBuyGift(@Field("uid") uid: Int, @Field("receiveId") receiveId: String, @Field("giftId") giftId: String, @Field("giftNub") giftNub: String, @Field("sp") sp: String, @Field("num") num: Int, @Field("send_auids") send_auids: String, @Field("room_uid") room_uid: String, @Field("camp") camp: String): Observable<CommonParseModel<GiftAnimationModel.DataBean>>

    /**
     * sendMysteriousGift and sendFreeGift both parse MysteriousAndFreeGiftModel. sendFreeGift
     * sends only uid, receiveId and order_num.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/sendMysteriousGift")
    @AutoApi
    fun sendMysteriousGift(@Field("uid") uid: Int, @Field("receiveId") receiveId: String, @Field("giftId") giftId: String, @Field("order_num") order_num: Int, @Field("send_auids") send_auids: String, @Field("room_uid") room_uid: String): Observable<CommonParseModel<MysteriousAndFreeGiftModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/sendFreeGift")
    @AutoApi
    fun sendFreeGift(@Field("uid") uid: Int, @Field("receiveId") receiveId: String, @Field("order_num") order_num: Int): Observable<CommonParseModel<MysteriousAndFreeGiftModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/getDailySilverTask")
    @AutoApi
    fun getDailySilverTask(@Field("uid") uid: Int): Observable<CommonParseModel<DailyTask>>

    /**
     * finishTask returns a DailyTask, while taskReport below sends the same uid and flag and
     * returns no typed payload.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/finishTask")
    @AutoApi
    fun finishTask(@Field("uid") uid: Int, @Field("flag") flag: String): Observable<CommonParseModel<DailyTask>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/taskReport")
    @AutoApi
    fun taskReport(@Field("uid") uid: Int, @Field("flag") flag: String): Observable<CommonParseModel<Any>>

    /**
     * contents is form URL encoded, so an '&' in the text is sent as %26 and cannot start a new
     * field.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/sendAndBuyDanmu")
    @AutoApi
    fun sendAndBuyDanmu(@Field("uid") uid: String, @Field("liverId") liverId: String, @Field("field") field: String, @Field("contents") contents: String): Observable<CommonParseModel<UsepropConfigModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/isSendWhisper")
    @AutoApi
    fun isSendWhisper(@Field("uid") uid: String): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/transfer")
    @AutoApi
    fun transfer(@Field("uid") uid: String): Observable<CommonParseModel<Any>>

    /**
     * watchCount and admireCount are Longs, so a value past Int range, such as 3000000000, still
     * goes out exactly as watchCount=3000000000.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/heartbeat")
    @AutoApi
    fun heartbeat(@Field("uid") uid: Int, @Field("watchCount") watchCount: Long, @Field("admireCount") admireCount: Long, @Field("timeSpan") timeSpan: String): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/zscallback")
    @AutoApi
    fun zscallback(@Field("uid") uid: Int): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/mycapital")
    @AutoApi
    fun mycapital(@Field("uid") uid: String): Observable<CommonParseModel<MyCapitalModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/wxShareTitle")
    @AutoApi
    fun wxShareTitle(@Field("posi") posi: String, @Field("auid") auid: String): Observable<CommonParseModel<ShareBean>>

    /**
     * Returns a list of plain Strings, and nothing in the type limits its length.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/randThreeAnchor")
    @AutoApi
    fun randThreeAnchor(@Field("uid") uid: String): Observable<CommonListResult<String>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/isFirstLive")
    @AutoApi
    fun isFirstLive(@Field("uid") uid: Int): Observable<CommonParseModel<FirstLiveBean>>

    /**
     * All three fields are Ints here, including posi, which is a String in most other methods.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/isPrivateMsgAndLinkMac")
    @AutoApi
    fun isPrivateMsgAndLinkMac(@Field("uid") uid: Int, @Field("ouid") ouid: Int, @Field("posi") posi: Int): Observable<CommonParseModel<Any>>

    /**
     * searchPKLiveAnchorList sends search_uid, a String, in addition to the uid, type and cpi Ints
     * that canPKLiveAnchorList sends. Both return lists of PKLiveAnchorBean.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/canPKLiveAnchorList")
    @AutoApi
    fun canPKLiveAnchorList(@Field("uid") uid: Int, @Field("type") type: Int, @Field("cpi") cpi: Int): Observable<CommonListResult<PKLiveAnchorBean>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/searchPKLiveAnchorList")
    @AutoApi
    fun searchPKLiveAnchorList(@Field("uid") uid: Int, @Field("search_uid") search_uid: String, @Field("type") type: Int, @Field("cpi") cpi: Int): Observable<CommonListResult<PKLiveAnchorBean>>

    /**
     * sendPKRequest and cancelPKRequest send the same uid and ruid, so only the path separates
     * them.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/sendPKRequest")
    @AutoApi
    fun sendPKRequest(@Field("uid") uid: String, @Field("ruid") ruid: String): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/cancelPKRequest")
    @AutoApi
    fun cancelPKRequest(@Field("uid") uid: String, @Field("ruid") ruid: String): Observable<CommonParseModel<Any>>

    /**
     * receivePKRequest adds status and today_noreceive as Ints to the uid and ruid the other PK
     * request calls send.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/receivePKRequest")
    @AutoApi
    fun receivePKRequest(@Field("uid") uid: String, @Field("ruid") ruid: String, @Field("status") status: Int, @Field("today_noreceive") today_noreceive: Int): Observable<CommonParseModel<Any>>

    /**
     * pk_type is the only Int. The list items are typed Any, so no fields are available from them
     * here.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/mixpkstream")
    @AutoApi
    fun mixpkstream(@Field("command") command: String, @Field("selfUid") selfUid: String, @Field("peerUid") peerUid: String, @Field("pk_type") pk_type: Int): Observable<CommonListResult<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/getPKProgress")
    @AutoApi
    fun getPKProgress(@Field("uid") uid: String, @Field("auid") auid: String): Observable<CommonParseModel<PkProcessNewBean>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/getPKsteamurl")
    @AutoApi
    fun getPKsteamurl(@Field("auid") auid: String): Observable<CommonParseModel<PKStreamBean>>

    /**
     * stage is an Int, written as decimal text.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/getPKStatus")
    @AutoApi
    fun getPKStatus(@Field("auid") auid: String, @Field("stage") stage: Int): Observable<CommonParseModel<PKStateBean>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/getPKBuyGrabTopUid")
    @AutoApi
    fun getPKBuyGrabTopUid(@Field("liverId") liverId: String): Observable<CommonParseModel<PKValueBean>>

    /**
     * is_abnormal and get_suid are Strings, so flag values go out as whatever text the caller
     * passes.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/endPKRequest")
    @AutoApi
    fun endPKRequest(@Field("liverId") liverId: String, @Field("is_abnormal") is_abnormal: String, @Field("get_suid") get_suid: String): Observable<CommonParseModel<Any>>

    /**
     * linkMixStart takes userId then liverId, but linkMixCancel takes liverId then userId. Both
     * are Strings, so a call copied from one to the other swaps the values without a compile
     * error.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/linkMixStart")
    @AutoApi
    fun linkMixStart(@Field("userId") userId: String, @Field("liverId") liverId: String): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/linkMixCancel")
    @AutoApi
    fun linkMixCancel(@Field("liverId") liverId: String, @Field("userId") userId: String): Observable<CommonParseModel<Any>>

    /**
     * Takes userId then liverId, the same order as linkMixStart.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/userlmlaunch")
    @AutoApi
    fun userlmlaunch(@Field("userId") userId: String, @Field("liverId") liverId: String): Observable<CommonParseModel<Any>>

    /**
     * The key is liverID with a capital D, like getGuardState and unlike most liverId keys.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/getmixlminfo")
    @AutoApi
    fun getmixlminfo(@Field("liverID") liverID: String): Observable<CommonListResult<LinkMicInfoBean>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/randCanPKLiveAnchor")
    @AutoApi
    fun randCanPKLiveAnchor(@Field("uid") uid: String): Observable<CommonParseModel<PKLiveAnchorBean>>

    /**
     * uid and auid are both Ints here, while most methods take auid as a String.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/agentEndlive")
    @AutoApi
    fun agentEndlive(@Field("uid") uid: Int, @Field("auid") auid: Int): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/getRoomChristmas")
    @AutoApi
    fun getRoomChristmas(@Field("auid") auid: Int): Observable<CommonParseModel<ChristmasBean>>

    /**
     * hanadaNotice and hanadaList each take only uid and parse single beans, FlowerFieldNoticeBean
     * and FlowerFieldListBean.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/hanadaNotice")
    @AutoApi
    fun hanadaNotice(@Field("uid") uid: String): Observable<CommonParseModel<FlowerFieldNoticeBean>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/hanadaList")
    @AutoApi
    fun hanadaList(@Field("uid") uid: String): Observable<CommonParseModel<FlowerFieldListBean>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/hanadaShopList")
    @AutoApi
    fun hanadaShopList(@Field("uid") uid: String): Observable<CommonListResult<FlowerShopBean>>

    /**
     * num and shop_id are Strings. Each subscription to the result repeats the request.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/coinBuySeed")
    @AutoApi
    fun coinBuySeed(@Field("uid") uid: String, @Field("num") num: String, @Field("shop_id") shop_id: String): Observable<CommonParseModel<BuyFlowerBean>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/hanadaUnlock")
    @AutoApi
    fun hanadaUnlock(@Field("uid") uid: String, @Field("shop_id") shop_id: String): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/seedList")
    @AutoApi
    fun seedList(@Field("uid") uid: String): Observable<CommonListResult<SeedLisetBean>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/hanadaPlant")
    @AutoApi
    fun hanadaPlant(@Field("uid") uid: String, @Field("hanada_id") hanada_id: String, @Field("shop_id") shop_id: String): Observable<CommonParseModel<PlantBean>>

    /**
     * Repeats the hanada_id and shop_id fields that hanadaPlant sends and adds plant_log_id, which
     * the caller supplies.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/hanadaGain")
    @AutoApi
    fun hanadaGain(@Field("uid") uid: String, @Field("hanada_id") hanada_id: String, @Field("shop_id") shop_id: String, @Field("plant_log_id") plant_log_id: String): Observable<CommonParseModel<GainFlowerBean>>

    /**
     * An argument-free GET returning a list of Strings.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("/v5/room/getKeySpeech")
    @AutoApi
    fun getKeySpeech(): Observable<CommonListResult<String>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/giveGiftList")
    @AutoApi
    fun giveGiftList(@Field("uid") uid: String, @Field("type") type: String): Observable<CommonListResult<SendTop>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/hanadaAdStatistic")
    @AutoApi
    fun hanadaAdStatistic(@Field("uid") uid: String, @Field("type") type: String): Observable<CommonListResult<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/sendInviteTalk")
    @AutoApi
    fun sendInviteTalk(@Field("room_uid") room_uid: String, @Field("admin_uid") admin_uid: String, @Field("dell_uid") dell_uid: String, @Field("type") type: String): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/applyJyRoom")
    @AutoApi
    fun applyJyRoom(@Field("room_uid") room_uid: String, @Field("dell_uid") dell_uid: String): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/renewal")
    @AutoApi
    fun renewal(@Field("room_uid") room_uid: String, @Field("dell_uid") dell_uid: String): Observable<CommonParseModel<RenewalBean>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/receiveJyInviteTalk")
    @AutoApi
    fun receiveJyInviteTalk(@Field("room_uid") room_uid: String, @Field("talk_logid") talk_logid: String, @Field("status") status: Int): Observable<CommonParseModel<Any>>

    /**
     * successJyPushLog and failJyPushLog take the same field shapes as successPushLog and
     * failPushLog, under different paths.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/successJyPushLog")
    @AutoApi
    fun successJyPushLog(@Field("talk_logid") talk_logid: String, @Field("dell_uid") dell_uid: String): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/failJyPushLog")
    @AutoApi
    fun failJyPushLog(@Field("room_uid") room_uid: String, @Field("talk_logid") talk_logid: String, @Field("dell_uid") dell_uid: String): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/outJyRoom")
    @AutoApi
    fun outJyRoom(@Field("room_uid") room_uid: String, @Field("admin_uid") admin_uid: String, @Field("dell_uid") dell_uid: String): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/getRoomInfo")
    @AutoApi
    fun getRoomInfo(@Field("uid") uid: String, @Field("auid") auid: String): Observable<CommonParseModel<RoomInfoBean>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/getRoomUserInfo")
    @AutoApi
    fun getRoomUserInfo(@Field("uid") uid: String): Observable<CommonParseModel<RoomUserInfoBean>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/getAdminStatus")
    @AutoApi
    fun getAdminStatus(@Field("uid") uid: String): Observable<CommonParseModel<SelfCameraBean>>

    /**
     * getInBoxMailList and sendMailList both send uid as a String and cpi as an Int.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/getInBoxMailList")
    @AutoApi
    fun getInBoxMailList(@Field("uid") uid: String, @Field("cpi") cpi: Int): Observable<CommonListResult<MailBoxItemBean>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/sendMailList")
    @AutoApi
    fun sendMailList(@Field("uid") uid: String, @Field("cpi") cpi: Int): Observable<CommonListResult<SendMailOverBean>>

    /**
     * The key is mailUid here, while revceiveMail and deleteMail use mailId.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/getMailDetail")
    @AutoApi
    fun getMailDetail(@Field("mailUid") mailUid: Int): Observable<CommonParseModel<MailDetailBean>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/revceiveMail")
    @AutoApi
    fun revceiveMail(@Field("mailId") mailId: Int): Observable<CommonParseModel<Any>>

    /**
     * is_sender is an Int. deleteAllMail sends the same key without a mailId.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/deleteMail")
    @AutoApi
    fun deleteMail(@Field("mailId") mailId: Int, @Field("is_sender") is_sender: Int): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/deleteAllMail")
    @AutoApi
    fun deleteAllMail(@Field("is_sender") is_sender: Int): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/searchUserByUid")
    @AutoApi
    fun searchUserByUid(@Field("searchUid") searchUid: String): Observable<CommonParseModel<MailSearchUserBean>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/getMyCanSendMailProp")
    @AutoApi
    fun getMyCanSendMailProp(@Field("uid") uid: String): Observable<CommonListResult<MailPropMsgBean>>

    /**
     * prop_msg is one String field, so any structured data must already be serialized by the
     * caller. Form encoding escapes '&' and '=' as %26 and %3D.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/sendMail")
    @AutoApi
    fun sendMail(@Field("ruid") ruid: Int, @Field("prop_msg") prop_msg: String): Observable<CommonParseModel<MailSendResultBean>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/haveNotReadMail")
    @AutoApi
    fun haveNotReadMail(@Field("uid") uid: Int): Observable<CommonParseModel<NoReadMailBean>>

    /**
     * Sends four Int fields: page, bar, position and flag. getLuckyUserList below takes only page
     * and bar.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/getGrabFlow")
    @AutoApi
    fun getGrabFlow(@Field("page") page: Int, @Field("bar") bar: Int, @Field("position") position: Int, @Field("flag") flag: Int): Observable<CommonListResult<MtGrabFlowBean>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/getLuckyUserList")
    @AutoApi
    fun getLuckyUserList(@Field("page") page: Int, @Field("bar") bar: Int): Observable<CommonListResult<MtLuckyUserBean>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/maotaiPageHeadInfo")
    @AutoApi
    fun maotaiPageHeadInfo(@Field("uid") uid: Int): Observable<CommonParseModel<MaotaiHeadBean>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/setStatus")
    @AutoApi
    fun setStatus(@Field("uid") uid: Int, @Field("status") status: Int): Observable<CommonParseModel<NoReadMailBean>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/getTaskCenter")
    @AutoApi
    fun getTaskCenter(@Field("uid") uid: Int): Observable<CommonParseModel<DailyTask>>

    /**
     * finishTaskCenter parses FinishTaskBean, while getTaskCenter above parses DailyTask.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/finishTaskCenter")
    @AutoApi
    fun finishTaskCenter(@Field("uid") uid: Int, @Field("flag") flag: String): Observable<CommonParseModel<FinishTaskBean>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/watchLiveTask")
    @AutoApi
    fun watchLiveTask(@Field("uid") uid: Int, @Field("auid") auid: String): Observable<CommonParseModel<DailyTask>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/needShowMagicBox")
    @AutoApi
    fun needShowMagicBox(@Field("uid") uid: Int): Observable<CommonParseModel<ShowMagicBoxBean>>

    /**
     * The result nests one wrapper inside another: a CommonParseModel whose payload is a
     * CommonListResult of RoomGameModel, so callers must unwrap twice.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/room/getGameConfig")
    @AutoApi
    fun getGameConfig(@Field("uid") uid: Int): Observable<CommonParseModel<CommonListResult<RoomGameModel>>>
}
