/*
 * Exposes user-related network calls as RxJava Observables, one method per endpoint of the
 * UserService interface. Each method wraps a call to the inherited apiService in a lambda given to
 * SimpleDataSource and returns the Observable that fetch() produces. The lambda passes the
 * service's response through one of four filter helpers, chosen by the shape the method returns: a
 * bare model, a plain List, a CommonListResult or a CommonParseModel. The methods share no state
 * beyond apiService, and no call order is enforced between them. followUser is the only method
 * whose result skips the filter helpers.
 */
package com.galmeto.base.service.user

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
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
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listFilterHttpCode
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode
import com.galmeto.im.UserinfoBean
import io.reactivex.Observable

/**
 * Declared open so subclasses can override individual calls. The UserService type argument fixes
 * the type of apiService, which every method below calls.
 */
open class UserReposity : BaseReposity<UserService>() {
    /**
     * The Observable is typed by the bare model. filterHttpCode is the helper used wherever a
     * single unwrapped object is expected, as here with OrganizeUserTypeBean.
     */
    fun getOrganizeUserType(type: Int): Observable<OrganizeUserTypeBean> {
        return SimpleDataSource {
            // The service call sits inside the lambda, so SimpleDataSource and fetch() decide when
            // the request runs; it does not run at the moment getOrganizeUserType is invoked.
            filterHttpCode(apiService.getOrganizeUserType(type))
        }.fetch()
    }

    fun getMomentThreeBefore(auid: String): Observable<LastMomentBean> {
        return SimpleDataSource {
            filterHttpCode(apiService.getMomentThreeBefore(auid))
        }.fetch()
    }

    /**
     * middleButtonConfig, getTSData and getShareMaoInformation are the only calls here that take
     * no parameters.
     */
    fun middleButtonConfig(): Observable<MiddleButtonConfigBean> {
        return SimpleDataSource { filterHttpCode(apiService.middleButtonConfig()) }.fetch()
    }

    /**
     * getUserInfo takes uid as an Int, while getUserLevel, getManager and others take it as a
     * String, so callers must convert to match each signature.
     */
    fun getUserInfo(uid: Int): Observable<UserInfo> {
        return SimpleDataSource { filterHttpCode(apiService.getUserInfo(uid)) }.fetch()
    }

    fun getUinfo(peerId: String, type: Int): Observable<UinfoModelWrap> {
        return SimpleDataSource { filterHttpCode(apiService.getUinfo(peerId, type)) }.fetch()
    }

    /**
     * All uids arrive as one String rather than a list, so the caller does any joining of several
     * ids. listFilterHttpCode is the helper used whenever the result is a plain List.
     */
    fun batchPortraitGet(uids: String): Observable<List<UserinfoBean>> {
        return SimpleDataSource { listFilterHttpCode(apiService.batchPortraitGet(uids)) }.fetch()
    }

    fun getRoomUserInfo(peerId: String, type: Int, auid: String): Observable<UinfoModel> {
        return SimpleDataSource { filterHttpCode(apiService.getRoomUserInfo(peerId, type, auid)) }.fetch()
    }

    /**
     * Unlike the plain List endpoints, this one keeps the CommonListResult wrapper by using
     * listOnlyFilterHttpCode. page, room_type and mid go to the service unchanged.
     */
    fun getFansRankList(uid: String, type: String, page: Int, room_type: String, mid: String): Observable<CommonListResult<GuardianModel>> {
        return SimpleDataSource { listOnlyFilterHttpCode(apiService.getFansRankList(uid, type, page, room_type, mid)) }.fetch()
    }

    fun getUserLevel(uid: String): Observable<UserLevelModel> {
        return SimpleDataSource { filterHttpCode(apiService.getUserLevel(uid)) }.fetch()
    }

    fun getManager(uid: String): Observable<List<ManagerModel>> {
        return SimpleDataSource { listFilterHttpCode(apiService.getManager(uid)) }.fetch()
    }

