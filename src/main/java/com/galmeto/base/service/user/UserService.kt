/*
 * Declares the user endpoints for Retrofit, with each method mapped to one server path and
 * returning an RxJava Observable. POST methods are @FormUrlEncoded and send each @Field argument
 * as a key-value pair, with Int and Long values written as decimal text. The three GET methods
 * take no arguments, since @Field is allowed only in form-encoded requests. Every method carries
 * RenovaceThread with observeThread set to ThreadStrategy.MAIN, plus AutoApi. Single objects are
 * decoded into CommonParseModel and lists into CommonListResult, while followUser decodes straight
 * into FollowResponse.
 */
package com.galmeto.base.service.user

import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.AchievementModel
import com.galmeto.base.bean.AddressBean
import com.galmeto.base.bean.BlackListModel
import com.galmeto.base.bean.EditInfoBean
import com.galmeto.base.bean.EnterVideo
import com.galmeto.base.bean.FamilyBean
import com.galmeto.base.bean.FollowResponse
import com.galmeto.base.bean.GuardianModel
import com.galmeto.base.bean.HttpTsBean
import com.galmeto.base.bean.JoinFamilyModel
import com.galmeto.base.bean.LastMomentBean
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.ManagerModel
import com.galmeto.base.bean.MiddleButtonConfigBean
import com.galmeto.base.bean.MomontLike
import com.galmeto.base.bean.MyWalletModel
import com.galmeto.base.bean.OrganizeUserTypeBean
import com.galmeto.base.bean.PhotoOrVideoBeen
import com.galmeto.base.bean.SelectCityBean
import com.galmeto.base.bean.ShareMaoBean
import com.galmeto.base.bean.SignList
import com.galmeto.base.bean.SmsResult
import com.galmeto.base.bean.TopicBean
import com.galmeto.base.bean.UinfoModel
import com.galmeto.base.bean.UinfoModelWrap
import com.galmeto.base.bean.UserHomePageModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.bean.UserLevelModel
import com.galmeto.base.bean.VideoShare
import com.galmeto.base.bean.ViphonorModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.im.UserinfoBean
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Each path starts with a slash, so Retrofit resolves it against the host of the base URL and
 * drops any path on that base URL. With the RxJava adapter, nothing is sent until an Observable is
 * subscribed, and each new subscription sends the request again.
 */
interface UserService {

