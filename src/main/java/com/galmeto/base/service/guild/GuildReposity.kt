/*
 * Wraps the guild-related calls of GuildService as RxJava Observables for callers above this
 * repository. Every method follows one path: it hands SimpleDataSource a lambda that calls the
 * same-named method on apiService, which comes from BaseReposity and is typed by the GuildService
 * argument. The response passes through filterHttpCode, or listFilterHttpCode where a list is
 * returned, and the method returns fetch(). The class holds no fields of its own, and its methods
 * need no particular call order. Whether and when the request runs is decided by SimpleDataSource
 * and by how callers subscribe.
 */
package com.galmeto.base.service.guild

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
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
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listFilterHttpCode

import io.reactivex.Observable

/**
 * Open so it can be subclassed; the GuildService type argument is what gives apiService the
 * methods called below.
 */
open class GuildReposity : BaseReposity<GuildService>() {

    /**
     * 获取本公会的入会申请列表
     */
    fun getApplyList(page: Int): Observable<List<ApplyMemberModel>> {
        // Uses listFilterHttpCode because the payload is a list of applications, with page passed
        // straight through to the service.
        return SimpleDataSource<List<ApplyMemberModel>>{
            listFilterHttpCode(apiService.getApplyList(page))
        }.fetch()
    }

    /**
     * 处理邀请用户申请操作
     */
    fun dealGuildApply(userId: Int, organizeId: String, invitedLogId: String, form: String, result: Int): Observable<Any> {
        // The result type is Any, so callers learn only whether the call succeeded and get no
        // typed payload; the five arguments are forwarded unchanged and in the same order.
        return SimpleDataSource<Any>{
            filterHttpCode(apiService.dealGuildApply(userId, organizeId, invitedLogId, form, result))
        }.fetch()
    }

    /**
     * 处理公会邀请
     */
    fun inviteUserOperate(logId: String, operate: Int): Observable<Any> {
        return SimpleDataSource<Any>{
            filterHttpCode(apiService.inviteUserOperate(logId, operate))
        }.fetch()
    }

    /**
     * 邀请用户至指定公会
     */
    fun inviteOrganize(userId: Int, organizeId: Int): Observable<InviteModel> {
        // Unlike the other invite calls, this one yields an InviteModel, and both ids are Int here
        // while other methods take String ids.
        return SimpleDataSource<InviteModel>{
            filterHttpCode(apiService.inviteOrganize(userId, organizeId))
        }.fetch()
    }

    /**
     * 获取公会列表
     */
    fun organizeList(page: Int, search: String): Observable<List<GuildListModel>> {
        // No page size is sent, so the server decides it; searchOrganize below sends one
        // explicitly.
        return SimpleDataSource<List<GuildListModel>>{
            listFilterHttpCode(apiService.organizeList(page, search))
        }.fetch()
    }

    /**
     * 搜索公会
     */
    fun searchOrganize(page: Int, pageSize: Int, search: String): Observable<List<GuildListModel>> {
        // Same list result as organizeList but with a caller-chosen pageSize, for example page 2
        // with pageSize 20.
        return SimpleDataSource<List<GuildListModel>>{
            listFilterHttpCode(apiService.searchOrganize(page, pageSize, search))
        }.fetch()
    }

    /**
     * 加入公会
     */
    fun organizeApply(userId: Int, organizeId: String): Observable<Any> {
        // The guild id is a String here, while editOrganizeDatum and destroyOrganize take it as
        // Int, so callers must convert to match each method.
        return SimpleDataSource<Any>{
            filterHttpCode(apiService.organizeApply(userId, organizeId))
        }.fetch()
    }

    /**
     * 编辑公会的基础信息
     */
    fun editOrganizeDatum(organizeId: Int, guildName: String, guildCover: String, guildStatement: String): Observable<CreateGuildModel> {
        // All four fields are sent in one call and answered with a CreateGuildModel.
        return SimpleDataSource<CreateGuildModel>{
            filterHttpCode(apiService.editOrganizeDatum(organizeId, guildName, guildCover, guildStatement))
        }.fetch()
    }

    /**
     * 查询登录用户的公会信息
     */
    fun myOrganizeInfo(userId: Int): Observable<GuildDetailsModel> {
        return SimpleDataSource<GuildDetailsModel>{
            filterHttpCode(apiService.myOrganizeInfo(userId))
        }.fetch()
    }

    /**
     * 获取公会内用户列表
     */
    fun organizeUserList(organizeId: String): Observable<AllGuildMemberBean> {
        // Returns one AllGuildMemberBean wrapper rather than a list, so it uses filterHttpCode.
        return SimpleDataSource<AllGuildMemberBean>{
            filterHttpCode(apiService.organizeUserList(organizeId))
        }.fetch()
    }