    /**
     * managerType defaults to the action the method name suggests, so getGroupadminList(uid,
     * adminUid, 1) sends managerType "get". A caller that passes another value changes what is
     * sent, but this method still calls getGroupadminList on the service.
     */
    fun getGroupadminList(uid: String, adminUid: String, page: Int, managerType: String = "get"): Observable<List<ManagerModel>> {
        return SimpleDataSource { listFilterHttpCode(apiService.getGroupadminList(uid, adminUid, page, managerType)) }.fetch()
    }

    /**
     * Takes the same parameters as getGroupadminList, but defaults managerType to "search" and
     * calls searchGroupadminList.
     */
    fun searchGroupadminList(uid: String, adminUid: String, page: Int, managerType: String = "search"): Observable<List<ManagerModel>> {
        return SimpleDataSource { listFilterHttpCode(apiService.searchGroupadminList(uid, adminUid, page, managerType)) }.fetch()
    }

    /**
     * A delete returns no typed payload, so the Observable is typed Any. page is still required
     * and forwarded even though this is a delete.
     */
    fun delGroupadmin(uid: String, adminUid: String, page: Int, managerType: String = "del"): Observable<Any> {
        return SimpleDataSource { filterHttpCode(apiService.delGroupadmin(uid, adminUid, page, managerType)) }.fetch()
    }

    /**
     * Returns a single ManagerModel through filterHttpCode, whereas the get and search variants
     * return lists through listFilterHttpCode.
     */
    fun addGroupadmin(uid: String, adminUid: String, page: Int, managerType: String = "add"): Observable<ManagerModel> {
        return SimpleDataSource { filterHttpCode(apiService.addGroupadmin(uid, adminUid, page, managerType)) }.fetch()
    }

    /**
     * The managerGroup trio mirrors the groupadmin methods and adds two strings, commandType and
     * dellUid, which are forwarded in that order after page. Only managerType has a default.
     */
    fun getManagerGroupList(uid: String, adminUid: String, page: Int, commandType: String, dellUid: String, managerType: String = "get"): Observable<List<ManagerModel>> {
        return SimpleDataSource { listFilterHttpCode(apiService.getManagerGroupList(uid, adminUid, page, commandType, dellUid, managerType)) }.fetch()
    }

    /**
     * Defaults managerType to "del" and expects one ManagerModel back rather than a list.
     */
    fun delManagerGroupList(uid: String, adminUid: String, page: Int, commandType: String, dellUid: String, managerType: String = "del"): Observable<ManagerModel> {
        return SimpleDataSource { filterHttpCode(apiService.delManagerGroupList(uid, adminUid, page, commandType, dellUid, managerType)) }.fetch()
    }

    fun searchManagerGroupList(uid: String, adminUid: String, page: Int, commandType: String, dellUid: String, managerType: String = "search"): Observable<List<ManagerModel>> {
        return SimpleDataSource { listFilterHttpCode(apiService.searchManagerGroupList(uid, adminUid, page, commandType, dellUid, managerType)) }.fetch()
    }

    fun getAchievement(uid: String): Observable<AchievementModel> {
        return SimpleDataSource { filterHttpCode(apiService.getAchievement(uid)) }.fetch()
    }

    /**
     * achievementSwitchFans, wearEffect and wearVipEffect differ only in the service method they
     * call. Each passes type through as an Int and returns untyped Any.
     */
    fun achievementSwitchFans(uid: String, type: Int): Observable<Any> {
        return SimpleDataSource { filterHttpCode(apiService.achievementSwitchFans(uid, type)) }.fetch()
    }

    fun wearEffect(uid: String, type: Int): Observable<Any> {
        return SimpleDataSource { filterHttpCode(apiService.wearEffect(uid, type)) }.fetch()
    }

    fun wearVipEffect(uid: String, type: Int): Observable<Any> {
        return SimpleDataSource { filterHttpCode(apiService.wearVipEffect(uid, type)) }.fetch()
    }

    fun getMyWallet(uid: String): Observable<MyWalletModel> {
        return SimpleDataSource { filterHttpCode(apiService.getMyWallet(uid)) }.fetch()
    }

    fun getWearMedals(uid: String, medals: String): Observable<Any> {
        return SimpleDataSource { filterHttpCode(apiService.getWearMedals(uid, medals)) }.fetch()
    }

