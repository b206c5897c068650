/*
 * Declares guild endpoints under /v5/guild as a Retrofit interface. Every method is a form-encoded
 * POST whose Observable sends the request on subscription and is observed on the MAIN strategy.
 * Guild ids are typed Int in some methods and String in others; Retrofit turns both into text, so
 * organizeId=5 reads the same either way. The two getOrganizeInfo overloads share a path but send
 * different keys and bind different models.
 */
package com.galmeto.base.service.guild

import com.galmeto.annotation.AutoApi
import com.galmeto.base.CreateGuildModel
import com.galmeto.base.bean.AllGuildMemberBean
import com.galmeto.base.bean.ApplyMemberModel
import com.galmeto.base.bean.BannedTalkBean
import com.galmeto.base.bean.ChatInforMationBean
import com.galmeto.base.bean.GuildDetailsModel
import com.galmeto.base.bean.GuildInfoModel
import com.galmeto.base.bean.GuildListModel
import com.galmeto.base.bean.GuildMemberListModel
import com.galmeto.base.bean.GuildMemberModel
import com.galmeto.base.bean.InviteModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface GuildService {

    /**
     * Paged only by page, with no guild id in the body.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/guild/getApplyList")
    @AutoApi
    fun getApplyList(@Field("page") page: Int): Observable<CommonListResult<ApplyMemberModel>>

    /**
     * Five fields: userId and result as Int, and organizeId, invitedLogId and form as String.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/guild/dealGuildApply")
    @AutoApi
    fun dealGuildApply(@Field("userId") userId: Int, @Field("organizeId") organizeId: String, @Field("invitedLogId") invitedLogId: String, @Field("form") form: String, @Field("result") result: Int): Observable<CommonParseModel<Any>>

    /**
     * operate is sent as an Int beside the logId text.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/guild/inviteUserOperate")
    @AutoApi
    fun inviteUserOperate(@Field("logId") logId: String, @Field("operate") operate: Int): Observable<CommonParseModel<Any>>

    /**
     * Returns an InviteModel, the type GuildInviteMessage takes when built for sending.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/guild/inviteOrganize")
    @AutoApi
    fun inviteOrganize(@Field("userId") userId: Int, @Field("organizeId") organizeId: Int): Observable<CommonParseModel<InviteModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/guild/organizeList")
    @AutoApi
    fun organizeList(@Field("page") page: Int, @Field("search") search: String): Observable<CommonListResult<GuildListModel>>

    /**
     * Like organizeList it sends page and search, but it adds pageSize; both list GuildListModel.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/guild/searchOrganize")
    @AutoApi
    fun searchOrganize(@Field("page") page: Int, @Field("pageSize") pageSize: Int, @Field("search") search: String): Observable<CommonListResult<GuildListModel>>

    /**
     * userId is an Int while organizeId is a String here.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/guild/organizeApply")
    @AutoApi
    fun organizeApply(@Field("userId") userId: Int, @Field("organizeId") organizeId: String): Observable<CommonParseModel<Any>>

    /**
     * Sends four fields and binds to CreateGuildModel, imported from com.galmeto.base rather than
     * its bean package.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/guild/editOrganizeDatum")
    @AutoApi
    fun editOrganizeDatum(@Field("organizeId") organizeId: Int, @Field("guildName") guildName: String, @Field("guildCover") guildCover: String, @Field("guildStatement") guildStatement: String): Observable<CommonParseModel<CreateGuildModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/guild/myOrganizeInfo")
    @AutoApi
    fun myOrganizeInfo(@Field("userId") userId: Int): Observable<CommonParseModel<GuildDetailsModel>>

    /**
     * organizeId is a String here, and the body binds to AllGuildMemberBean.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/guild/organizeUserList")
    @AutoApi
    fun organizeUserList(@Field("organizeId") organizeId: String): Observable<CommonParseModel<AllGuildMemberBean>>

    /**
     * organizeId is an Int, and the body is typed Any, so only the outcome matters.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/guild/destroyOrganize")
    @AutoApi
    fun destroyOrganize(@Field("organizeId") organizeId: Int): Observable<CommonParseModel<Any>>

    /**
     * All three fields, organizeId, leaveId and outForm, are Strings.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/guild/leaveOrganizeMember")
    @AutoApi
    fun leaveOrganizeMember(@Field("organizeId") organizeId: String, @Field("leaveId") leaveId: String, @Field("outForm") outForm: String): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/guild/upgradeOrganize")
    @AutoApi
    fun upgradeOrganize(@Field("organizeId") organizeId: Int): Observable<CommonParseModel<Any>>

    /**
     * memberId is a String here, but delOrgMember types it Int.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/guild/organizeMemberDetails")
    @AutoApi
    fun organizeMemberDetails(@Field("memberId") memberId: String): Observable<CommonParseModel<GuildMemberModel>>

    /**
     * Keyed by a String uid, and the body binds to BannedTalkBean.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/guild/checkIsForbidden")
    @AutoApi
    fun checkIsForbidden(@Field("uid") uid: String): Observable<CommonParseModel<BannedTalkBean>>

    /**
     * userId is an Int and bannedId a String.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/guild/unforbiddenTalk")
    @AutoApi
    fun unforbiddenTalk(@Field("userId") userId: Int, @Field("bannedId") bannedId: String): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/guild/organizeMemberList")
    @AutoApi
    fun organizeMemberList(@Field("organizeId") organizeId: Int, @Field("searchId") searchId: String, @Field("isNew") isNew: String): Observable<CommonParseModel<GuildMemberListModel>>

    /**
     * Same fields as organizeMemberList, but the body is a plain List of the nested MemeberBean
     * inside CommonParseModel, not a CommonListResult.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/guild/searchMemberList")
    @AutoApi
    fun searchMemberList(@Field("organizeId") organizeId: Int, @Field("searchId") searchId: String, @Field("isNew") isNew: String): Observable<CommonParseModel<List<GuildMemberListModel.MemeberBean>>>

    /**
     * admins travels as one String field.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/guild/addOrgAdmin")
    @AutoApi
    fun addOrgAdmin(@Field("organizeId") organizeId: Int, @Field("admins") admins: String): Observable<CommonParseModel<Any>>

    /**
     * memberId is an Int, and admin is a String.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/guild/delOrgMember")
    @AutoApi
    fun delOrgMember(@Field("organizeId") organizeId: Int, @Field("memberId") memberId: Int, @Field("admin") admin: String): Observable<CommonParseModel<Any>>

    /**
     * The body binds to a Map of String to String rather than a model.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/guild/getGuildApplyStatus")
    @AutoApi
    fun getGuildApplyStatus(@Field("userId") userId: Int, @Field("logId") logId: String): Observable<CommonParseModel<Map<String, String>>>

    /**
     * For getOrganizeInfo(1, "8") the body is type=1&organizeId=8, bound to GuildInfoModel. The
     * Int overload below sends type=1&id=8 instead and binds to ChatInforMationBean.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/guild/getOrganizeInfo")
    @AutoApi
    fun getOrganizeInfo(@Field("type") type: Int, @Field("organizeId") organizeId: String): Observable<CommonParseModel<GuildInfoModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/guild/getOrganizeInfo")
    @AutoApi
    fun getOrganizeInfo(@Field("type") type: Int, @Field("id") id: Int): Observable<CommonParseModel<ChatInforMationBean>>

    /**
     * messageId is an Int, and the body is typed Any.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/guild/setMessageRead")
    @AutoApi
    fun setMessageRead(@Field("messageId") messageId: Int): Observable<CommonParseModel<Any>>
}