    /**
     * 销毁公会
     */
    fun destroyOrganize(organizeId: Int): Observable<Any> {
        return SimpleDataSource<Any>{
            filterHttpCode(apiService.destroyOrganize(organizeId))
        }.fetch()
    }

    /**
     * 公会成员离会
     */
    fun leaveOrganizeMember(organizeId: String, leaveId: String, outForm: String): Observable<Any> {
        // All three ids are forwarded as Strings without conversion.
        return SimpleDataSource<Any> {
            filterHttpCode(apiService.leaveOrganizeMember(organizeId, leaveId, outForm))
        }.fetch()
    }

    /**
     * 升级公会
     */
    fun upgradeOrganize(organizeId: Int): Observable<Any> {
        return SimpleDataSource<Any> {
            filterHttpCode(apiService.upgradeOrganize(organizeId))
        }.fetch()
    }

    /**
     * 获取公会成员信息
     */
    fun organizeMemberDetails(memberId: String): Observable<GuildMemberModel> {
        return SimpleDataSource<GuildMemberModel> {
            filterHttpCode(apiService.organizeMemberDetails(memberId))
        }.fetch()
    }

    /**
     * 检查禁言状态
     */
    fun checkIsForbidden(uid: String): Observable<BannedTalkBean> {
        // The uid is a String while unforbiddenTalk takes userId as Int.
        return SimpleDataSource<BannedTalkBean> {
            filterHttpCode(apiService.checkIsForbidden(uid))
        }.fetch()
    }

    /**
     * 解除禁言
     */
    fun unforbiddenTalk(userId: Int, bannedId: String): Observable<Any> {
        return SimpleDataSource<Any> {
            filterHttpCode(apiService.unforbiddenTalk(userId, bannedId))
        }.fetch()
    }

    /**
     * 公会内查询成员列表
     */
    fun organizeMemberList(organizeId: Int, searchId: String, isNew: String): Observable<GuildMemberListModel> {
        // Takes the same arguments as searchMemberList but returns the whole GuildMemberListModel
        // instead of its MemeberBean list.
        return SimpleDataSource<GuildMemberListModel> {
            filterHttpCode(apiService.organizeMemberList(organizeId, searchId, isNew))
        }.fetch()
    }

    /**
     * 公会内查询成员列表
     */
    fun searchMemberList(organizeId: Int, searchId: String, isNew: String): Observable<List<GuildMemberListModel.MemeberBean>> {
        // Returns the inner MemeberBean list directly, yet filters it with filterHttpCode rather
        // than listFilterHttpCode.
        return SimpleDataSource<List<GuildMemberListModel.MemeberBean>> {
            filterHttpCode(apiService.searchMemberList(organizeId, searchId, isNew))
        }.fetch()
    }

    /**
     * 增加管理员
     */
    fun addOrgAdmin(organizeId: Int, admins: String): Observable<Any> {
        return SimpleDataSource<Any> {
            filterHttpCode(apiService.addOrgAdmin(organizeId, admins))
        }.fetch()
    }

    /**
     * 开除公会成员 / 取消公会成员管理员身份
     */
    fun delOrgMember(organizeId: Int, memberId: Int, admin: String): Observable<Any> {
        return SimpleDataSource<Any> {
            // The admin String is forwarded as is, and the same call serves both operations named
            // in the comment above.
            filterHttpCode(apiService.delOrgMember(organizeId, memberId, admin))
        }.fetch()
    }

    /**
     * 校验个人申请加入公会的状态
     */
    fun getGuildApplyStatus(userId: Int, logId: String): Observable<Map<String, String>> {
        // The status comes back as a raw String map rather than a model class.
        return SimpleDataSource<Map<String, String>> {
            filterHttpCode(apiService.getGuildApplyStatus(userId, logId))
        }.fetch()
    }

    /**
     * 获取公会的基础信息
     */
    fun getOrganizeInfo(type: Int, organizeId: String) : Observable<GuildInfoModel> {
        // Overloaded with the method below: a String organizeId selects this version and a
        // GuildInfoModel, chosen by the compiler from the argument type.
        return SimpleDataSource<GuildInfoModel> {
            filterHttpCode(apiService.getOrganizeInfo(type, organizeId))
        }.fetch()
    }

    /**
     * An Int id selects this overload, which returns a ChatInforMationBean, so passing 5 rather
     * than "5" changes the result type.
     */
    fun getOrganizeInfo(type: Int, id: Int) : Observable<ChatInforMationBean> {
        return SimpleDataSource<ChatInforMationBean> {
            filterHttpCode(apiService.getOrganizeInfo(type, id))
        }.fetch()
    }

    fun setMessageRead(messageId: Int) : Observable<Any> {
        // Yields Any, so callers only learn whether marking the message succeeded.
        return SimpleDataSource<Any> {
            filterHttpCode(apiService.setMessageRead(messageId))
        }.fetch()
    }
}