    /**
     * The lambda returns apiService.followUser directly, so the FollowResponse reaches subscribers
     * without passing through filterHttpCode.
     */
    fun followUser(uid: Int, type: String, followuid: String, rename: String): Observable<FollowResponse> {
        return SimpleDataSource {
            (apiService.followUser(uid, type, followuid, rename))
        }.fetch()
    }

    fun userHomePage(uid: Int, page: Int): Observable<UserHomePageModel> {
        return SimpleDataSource { filterHttpCode(apiService.userHomePage(uid, page)) }.fetch()
    }

    fun enterlive(liveId: Int): Observable<LiveModel> {
        return SimpleDataSource { filterHttpCode(apiService.enterlive(liveId)) }.fetch()
    }

    fun getMultInfo(uid: Int): Observable<EditInfoBean> {
        return SimpleDataSource {
            filterHttpCode(apiService.getMultInfo(uid))
        }.fetch()
    }

    fun familyAnchorList(uid: Int): Observable<List<FamilyBean>> {
        return SimpleDataSource { listFilterHttpCode(apiService.familyAnchorList(uid)) }.fetch()
    }

    /**
     * token and openid are forwarded exactly as given; this layer does not inspect them.
     */
    fun uidBindWeiXin(uid: Int, token: String, openid: String): Observable<Any> {
        return SimpleDataSource {
            filterHttpCode(apiService.uidBindWeiXin(uid, token, openid))
        }.fetch()
    }

    /**
     * The passwords are forwarded in the order uid, old, new, matching the parameter order of the
     * service method.
     */
    fun modifyPwd(uid: String, oldpassword: String, newpassword: String): Observable<Any> {
        return SimpleDataSource {
            filterHttpCode(apiService.modifyPwd(uid, oldpassword, newpassword))
        }.fetch()
    }

    fun lostPasswd(cellphone: String, password: String, code: String, cid: String): Observable<Any> {
        return SimpleDataSource {
            filterHttpCode(apiService.lostPasswd(cellphone, password, code, cid))
        }.fetch()
    }

    /**
     * sendSms returns an SmsResult. changePhoneCheck, changePhoneBind, confirmRechargeSms,
     * bindMobilePhone and cancelBindPhone each take an smsid argument alongside the code.
     */
    fun sendSms(cellphone: String, type: String): Observable<SmsResult> {
        return SimpleDataSource {
            filterHttpCode(apiService.sendSms(cellphone, type))
        }.fetch()
    }

    /**
     * changePhoneCheck and changePhoneBind take the same five Strings in the same order and differ
     * only in the service method called.
     */
    fun changePhoneCheck(uid: String, code: String, cellphone: String, smsid: String, type: String): Observable<Any> {
        return SimpleDataSource {
            filterHttpCode(apiService.changePhoneCheck(uid, code, cellphone, smsid, type))
        }.fetch()
    }

    fun changePhoneBind(uid: String, code: String, cellphone: String, smsid: String, type: String): Observable<Any> {
        return SimpleDataSource {
            filterHttpCode(apiService.changePhoneBind(uid, code, cellphone, smsid, type))
        }.fetch()
    }

    fun confirmRechargeSms(uid: String, code: String, smsid: String, type: Int): Observable<Any> {
        return SimpleDataSource {
            filterHttpCode(apiService.confirmRechargeSms(uid, code, smsid, type))
        }.fetch()
    }

    /**
     * Unlike the change-phone calls, uid and type are Ints here and cellphone comes before code,
     * so arguments must follow this order.
     */
    fun bindMobilePhone(uid: Int, cellphone: String, code: String, smsid: String, type: Int): Observable<Any> {
        return SimpleDataSource {
            filterHttpCode(apiService.bindMobilePhone(uid, cellphone, code, smsid, type))
        }.fetch()
    }

    fun cancelBindPhone(uid: Int, cellphone: String, code: String, smsid: String): Observable<Any> {
        return SimpleDataSource {
            filterHttpCode(apiService.cancelBindPhone(uid, cellphone, code, smsid))
        }.fetch()
    }