    /**
     * type is sent as decimal text, and this interface gives no meaning to its values, so the
     * codes it accepts are set by the server.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/getOrganizeUserType")
    @AutoApi
    fun getOrganizeUserType(@Field("type") type: Int): Observable<CommonParseModel<OrganizeUserTypeBean>>

    /**
     * auid is a String here while getUserInfo takes uid as an Int, so callers convert an id to
     * whatever type each method declares.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/getMomentThreeBefore")
    @AutoApi
    fun getMomentThreeBefore(@Field("auid") auid: String): Observable<CommonParseModel<LastMomentBean>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("/v5/user/middleButtonConfig")
    @AutoApi
    fun middleButtonConfig(): Observable<CommonParseModel<MiddleButtonConfigBean>>

    /**
     * An Int uid is written as decimal text, so 1024 goes out as the pair uid=1024.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/getUserInfo")
    @AutoApi
    fun getUserInfo(@Field("uid") uid: Int): Observable<CommonParseModel<UserInfo>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/getUinfo")
    @AutoApi
    fun getUinfo(@Field("peerId") peerId: String, @Field("type") type: Int): Observable<CommonParseModel<UinfoModelWrap>>

    /**
     * uids is one string rather than a list, so the caller joins the ids first, and any separator
     * is form-encoded; for example, 1,2 goes out as uids=1%2C2. The reply is decoded as a list of
     * UserinfoBean.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/batchPortraitGet")
    @AutoApi
    fun batchPortraitGet(@Field("uids") uids: String): Observable<CommonListResult<UserinfoBean>>

    /**
     * This sends the same peerId and type pairs as getUinfo plus auid, but it decodes into
     * UinfoModel instead of UinfoModelWrap.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/getRoomUserInfo")
    @AutoApi
    fun getRoomUserInfo(@Field("peerId") peerId: String, @Field("type") type: Int, @Field("auid") auid: String): Observable<CommonParseModel<UinfoModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/getFansRankList")
    @AutoApi
    fun getFansRankList(@Field("uid") uid: String, @Field("type") type: String, @Field("page") page: Int, @Field("room_type") room_type: String, @Field("mid") mid: String): Observable<CommonListResult<GuardianModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/getUserLevel")
    @AutoApi
    fun getUserLevel(@Field("uid") uid: String): Observable<CommonParseModel<UserLevelModel>>

    /**
     * This takes only uid and returns the list form, unlike the paged group-admin calls that
     * follow.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/getManager")
    @AutoApi
    fun getManager(@Field("uid") uid: String): Observable<CommonListResult<ManagerModel>>

    /**
     * getGroupadminList, searchGroupadminList, delGroupadmin and addGroupadmin send the same four
     * pairs and differ only in path and reply type, so any change to that parameter set has to be
     * made in all four.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/getGroupadminList")
    @AutoApi
    fun getGroupadminList(@Field("uid") uid: String, @Field("adminUid") adminUid: String, @Field("page") page: Int, @Field("managerType") managerType: String): Observable<CommonListResult<ManagerModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/searchGroupadminList")
    @AutoApi
    fun searchGroupadminList(@Field("uid") uid: String, @Field("adminUid") adminUid: String, @Field("page") page: Int, @Field("managerType") managerType: String): Observable<CommonListResult<ManagerModel>>

    /**
     * Deleting decodes into CommonParseModel of Any, so no typed data is read from the reply,
     * whereas addGroupadmin decodes a ManagerModel.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/delGroupadmin")
    @AutoApi
    fun delGroupadmin(@Field("uid") uid: String, @Field("adminUid") adminUid: String, @Field("page") page: Int, @Field("managerType") managerType: String): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/addGroupadmin")
    @AutoApi
    fun addGroupadmin(@Field("uid") uid: String, @Field("adminUid") adminUid: String, @Field("page") page: Int, @Field("managerType") managerType: String): Observable<CommonParseModel<ManagerModel>>

    /**
     * The three manager-group calls share six pairs, including commandType and dellUid. Because
     * the Strings are non-null, every pair is always sent, and an empty string goes out as an
     * empty value such as dellUid= rather than being left out.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/getManagerGroupList")
    @AutoApi
    fun getManagerGroupList(@Field("uid") uid: String, @Field("adminUid") adminUid: String, @Field("page") page: Int, @Field("commandType") commandType: String, @Field("dellUid") dellUid: String, @Field("managerType") managerType: String): Observable<CommonListResult<ManagerModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/delManagerGroupList")
    @AutoApi
    fun delManagerGroupList(@Field("uid") uid: String, @Field("adminUid") adminUid: String, @Field("page") page: Int, @Field("commandType") commandType: String, @Field("dellUid") dellUid: String, @Field("managerType") managerType: String): Observable<CommonParseModel<ManagerModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/searchManagerGroupList")
    @AutoApi
    fun searchManagerGroupList(@Field("uid") uid: String, @Field("adminUid") adminUid: String, @Field("page") page: Int, @Field("commandType") commandType: String, @Field("dellUid") dellUid: String, @Field("managerType") managerType: String): Observable<CommonListResult<ManagerModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/getAchievement")
    @AutoApi
    fun getAchievement(@Field("uid") uid: String): Observable<CommonParseModel<AchievementModel>>

    /**
     * achievementSwitchFans, wearEffect and wearVipEffect share the uid-plus-Int-type signature
     * and the untyped reply, so only the path tells them apart.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/achievementSwitchFans")
    @AutoApi
    fun achievementSwitchFans(@Field("uid") uid: String, @Field("type") type: Int): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/wearEffect")
    @AutoApi
    fun wearEffect(@Field("uid") uid: String, @Field("type") type: Int): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/wearVipEffect")
    @AutoApi
    fun wearVipEffect(@Field("uid") uid: String, @Field("type") type: Int): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/getMyWallet")
    @AutoApi
    fun getMyWallet(@Field("uid") uid: String): Observable<CommonParseModel<MyWalletModel>>

    /**
     * medals is a single string, so several values have to be joined by the caller before the
     * call.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/getWearMedals")
    @AutoApi
    fun getWearMedals(@Field("uid") uid: String, @Field("medals") medals: String): Observable<CommonParseModel<Any>>

    /**
     * This mixes an Int uid with a String followuid and decodes directly into FollowResponse
     * without the CommonParseModel wrapper, so reply handling for it differs from the other calls
     * here.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/followUser")
    @AutoApi
    fun followUser(@Field("uid") uid: Int, @Field("type") type: String, @Field("followuid") followuid: String, @Field("rename") rename: String): Observable<FollowResponse>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/userHomePage")
    @AutoApi
    fun userHomePage(@Field("uid") uid: Int, @Field("page") page: Int): Observable<CommonParseModel<UserHomePageModel>>

    /**
     * enterlive and fineQualityAnchor both decode into LiveModel, but this one is keyed by liveId
     * while the other sends uid.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/enterlive")
    @AutoApi
    fun enterlive(@Field("liveId") liveId: Int): Observable<CommonParseModel<LiveModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/getMultInfo")
    @AutoApi
    fun getMultInfo(@Field("uid") uid: Int): Observable<CommonParseModel<EditInfoBean>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/familyAnchorList")
    @AutoApi
    fun familyAnchorList(@Field("uid") uid: Int): Observable<CommonListResult<FamilyBean>>

    /**
     * token and openid are posted as given; form encoding escapes them, but nothing here
     * transforms them otherwise.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/uidBindWeiXin")
    @AutoApi
    fun uidBindWeiXin(@Field("uid") uid: Int, @Field("token") token: String, @Field("openid") openid: String): Observable<CommonParseModel<Any>>

    /**
     * Both passwords are sent as form fields exactly as passed in, and this interface applies no
     * hashing, so any transformation has to happen before the call.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/modifyPwd")
    @AutoApi
    fun modifyPwd(@Field("uid") uid: String, @Field("oldpassword") oldpassword: String, @Field("newpassword") newpassword: String): Observable<CommonParseModel<Any>>

    /**
     * This identifies the account by cellphone, code and cid rather than uid, so it needs no user
     * id.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/lostPasswd")
    @AutoApi
    fun lostPasswd(@Field("cellphone") cellphone: String, @Field("password") password: String, @Field("code") code: String, @Field("cid") cid: String): Observable<CommonParseModel<Any>>

    /**
     * The reply is decoded as SmsResult. The later phone calls take an smsid alongside code, and
     * the caller supplies that value.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/sendSms")
    @AutoApi
    fun sendSms(@Field("cellphone") cellphone: String, @Field("type") type: String): Observable<CommonParseModel<SmsResult>>

    /**
     * changePhoneCheck and changePhoneBind send the same five pairs and differ only by path.
     * Nothing here orders them, so any check-then-bind sequence is kept by the caller.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/changePhoneCheck")
    @AutoApi
    fun changePhoneCheck(@Field("uid") uid: String, @Field("code") code: String, @Field("cellphone") cellphone: String, @Field("smsid") smsid: String, @Field("type") type: String): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/changePhoneBind")
    @AutoApi
    fun changePhoneBind(@Field("uid") uid: String, @Field("code") code: String, @Field("cellphone") cellphone: String, @Field("smsid") smsid: String, @Field("type") type: String): Observable<CommonParseModel<Any>>

    /**
     * type is an Int here but a String in changePhoneCheck, so callers pass different Kotlin types
     * for the same key name.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/confirmRechargeSms")
    @AutoApi
    fun confirmRechargeSms(@Field("uid") uid: String, @Field("code") code: String, @Field("smsid") smsid: String, @Field("type") type: Int): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/bindMobilePhone")
    @AutoApi
    fun bindMobilePhone(@Field("uid") uid: Int, @Field("cellphone") cellphone: String, @Field("code") code: String, @Field("smsid") smsid: String, @Field("type") type: Int): Observable<CommonParseModel<Any>>

    /**
     * Unlike bindMobilePhone, this sends no type pair.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/cancelBindPhone")
    @AutoApi
    fun cancelBindPhone(@Field("uid") uid: Int, @Field("cellphone") cellphone: String, @Field("code") code: String, @Field("smsid") smsid: String): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/postFeedBack")
    @AutoApi
    fun postFeedBack(@Field("uid") uid: Int, @Field("contact") contact: String, @Field("content") content: String): Observable<CommonParseModel<Any>>

    /**
     * signinLog reads a SignList while signin returns untyped data. A caller that shows the log
     * after signing in must subscribe to signinLog again, since an earlier result is not
     * refreshed.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/signinLog")
    @AutoApi
    fun signinLog(@Field("uid") uid: Int): Observable<CommonParseModel<SignList>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/signin")
    @AutoApi
    fun signin(@Field("uid") uid: Int): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/fineQualityAnchor")
    @AutoApi
    fun fineQualityAnchor(@Field("uid") uid: Int): Observable<CommonParseModel<LiveModel>>

    /**
     * name, cardId and cellphone travel as plain form fields in the request body, and nothing here
     * masks them.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/identityAuth")
    @AutoApi
    fun identityAuth(@Field("uid") uid: Int, @Field("name") name: String, @Field("cardId") cardId: String, @Field("cellphone") cellphone: String, @Field("type") type: Int): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/optionBlackList")
    @AutoApi
    fun optionBlackList(@Field("uid") uid: Int, @Field("type") type: Int, @Field("command") command: String): Observable<CommonParseModel<Any>>

    /**
     * targetUid is an Int here while reportVideo sends ruid as a String; is_anchor is a String in
     * both.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/reportUser")
    @AutoApi
    fun reportUser(@Field("uid") uid: Int, @Field("targetUid") targetUid: Int, @Field("reason") reason: String, @Field("is_anchor") is_anchor: String): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/joinfamily")
    @AutoApi
    fun joinfamily(@Field("uid") uid: Int, @Field("code") code: String): Observable<CommonParseModel<JoinFamilyModel>>

    /**
     * Paging here uses a Long offset instead of an Int page, and the value is sent as decimal
     * text.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/getBlacklist")
    @AutoApi
    fun getBlacklist(@Field("uid") uid: Int, @Field("type") type: Int, @Field("offset") offset: Long): Observable<CommonParseModel<BlackListModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/getVipHonor")
    @AutoApi
    fun getVipHonor(@Field("uid") uid: Int): Observable<CommonParseModel<ViphonorModel>>

    /**
     * age and sex are Strings, so any number formatting is done by the caller. flag is the only
     * Int sent besides uid.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/updateUserInfo")
    @AutoApi
    fun updateUserInfo(@Field("uid") uid: Int, @Field("nickname") nickname: String, @Field("age") age: String, @Field("sign") sign: String, @Field("sex") sex: String, @Field("constellation") constellation: String, @Field("flag") flag: Int): Observable<CommonParseModel<Any>>

    /**
     * liveListStatistics and speechStatistics send the same three keys in a different order, with
     * uid as Int in one and String in the other. The key names, not their order, identify each
     * value in the body.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/liveListStatistics")
    @AutoApi
    fun liveListStatistics(@Field("uid") uid: Int, @Field("type") type: String, @Field("posi") posi: String): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/homeTextClick")
    @AutoApi
    fun homeTextClick(@Field("textid") textid: String): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/speechStatistics")
    @AutoApi
    fun speechStatistics(@Field("uid") uid: String, @Field("posi") posi: String, @Field("type") type: String): Observable<CommonParseModel<Any>>

    /**
     * This is another parameterless GET, and its reply is a single HttpTsBean.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("/v5/user/getTSData")
    @AutoApi
    fun getTSData(): Observable<CommonParseModel<HttpTsBean>>

    /**
     * startAdolescent and closeAdolescent share one signature and differ only by path.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/startAdolescent")
    @AutoApi
    fun startAdolescent(@Field("uid") uid: Int, @Field("type") type: Int): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/closeAdolescent")
    @AutoApi
    fun closeAdolescent(@Field("uid") uid: Int, @Field("type") type: Int): Observable<CommonParseModel<Any>>

    /**
     * page and pageSize together control paging. type is a String here, while likeVideo sends type
     * as an Int.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/listUserPhotoVideo")
    @AutoApi
    fun listUserPhotoVideo(@Field("uid") uid: Int, @Field("page") page: Int, @Field("type") type: String, @Field("pageSize") pageSize: Int): Observable<CommonListResult<PhotoOrVideoBeen>>

    /**
     * pass_list and on_list are single strings, so any lists are joined by the caller, and their
     * separators are form-encoded.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/delUserVideoPhoto")
    @AutoApi
    fun delUserVideoPhoto(@Field("uid") uid: Int, @Field("pass_list") pass_list: String, @Field("on_list") on_list: String, @Field("type") type: String): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/enterVideo")
    @AutoApi
    fun enterVideo(@Field("uid") uid: String, @Field("targetUid") targetUid: String, @Field("id") id: String): Observable<CommonParseModel<EnterVideo>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/likeVideo")
    @AutoApi
    fun likeVideo(@Field("uid") uid: String, @Field("type") type: Int, @Field("id") id: String): Observable<CommonParseModel<MomontLike>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/shareVideo")
    @AutoApi
    fun shareVideo(@Field("uid") uid: String, @Field("id") id: String): Observable<CommonParseModel<VideoShare>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/reportVideo")
    @AutoApi
    fun reportVideo(@Field("uid") uid: Int, @Field("ruid") ruid: String, @Field("reason") reason: String, @Field("type") type: String, @Field("video_id") video_id: String, @Field("is_anchor") is_anchor: String): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/topicList")
    @AutoApi
    fun topicList(@Field("uid") uid: String): Observable<CommonListResult<TopicBean>>

    /**
     * Both topic_id and topic_name are sent. type and flag are the only Int values besides none
     * for uid, which is a String here.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/pubMoment")
    @AutoApi
    fun pubMoment(@Field("uid") uid: String, @Field("content") content: String, @Field("topic_id") topic_id: String, @Field("topic_name") topic_name: String, @Field("address") address: String, @Field("type") type: Int, @Field("flag") flag: Int): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/getAddress")
    @AutoApi
    fun getAddress(@Field("uid") uid: String): Observable<CommonParseModel<AddressBean>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/getRmCity")
    @AutoApi
    fun getRmCity(@Field("uid") uid: String): Observable<CommonParseModel<SelectCityBean>>

    /**
     * setAddress sends province and city as separate strings with an Int type, and getAddress and
     * getRmCity read data back as AddressBean and SelectCityBean.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/user/setAddress")
    @AutoApi
    fun setAddress(@Field("uid") uid: String, @Field("province") province: String, @Field("city") city: String, @Field("type") type: Int): Observable<CommonParseModel<Any>>

    /**
     * Like middleButtonConfig and getTSData, this is a parameterless GET with no form body.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("/v5/user/getShareMaoInformation")
    @AutoApi
    fun getShareMaoInformation(): Observable<CommonParseModel<ShareMaoBean>>
}