    fun postFeedBack(uid: Int, contact: String, content: String): Observable<Any> {
        return SimpleDataSource {
            filterHttpCode(apiService.postFeedBack(uid, contact, content))
        }.fetch()
    }

    /**
     * signinLog reads the record as a SignList, while signin returns Any; nothing in this class
     * links the two calls.
     */
    fun signinLog(uid: Int): Observable<SignList> {
        return SimpleDataSource { filterHttpCode(apiService.signinLog(uid)) }.fetch()
    }

    fun signin(uid: Int): Observable<Any> {
        return SimpleDataSource { filterHttpCode(apiService.signin(uid)) }.fetch()
    }

    fun fineQualityAnchor(uid: Int): Observable<LiveModel> {
        return SimpleDataSource {
            filterHttpCode(apiService.fineQualityAnchor(uid))
        }.fetch()
    }

    /**
     * type defaults to 1, so identityAuth(7, name, cardId, phone) sends type 1 to the service.
     */
    fun identityAuth(uid: Int, name: String, cardId: String, cellphone: String, type: Int = 1): Observable<Any> {
        return SimpleDataSource { filterHttpCode(apiService.identityAuth(uid, name, cardId, cellphone, type)) }.fetch()
    }

    fun optionBlackList(uid: Int, type: Int, command: String): Observable<Any> {
        return SimpleDataSource { filterHttpCode(apiService.optionBlackList(uid, type, command)) }.fetch()
    }

    /**
     * is_anchor is a String defaulting to "true", not a Boolean, so callers override it with text.
     * reportVideo uses the same default.
     */
    fun reportUser(uid: Int, targetUid: Int, reason: String, is_anchor: String = "true"): Observable<Any> {
        return SimpleDataSource {
            filterHttpCode(apiService.reportUser(uid, targetUid, reason, is_anchor))
        }.fetch()
    }


    fun joinfamily(uid: Int, code: String): Observable<JoinFamilyModel> {
        return SimpleDataSource { filterHttpCode(apiService.joinfamily(uid, code)) }.fetch()
    }

    /**
     * Paging here uses a Long offset, unlike the Int page used by the other list calls.
     */
    fun getBlacklist(uid: Int, type: Int, offset: Long): Observable<BlackListModel> {
        return SimpleDataSource {
            filterHttpCode(apiService.getBlacklist(uid, type, offset))
        }.fetch()
    }

    fun getVipHonor(uid: Int): Observable<ViphonorModel> {
        return SimpleDataSource {
            filterHttpCode(apiService.getVipHonor(uid))
        }.fetch()
    }

    /**
     * Every profile field except uid and flag is a String, including age. All of them are
     * forwarded in the order shown.
     */
    fun updateUserInfo(uid: Int, nickname: String, age: String, sign: String, sex: String, constellation: String, flag: Int): Observable<Any> {
        return SimpleDataSource {
            filterHttpCode(apiService.updateUserInfo(uid, nickname, age, sign, sex, constellation, flag))
        }.fetch()
    }

    /**
     * liveListStatistics, homeTextClick and speechStatistics all return Any. speechStatistics
     * takes posi before type, while liveListStatistics takes type before posi, so positional
     * arguments are easy to swap.
     */
    fun liveListStatistics(uid: Int, type: String, posi: String): Observable<Any> {
        return SimpleDataSource {
            filterHttpCode(apiService.liveListStatistics(uid, type, posi))
        }.fetch()
    }

    fun homeTextClick(textid: String): Observable<Any> {
        return SimpleDataSource {
            filterHttpCode(apiService.homeTextClick(textid))
        }.fetch()
    }

    fun speechStatistics(uid: String, posi: String, type: String): Observable<Any> {
        return SimpleDataSource {
            filterHttpCode(apiService.speechStatistics(uid, posi, type))
        }.fetch()
    }

    fun getTSData(): Observable<HttpTsBean> {
        return SimpleDataSource {
            filterHttpCode(apiService.getTSData())
        }.fetch()
    }

    /**
     * startAdolescent and closeAdolescent share a signature and differ only in the endpoint they
     * call.
     */
    fun startAdolescent(uid: Int, type: Int): Observable<Any> {
        return SimpleDataSource {
            filterHttpCode(apiService.startAdolescent(uid, type))
        }.fetch()
    }

    fun closeAdolescent(uid: Int, type: Int): Observable<Any> {
        return SimpleDataSource {
            filterHttpCode(apiService.closeAdolescent(uid, type))
        }.fetch()
    }

    /**
     * page and pageSize are both Ints and are sent as given. The result is a plain List through
     * listFilterHttpCode.
     */
    fun listUserPhotoVideo(uid: Int, page: Int, type: String, pageSize: Int): Observable<List<PhotoOrVideoBeen>> {
        return SimpleDataSource {
            listFilterHttpCode(apiService.listUserPhotoVideo(uid, page, type, pageSize))
        }.fetch()
    }

    /**
     * pass_list and on_list are single Strings, so the caller does any joining of ids into them.
     */
    fun delUserVideoPhoto(uid: Int, pass_list: String, on_list: String, type: String): Observable<Any> {
        return SimpleDataSource {
            filterHttpCode(apiService.delUserVideoPhoto(uid, pass_list, on_list, type))
        }.fetch()
    }

    fun enterVideo(uid: String, targetUid: String, id: String): Observable<EnterVideo> {
        return SimpleDataSource { filterHttpCode(apiService.enterVideo(uid, targetUid, id)) }.fetch()

    }

    /**
     * likeVideo returns a MomontLike and shareVideo returns a VideoShare, each unwrapped by
     * filterHttpCode like enterVideo's EnterVideo.
     */
    fun likeVideo(uid: String, type: Int, id: String): Observable<MomontLike> {
        return SimpleDataSource {
            filterHttpCode(apiService.likeVideo(uid, type, id))
        }.fetch()
    }

    fun shareVideo(uid: String, id: String): Observable<VideoShare> {
        return SimpleDataSource {
            filterHttpCode(apiService.shareVideo(uid, id))
        }.fetch()
    }

    /**
     * uid is an Int, while ruid and video_id are Strings. is_anchor defaults to "true", as in
     * reportUser.
     */
    fun reportVideo(uid: Int, ruid: String, reason: String, type: String, video_id: String, is_anchor: String = "true"): Observable<Any> {
        return SimpleDataSource {
            filterHttpCode(apiService.reportVideo(uid, ruid, reason, type, video_id, is_anchor))
        }.fetch()

    }

    /**
     * topicList returns a plain List of TopicBean, and pubMoment takes topic_id and topic_name as
     * separate Strings.
     */
    fun topicList(uid: String): Observable<List<TopicBean>> {
        return SimpleDataSource { listFilterHttpCode(apiService.topicList(uid)) }.fetch()
    }

    fun pubMoment(uid: String, content: String, topic_id: String, topic_name: String, address: String, type: Int, flag: Int): Observable<Any> {
        return SimpleDataSource { filterHttpCode(apiService.pubMoment(uid, content, topic_id, topic_name, address, type, flag)) }.fetch()
    }

    fun getAddress(uid: String): Observable<AddressBean> {
        return SimpleDataSource { filterHttpCode(apiService.getAddress(uid)) }.fetch()
    }

    fun getRmCity(uid: String): Observable<SelectCityBean> {
        return SimpleDataSource { filterHttpCode(apiService.getRmCity(uid)) }.fetch()
    }

    /**
     * This is the only caller of onlyFilterHttpCode. The Observable emits the whole
     * CommonParseModel<Any> rather than an unwrapped body, so subscribers read the result from
     * that wrapper.
     */
    fun setAddress(uid: String, province: String, city: String, type: Int): Observable<CommonParseModel<Any>> {
        return SimpleDataSource { onlyFilterHttpCode(apiService.setAddress(uid, province, city, type)) }.fetch()
    }

    /**
     * Takes no parameters and returns a ShareMaoBean through filterHttpCode, like the other
     * single-object calls.
     */
    fun getShareMaoInformation(): Observable<ShareMaoBean> {
        return SimpleDataSource { filterHttpCode(apiService.getShareMaoInformation()) }.fetch()
    }
}
