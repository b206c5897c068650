/*
 * Exposes the room-related endpoints of RoomService, reached through the apiService that
 * BaseReposity supplies, as RxJava Observables for the layers above. Every method follows the same
 * path. It forwards its arguments unchanged and in order to the matching apiService method. It
 * then passes the result through one of four filter extensions, picked by the result shape the
 * caller wants. Finally it hands that expression as a lambda to a new SimpleDataSource, whose
 * fetch() gives the returned Observable. The class holds no fields, and each call builds its own
 * data source, so this code imposes no order between calls; any order a flow needs is kept by
 * callers.
 */
package com.galmeto.base.service.room

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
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
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listFilterHttpCode
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode

import io.reactivex.Observable

/**
 * The class is declared open, but its methods are not marked open, so they stay final: a subclass
 * can add calls but cannot replace these. The type argument RoomService fixes the type of
 * apiService, so every call below must match a RoomService signature exactly, and a changed
 * service signature breaks the matching method here at compile time.
 */
open class RoomReposity : BaseReposity<RoomService>() {

    /**
     * This method and getSmallPlayUrl share a shape: streamer id, viewer id and a third id (muid
     * here, suid there), yielding a PushUrlModel. filterHttpCode is the variant whose result type
     * here is the bare bean rather than a wrapper, so callers receive the model itself.
     */
    fun getBigPlayUrl(liverId: String, viewerId: String, muid: String): Observable<PushUrlModel> {
        // The service call sits inside a lambda instead of running on this line, so the request
        // runs only when SimpleDataSource invokes netAction. Moving the call out of the lambda
        // would make it run eagerly at construction.
        return SimpleDataSource(netAction = {
            apiService.getBigPlayUrl(liverId, viewerId, muid).filterHttpCode()
        }).fetch()

    }

    fun getSmallPlayUrl(liverId: String, viewerId: String, suid: String): Observable<PushUrlModel> {
        return SimpleDataSource(netAction = {
            apiService.getSmallPlayUrl(liverId, viewerId, suid).filterHttpCode()
        }).fetch()

    }

    /**
     * cross is a String and is forwarded as is, so any conversion from a flag or number has to
     * happen in the caller.
     */
    fun getLinkPushUrl(liverId: String, viewerId: String, cross: String): Observable<PushUrlModel> {
        return SimpleDataSource(netAction = {
            apiService.getLinkPushUrl(liverId, viewerId, cross).filterHttpCode()
        }).fetch()

    }

    /**
     * listFilterHttpCode is the list variant of filterHttpCode: the return type shows it yields a
     * MutableList of the element bean, with no surrounding wrapper.
     */
    fun getActivityPlayUrl(liverId: String): Observable<MutableList<ActivityPlayUrlBean>> {
        return SimpleDataSource(netAction = {
            apiService.getActivityPlayUrl(liverId).listFilterHttpCode()
        }).fetch()
    }

    fun getJyPlayUrl(liverId: String): Observable<MutableList<FriendPlayUrlBean>> {
        return SimpleDataSource(netAction = {
            apiService.getJyPlayUrl(liverId).listFilterHttpCode()
        }).fetch()
    }

    fun lunboConfig(uid: String): Observable<LunboBean> {
        return SimpleDataSource(netAction = {
            apiService.lunboConfig(uid).filterHttpCode()
        }).fetch()
    }

    /**
     * Result type Any means callers can only react to emission or error; no typed payload is
     * exposed through this method. The same holds for every other method here that returns
     * Observable<Any>.
     */
    fun outTalk(room_uid: String, admin_uid: String, dell_uid: String): Observable<Any> {
        return SimpleDataSource(netAction = {
            apiService.outTalk(room_uid, admin_uid, dell_uid).filterHttpCode()
        }).fetch()
    }

    /**
     * actPhoneMsg and actPhoneMsgFriend take identical (auid, type) String arguments but call
     * distinct service methods. Calling one in place of the other compiles and silently reaches
     * the other endpoint.
     */
    fun actPhoneMsg(auid: String, type: String): Observable<Any> {
        return SimpleDataSource(netAction = {
            apiService.actPhoneMsg(auid, type).filterHttpCode()
        }).fetch()
    }

    //同意上连
    fun successPushLog(talk_logid: String, dell_uid: String): Observable<Any> {
        // Unlike failPushLog below, this takes no room id, only the talk log id and the handled
        // user. The two are not symmetric, so a caller switching between them must supply room_uid
        // for the refusal.
        return SimpleDataSource(netAction = {
            apiService.successPushLog(talk_logid, dell_uid).filterHttpCode()
        }).fetch()
    }

    //拒绝上连
    fun failPushLog(room_uid: String, talk_logid: String, dell_uid: String): Observable<Any> {
        return SimpleDataSource(netAction = {
            apiService.failPushLog(room_uid, talk_logid, dell_uid).filterHttpCode()
        }).fetch()
    }

    /**
     * changePhone and changeMicroPhone share the signature (auid, uid, type), all Strings passed
     * by position. A swapped auid and uid still compiles and is sent as given.
     */
    fun changePhone(auid: String, uid: String, type: String): Observable<Any> {
        return SimpleDataSource(netAction = {
            apiService.changePhone(auid, uid, type).filterHttpCode()
        }).fetch()
    }


    /*
     * 开关麦克风
     * */
    fun changeMicroPhone(auid: String, uid: String, type: String): Observable<Any> {
        return SimpleDataSource(netAction = {
            apiService.changeMicroPhone(auid, uid, type).filterHttpCode()
        }).fetch()
    }


    fun actPhoneMsgFriend(auid: String, type: String): Observable<Any> {
        return SimpleDataSource(netAction = {
            apiService.actPhoneMsgFriend(auid, type).filterHttpCode()
        }).fetch()
    }


    /*
     * 整体音视频(摄像头)开关
     * */
    fun changeCameraStatus(auid: String, type: String): Observable<Any> {
        // This takes no target user, while changeCameraActive below adds target_uid between auid
        // and type; the two differ only in that extra argument.
        return SimpleDataSource(netAction = {
            apiService.changeCameraStatus(auid, type).filterHttpCode()
        }).fetch()
    }


    /*
     * 主播控制上连用户的音视频开关
     * */

    fun changeCameraActive(
        auid: String,
        target_uid: String,
        type: String
    ): Observable<Any> {
        return SimpleDataSource(netAction = {
            apiService.changeCameraActive(auid, target_uid, type).filterHttpCode()
        }).fetch()
    }


    /**
     * The talk list arrives as a single AllTaskBean object rather than as a list, because
     * filterHttpCode is used here, not listFilterHttpCode.
     */
    fun talkList(auid: String): Observable<AllTaskBean> {
        return SimpleDataSource(netAction = {
            apiService.talkList(auid).filterHttpCode()
        }).fetch()
    }


    fun changePhoneStatus(auid: String, type: String): Observable<Any> {
        return SimpleDataSource(netAction = {
            apiService.changePhoneStatus(auid, type).filterHttpCode()
        }).fetch()
    }


    fun applyTalk(room_uid: String, dell_uid: String): Observable<Any> {
        return SimpleDataSource(netAction = {
            apiService.applyTalk(room_uid, dell_uid).filterHttpCode()
        }).fetch()
    }


    /*
     * 房间uid和当前用户uid
     */

    fun quitTalk(auid: String, uid: String): Observable<Any> {
        return SimpleDataSource(netAction = {
            apiService.quitTalk(auid, uid).filterHttpCode()
        }).fetch()
    }


    /**
     * index is typed as a String, not an Int. A caller moving an entry to position 2, for example,
     * must pass "2", and the value is sent exactly as written.
     */
    fun changeTalkList(
        auid: String,
        index: String,
        handle_uid: String
    ): Observable<Any> {
        return SimpleDataSource(netAction = {
            apiService.changeTalkList(auid, index, handle_uid).filterHttpCode()
        }).fetch()
    }


    /**
     * status is an Int here, while the friend-room variant receiveJyInviteTalk takes the room id
     * instead of liverId and returns the CommonParseModel wrapper rather than Any.
     */
    fun receiveInviteTalk(
        liverId: String,
        talk_logid: String,
        status: Int
    ): Observable<Any> {
        return SimpleDataSource(netAction = {
            apiService.receiveInviteTalk(liverId, talk_logid, status).filterHttpCode()
        }).fetch()
    }


    fun enterexception(
        userId: String,
        liverId: String,
        roomId: String
    ): Observable<Any> {
        return SimpleDataSource(netAction = {
            apiService.enterexception(userId, liverId, roomId).filterHttpCode()
        }).fetch()
    }


    /**
     * The four String arguments go by position to getAllLiveRoom. The result is a
     * MutableList<LiveModel> from listFilterHttpCode, so callers get no paging metadata alongside
     * the rooms.
     */
    fun getAllLiveRoom(
        posi: String,
        v: String,
        cpi: String,
        uid: String
    ): Observable<MutableList<LiveModel>> {
        return SimpleDataSource(netAction = {
            apiService.getAllLiveRoom(posi, v, cpi, uid).listFilterHttpCode()
        }).fetch()
    }


    /**
     * orderNum is the only Int among the arguments and is forwarded unchanged together with the
     * user and room ids.
     */
    fun getOutroom(
        uid: String,
        rid: String,
        orderNum: Int
    ): Observable<Any> {
        return SimpleDataSource(netAction = {
            apiService.getOutroom(uid, rid, orderNum).filterHttpCode()
        }).fetch()
    }

    fun mypushurl(uid: String): Observable<PushUrlModel> {
        return SimpleDataSource(netAction = {
            apiService.mypushurl(uid).filterHttpCode()
        }).fetch()
    }

    /**
     * All eleven parameters are Strings, including the coordinates, so numeric longitude and
     * latitude must be formatted by the caller before this call.
     */
    fun startlive(
        uid: String,
        username: String,
        avatar: String,
        secret: String,
        title: String,
        cover: String,
        chatRoomId: String,
        avRoomId: String,
        longitude: String,
        latitude: String,
        address: String
    ): Observable<StartLiveModel> {
        // Arguments are forwarded strictly by position. Because every one is a String, swapping a
        // pair such as longitude and latitude or title and cover compiles and is sent unchanged.
        return SimpleDataSource(netAction = {
            apiService.startlive(
                uid,
                username,
                avatar,
                secret,
                title,
                cover,
                chatRoomId,
                avRoomId,
                longitude,
                latitude,
                address
            ).filterHttpCode()
        }).fetch()
    }

    /**
     * timespan is passed as a String along with type. This method does no parsing or range
     * checking of it, so the caller's value reaches the service as given.
     */
    fun setnospeaking(
        uid: String,
        delluid: String,
        crid: String,
        type: String,
        timespan: String
    ): Observable<Any> {
        return SimpleDataSource(netAction = {
            apiService.setnospeaking(uid, delluid, crid, type, timespan).filterHttpCode()
        }).fetch()
    }

    /**
     * getGroupManage and isInBlackList take the same six String arguments in the same order. They
     * differ only in the endpoint and the filter: this one yields Any, while isInBlackList keeps
     * the CommonListResult wrapper.
     */
    fun getGroupManage(
        uid: String,
        adminUid: String,
        command: String,
        type: String,
        dellUid: String,
        cpi: String
    ): Observable<Any> {
        return SimpleDataSource(netAction = {
            apiService.getGroupManage(uid, adminUid, command, type, dellUid, cpi).filterHttpCode()
        }).fetch()
    }


    /**
     * onlyFilterHttpCode is the variant whose result is the CommonParseModel wrapper itself rather
     * than its payload. The caller therefore receives the whole parsed response object even though
     * the payload type is Any.
     */
    fun inviteOpenStarCard(
        uid: String,
        inviteUid: String,
        roomId: String
    ): Observable<CommonParseModel<Any>> {
        return SimpleDataSource(netAction = {
            apiService.inviteOpenStarCard(uid, inviteUid, roomId).onlyFilterHttpCode()
        }).fetch()
    }


    /**
     * ingore is an Int flag, spelled as in the service, and forwarded as is.
     */
    fun todayIngoreInvite(
        uid: String,
        ingore: Int
    ): Observable<Any> {
        return SimpleDataSource(netAction = {
            apiService.todayIngoreInvite(uid, ingore).filterHttpCode()
        }).fetch()
    }


    fun setInviteStarCard(
        uid: String,
        logId: String,
        type: Int
    ): Observable<Any> {
        return SimpleDataSource(netAction = {
            apiService.setInviteStarCard(uid, logId, type).filterHttpCode()
        }).fetch()
    }


    /**
     * The argument order here is delluid first and then uid, the reverse of most methods in this
     * class. Callers must follow this order, since both are Strings and a swap would not be
     * caught.
     */
    fun setnologin(delluid: String, uid: String): Observable<Any> {
        return SimpleDataSource(netAction = {
            apiService.setnologin(delluid, uid).filterHttpCode()
        }).fetch()
    }

    fun inviteOrganize(uid: String, invited_uid: String): Observable<InviteModel> {
        return SimpleDataSource(netAction = {
            apiService.inviteOrganize(uid, invited_uid).filterHttpCode()
        }).fetch()
    }

    fun mycoinremain(uid: String): Observable<CoinBean> {
        return SimpleDataSource(netAction = {
            apiService.mycoinremain(uid).filterHttpCode()
        }).fetch()
    }


    /**
     * The success value is typed as a String, so callers receive whatever string the service
     * payload parses to.
     */
    fun destroyGroup(uid: String): Observable<String> {
        return SimpleDataSource(netAction = {
            apiService.destroyGroup(uid).filterHttpCode()
        }).fetch()
    }


    fun isRecharge(uid: String): Observable<IsRechargeModel> {
        return SimpleDataSource(netAction = {
            apiService.isRecharge(uid).filterHttpCode()
        }).fetch()
    }

    /**
     * listOnlyFilterHttpCode is the list counterpart of onlyFilterHttpCode. Its result is a
     * CommonListResult wrapper rather than a bare MutableList.
     */
    fun isInBlackList(
        uid: String,
        adminUid: String,
        command: String,
        type: String,
        dellUid: String,
        cpi: String
    ): Observable<CommonListResult<Any>> {
        return SimpleDataSource(netAction = {
            apiService.isInBlackList(uid, adminUid, command, type, dellUid, cpi)
                .listOnlyFilterHttpCode()
        }).fetch()
    }


    /**
     * This and isSendWhisperToHost both yield MutableList<String> through listFilterHttpCode; only
     * the endpoint and arguments differ.
     */
    fun getAnnounce(uid: String): Observable<MutableList<String>> {
        return SimpleDataSource(netAction = {
            apiService.getAnnounce(uid).listFilterHttpCode()
        }).fetch()
    }


    fun isSendWhisperToHost(uid: String, auid: String): Observable<MutableList<String>> {
        return SimpleDataSource(netAction = {
            apiService.isSendWhisperToHost(uid, auid).listFilterHttpCode()
        }).fetch()
    }

    fun getGuardState(liverID: String): Observable<GuardWeek> {
        return SimpleDataSource(netAction = {
            apiService.getGuardState(liverID).filterHttpCode()
        }).fetch()
    }

    /**
     * posi is a String but uid is an Int here. User id types vary across this class (Int in
     * switchState or getBanner, String in lunboConfig), so callers convert per method.
     */
    fun switchState(posi: String, uid: Int): Observable<Switch> {
        return SimpleDataSource(netAction = {
            apiService.switchState(posi, uid).filterHttpCode()
        }).fetch()
    }

    fun grabPattern(uid: Int): Observable<GiftTypeBean> {
        return SimpleDataSource(netAction = {
            apiService.grabPattern(uid).filterHttpCode()
        }).fetch()
    }


    fun isOpenGeneral(): Observable<OpenGeneralBean> {
        return SimpleDataSource(netAction = {
            apiService.isOpenGeneral().filterHttpCode()
        }).fetch()
    }


    fun getLimitGameLv(uid: Int): Observable<LimitGameLvModel> {
        return SimpleDataSource(netAction = {
            apiService.getLimitGameLv(uid).filterHttpCode()
        }).fetch()
    }

    /**
     * The room state comes back inside CommonParseModel, so callers unwrap RoomState from the
     * model themselves.
     */
    fun refreshState(uid: String): Observable<CommonParseModel<RoomState>> {
        return SimpleDataSource(netAction = {
            apiService.refreshState(uid).onlyFilterHttpCode()
        }).fetch()
    }


    /**
     * Family streamers come as CommonListResult<LiveModel>, whereas getAllLiveRoom returns a plain
     * MutableList<LiveModel> for the same element type.
     */
    fun getFamilyliver(uid: String): Observable<CommonListResult<LiveModel>> {
        return SimpleDataSource(netAction = {
            apiService.getFamilyliver(uid).listOnlyFilterHttpCode()
        }).fetch()
    }

    fun getHotRank(liverId: String): Observable<CommonParseModel<HotrankModel>> {
        return SimpleDataSource(netAction = {
            apiService.getHotRank(liverId).onlyFilterHttpCode()
        }).fetch()
    }

    fun getDailyShell(liverId: String): Observable<CommonParseModel<ShellBean>> {
        return SimpleDataSource(netAction = {
            apiService.getDailyShell(liverId).onlyFilterHttpCode()
        }).fetch()
    }

    fun getDailyCoin(liverId: String): Observable<CommonParseModel<CoinProcessBean>> {
        return SimpleDataSource(netAction = {
            apiService.getDailyCoin(liverId).onlyFilterHttpCode()
        }).fetch()
    }


    /**
     * is_list is a String and is forwarded with the room id, cpi and auid in that order; the
     * members come wrapped in CommonListResult.
     */
    fun getRoomMember(
        rid: String,
        cpi: String,
        auid: String,
        is_list: String
    ): Observable<CommonListResult<MamberModel>> {
        return SimpleDataSource(netAction = {
            apiService.getRoomMember(rid, cpi, auid, is_list).listOnlyFilterHttpCode()
        }).fetch()
    }

    fun getBanner(uid: Int, posi: String, auth: String): Observable<MutableList<BannerModel>> {
        return SimpleDataSource(netAction = {
            apiService.getBanner(uid, posi, auth).listFilterHttpCode()
        }).fetch()
    }

    fun sharecallback(uid: String, sharer: String): Observable<ShareModel> {
        return SimpleDataSource(netAction = {
            apiService.sharecallback(uid, sharer).filterHttpCode()
        }).fetch()
    }

    /**
     * This takes no arguments, and its time values are delivered as Strings inside
     * CommonListResult.
     */
    fun getSanguoTime(): Observable<CommonListResult<String>> {
        return SimpleDataSource(netAction = {
            apiService.getSanguoTime().listOnlyFilterHttpCode()
        }).fetch()
    }

    /**
     * amount and ischipin are Strings, so numeric bets are formatted by the caller. Nothing here
     * validates the camp or the amount.
     */
    fun betSanguoMoney(
        uid: String,
        camp: String,
        amount: String,
        ischipin: String
    ): Observable<BetBean> {
        // Unlike most methods in this class, no filter extension is applied here: whatever
        // apiService.betSanguoMoney returns goes to SimpleDataSource as is. The same holds for
        // getSanguoResult, getSanguoReword and getSanguoRecord.
        return SimpleDataSource(netAction = {
            apiService.betSanguoMoney(uid, camp, amount, ischipin)
        }).fetch()
    }


    /**
     * The service result is handed over without a filter extension, so the ResultBean type comes
     * directly from the RoomService declaration.
     */
    fun getSanguoResult(uid: String): Observable<ResultBean> {
        return SimpleDataSource(netAction = {
            apiService.getSanguoResult(uid)
        }).fetch()
    }

    fun getSanguoReword(uid: String): Observable<RewordBean> {
        return SimpleDataSource(netAction = {
            apiService.getSanguoReword(uid)
        }).fetch()
    }

    /**
     * This takes no arguments and, like the other Sanguo record and result calls, applies no
     * filter extension.
     */
    fun getSanguoRecord(): Observable<RecordBean> {
        return SimpleDataSource(netAction = {
            apiService.getSanguoRecord()
        }).fetch()
    }


    /**
     * Of the Sanguo calls, only this one and getSanguoTime use a filter extension. Here the caller
     * gets the CommonParseModel<SanguoBean> wrapper.
     */
    fun startSanguoGame(uid: String): Observable<CommonParseModel<SanguoBean>> {
        return SimpleDataSource(netAction = {
            apiService.startSanguoGame(uid).onlyFilterHttpCode()
        }).fetch()
    }


    /**
     * The last two parameters have defaults. For example, liverEndLive(5, "10", "3600") sends
     * admireCount "0" and v "v1"; callers must pass them explicitly to send anything else.
     */
    fun liverEndLive(
        uid: Int,
        watchCount: String,
        timeSpan: String,
        admireCount: String = "0",
        v: String = "v1"
    ): Observable<EndLiveModel> {
        // The default values are resolved by Kotlin at the call site, so the service always
        // receives concrete strings for admireCount and v.
        return SimpleDataSource(netAction = {
            apiService.liverEndLive(uid, watchCount, timeSpan, admireCount, v).filterHttpCode()
        }).fetch()
    }

    /**
     * is_send is a String even though uid is an Int, and both are forwarded unchanged.
     */
    fun whisperStatistics(
        uid: Int,
        is_send: String
    ): Observable<Any> {
        return SimpleDataSource(netAction = {
            apiService.whisperStatistics(uid, is_send).filterHttpCode()
        }).fetch()
    }

    /**
     * The price configuration arrives as UsepropConfigModel, the same type sendAndBuyDanmu
     * returns, so one handler type can process both results.
     */
    fun getallprice(uid: Int): Observable<UsepropConfigModel> {
        return SimpleDataSource(netAction = {
            apiService.getallprice(uid).filterHttpCode()
        }).fetch()
    }


    fun chooseTransfer(): Observable<MutableList<TransBean>> {
        return SimpleDataSource(netAction = {
            apiService.chooseTransfer().listFilterHttpCode()
        }).fetch()
    }

    /**
     * The nine arguments mix Int and String and go by position. giftNub (a String) and num (an
     * Int) are separate parameters and are both forwarded. The wrapper carries
     * GiftAnimationModel.DataBean, a nested type rather than the outer model.
     */
    fun sendAndBuyGift(
        uid: Int,
        receiveId: String,
        giftId: String,
        giftNub: String,
        sp: String,
        num: Int,
        send_auids: String,
        room_uid: String,
        camp: String
    ): Observable<CommonParseModel<GiftAnimationModel.DataBean>> {
        return SimpleDataSource(netAction = {
            apiService.sendAndBuyGift(
                uid,
                receiveId,
                giftId,
                giftNub,
                sp,
                num,
                send_auids,
                room_uid,
                camp
            ).onlyFilterHttpCode()
        }).fetch()
    }

    /**
     * This method and sendFreeGift return the same CommonParseModel<MysteriousAndFreeGiftModel>
     * type. This one also takes giftId, send_auids and room_uid, while sendFreeGift needs only
     * uid, receiveId and order_num.
     */
    fun sendMysteriousGift(
        uid: Int,
        receiveId: String,
        giftId: String,
        order_num: Int,
        send_auids: String,
        room_uid: String
    ): Observable<CommonParseModel<MysteriousAndFreeGiftModel>> {
        return SimpleDataSource(netAction = {
            apiService.sendMysteriousGift(
                uid,
                receiveId,
                giftId,
                order_num,
                send_auids,
                room_uid
            )
                .onlyFilterHttpCode()
        }).fetch()
    }


    fun sendFreeGift(
        uid: Int,
        receiveId: String,
        order_num: Int
    ): Observable<CommonParseModel<MysteriousAndFreeGiftModel>> {
        return SimpleDataSource(netAction = {
            apiService.sendFreeGift(uid, receiveId, order_num).onlyFilterHttpCode()
        }).fetch()
    }

    /**
     * getDailySilverTask and finishTask both produce a DailyTask, so the same model type serves
     * both the fetch and the completion result.
     */
    fun getDailySilverTask(uid: Int): Observable<DailyTask> {
        return SimpleDataSource(netAction = {
            apiService.getDailySilverTask(uid).filterHttpCode()
        }).fetch()
    }


    fun finishTask(uid: Int, flag: String): Observable<DailyTask> {
        return SimpleDataSource(netAction = {
            apiService.finishTask(uid, flag).filterHttpCode()
        }).fetch()
    }


    /**
     * taskReport takes the same (uid, flag) pair as finishTask but yields Any, so no task state is
     * returned from it.
     */
    fun taskReport(uid: Int, flag: String): Observable<Any> {
        return SimpleDataSource(netAction = {
            apiService.taskReport(uid, flag).filterHttpCode()
        }).fetch()
    }


    /**
     * The four String arguments are forwarded by position, and the result is typed as the same
     * UsepropConfigModel that getallprice returns.
     */
    fun sendAndBuyDanmu(
        uid: String, liverId: String, field: String, contents: String
    ): Observable<UsepropConfigModel> {
        return SimpleDataSource(netAction = {
            apiService.sendAndBuyDanmu(uid, liverId, field, contents).filterHttpCode()
        }).fetch()
    }

    fun isSendWhisper(uid: String): Observable<Any> {
        return SimpleDataSource(netAction = {
            apiService.isSendWhisper(uid).filterHttpCode()
        }).fetch()
    }


    fun transfer(uid: String): Observable<Any> {
        return SimpleDataSource(netAction = {
            apiService.transfer(uid).filterHttpCode()
        }).fetch()
    }


    /**
     * watchCount and admireCount are Long here, but liverEndLive takes Strings for the same-named
     * values. A count of 1200 is therefore passed as 1200L here and as "1200" there.
     */
    fun heartbeat(
        uid: Int,
        watchCount: Long,
        admireCount: Long,
        timeSpan: String
    ): Observable<Any> {
        return SimpleDataSource(netAction = {
            apiService.heartbeat(uid, watchCount, admireCount, timeSpan).filterHttpCode()
        }).fetch()
    }


    fun zscallback(uid: Int): Observable<Any> {
        return SimpleDataSource(netAction = {
            apiService.zscallback(uid).filterHttpCode()
        }).fetch()
    }


    fun mycapital(uid: String): Observable<MyCapitalModel> {
        return SimpleDataSource(netAction = {
            apiService.mycapital(uid).filterHttpCode()
        }).fetch()
    }


    fun wxShareTitle(posi: String, auid: String): Observable<ShareBean> {
        return SimpleDataSource(netAction = {
            apiService.wxShareTitle(posi, auid).filterHttpCode()
        }).fetch()
    }


    /**
     * The anchors come back as a MutableList<String>; this method does not check or limit how many
     * entries the list holds.
     */
    fun randThreeAnchor(uid: String): Observable<MutableList<String>> {
        return SimpleDataSource(netAction = {
            apiService.randThreeAnchor(uid).listFilterHttpCode()
        }).fetch()
    }


    fun isFirstLive(uid: Int): Observable<FirstLiveBean> {
        return SimpleDataSource(netAction = {
            apiService.isFirstLive(uid).filterHttpCode()
        }).fetch()
    }


    /**
     * All three arguments are Ints, and the result keeps the CommonParseModel wrapper with an Any
     * payload.
     */
    fun isPrivateMsgAndLinkMac(
        uid: Int,
        ouid: Int,
        posi: Int
    ): Observable<CommonParseModel<Any>> {
        return SimpleDataSource(netAction = {
            apiService.isPrivateMsgAndLinkMac(uid, ouid, posi).onlyFilterHttpCode()
        }).fetch()
    }


    /**
     * searchPKLiveAnchorList takes the same arguments plus a String search_uid inserted before
     * type and cpi. Both keep the CommonListResult wrapper.
     */
    fun canPKLiveAnchorList(
        uid: Int,
        type: Int,
        cpi: Int
    ): Observable<CommonListResult<PKLiveAnchorBean>> {
        return SimpleDataSource(netAction = {
            apiService.canPKLiveAnchorList(uid, type, cpi).listOnlyFilterHttpCode()
        }).fetch()
    }

    /*
     * 搜索获取主播列表
     */

    fun searchPKLiveAnchorList(
        uid: Int,
        search_uid: String,
        type: Int,
        cpi: Int
    ): Observable<CommonListResult<PKLiveAnchorBean>> {
        return SimpleDataSource(netAction = {
            apiService.searchPKLiveAnchorList(uid, search_uid, type, cpi).listOnlyFilterHttpCode()
        }).fetch()
    }


    /*
     *   @ruid 收的uid@   @uid 发uid@
     */

    fun sendPKRequest(
        uid: String,
        ruid: String
    ): Observable<Any> {
        // sendPKRequest and cancelPKRequest take the same (uid, ruid) pair in the same order, so
        // one stored pair can be reused for both calls.
        return SimpleDataSource(netAction = {
            apiService.sendPKRequest(uid, ruid).filterHttpCode()
        }).fetch()
    }


    fun cancelPKRequest(
        uid: String,
        ruid: String
    ): Observable<Any> {
        return SimpleDataSource(netAction = {
            apiService.cancelPKRequest(uid, ruid).filterHttpCode()
        }).fetch()
    }


    /*
     * 是否同意pk邀请
     */
    fun receivePKRequest(
        uid: String,
        ruid: String,
        status: Int,
        today_noreceive: Int
    ): Observable<Any> {
        // status and today_noreceive are Ints forwarded after the two String ids, in that order.
        return SimpleDataSource(netAction = {
            apiService.receivePKRequest(uid, ruid, status, today_noreceive).filterHttpCode()
        }).fetch()
    }


    fun mixpkstream(
        command: String,
        selfUid: String,
        peerUid: String,
        pk_type: Int
    ): Observable<MutableList<Any>> {
        // The four arguments are forwarded in the order (command, selfUid, peerUid, pk_type), and
        // the result is a list whose elements are untyped Any.
        return SimpleDataSource(netAction = {
            apiService.mixpkstream(
                command,
                selfUid,
                peerUid,
                pk_type
            ).listFilterHttpCode()
        }).fetch()
    }


    fun getPKProgress(uid: String, auid: String): Observable<PkProcessNewBean> {
        return SimpleDataSource(netAction = {
            apiService.getPKProgress(uid, auid).filterHttpCode()
        }).fetch()
    }

    fun getPKsteamurl(auid: String): Observable<PKStreamBean> {
        return SimpleDataSource(netAction = {
            apiService.getPKsteamurl(auid).filterHttpCode()
        }).fetch()
    }


    /**
     * stage is an Int forwarded with auid, and the answer is parsed into PKStateBean.
     */
    fun getPKStatus(auid: String, stage: Int): Observable<PKStateBean> {
        return SimpleDataSource(netAction = {
            apiService.getPKStatus(auid, stage).filterHttpCode()
        }).fetch()
    }


    fun getPKBuyGrabTopUid(liverId: String): Observable<PKValueBean> {
        return SimpleDataSource(netAction = {
            apiService.getPKBuyGrabTopUid(liverId).filterHttpCode()
        }).fetch()
    }


    /**
     * is_abnormal is a String, not a Boolean, so the caller chooses its exact textual value.
     */
    fun endPKRequest(
        liverId: String,
        is_abnormal: String,
        get_suid: String
    ): Observable<Any> {
        return SimpleDataSource(netAction = {
            apiService.endPKRequest(liverId, is_abnormal, get_suid).filterHttpCode()
        }).fetch()
    }


    /*
     *   * 开启多人连线
     */

    fun linkMixStart(userId: String, liverId: String): Observable<Any> {
        // linkMixStart takes (userId, liverId), but linkMixCancel below takes (liverId, userId).
        // Both are Strings, so passing them in the same order to each would compile while sending
        // swapped ids to one endpoint.
        return SimpleDataSource(netAction = {
            apiService.linkMixStart(userId, liverId).filterHttpCode()
        }).fetch()
    }


    /*
     *   * 关闭多人连线
     */

    fun linkMixCancel(liverId: String, userId: String): Observable<Any> {
        return SimpleDataSource(netAction = {
            apiService.linkMixCancel(liverId, userId).filterHttpCode()
        }).fetch()
    }


    fun userlmlaunch(userId: String, liverId: String): Observable<Any> {
        return SimpleDataSource(netAction = {
            apiService.userlmlaunch(userId, liverId).filterHttpCode()
        }).fetch()
    }


    /**
     * liverID is forwarded as is, and the link information comes back as a
     * MutableList<LinkMicInfoBean> through listFilterHttpCode.
     */
    fun getmixlminfo(liverID: String): Observable<MutableList<LinkMicInfoBean>> {
        return SimpleDataSource(netAction = {
            apiService.getmixlminfo(liverID).listFilterHttpCode()
        }).fetch()
    }


    /**
     * This yields a single PKLiveAnchorBean rather than the CommonListResult that the list and
     * search methods return.
     */
    fun randCanPKLiveAnchor(uid: String): Observable<PKLiveAnchorBean> {
        return SimpleDataSource(netAction = {
            apiService.randCanPKLiveAnchor(uid).filterHttpCode()
        }).fetch()
    }


    /**
     * Both ids are Ints here, while the other end-live calls take Strings or a mix of Int and
     * String.
     */
    fun agentEndlive(
        uid: Int,
        auid: Int
    ): Observable<Any> {
        return SimpleDataSource(netAction = {
            apiService.agentEndlive(uid, auid).filterHttpCode()
        }).fetch()
    }


    fun getRoomChristmas(auid: Int): Observable<ChristmasBean> {
        return SimpleDataSource(netAction = {
            apiService.getRoomChristmas(auid).filterHttpCode()
        }).fetch()
    }


    fun hanadaNotice(uid: String): Observable<FlowerFieldNoticeBean> {
        return SimpleDataSource(netAction = {
            apiService.hanadaNotice(uid).filterHttpCode()
        }).fetch()
    }

    fun hanadaList(uid: String): Observable<FlowerFieldListBean> {
        return SimpleDataSource(netAction = {
            apiService.hanadaList(uid).filterHttpCode()
        }).fetch()
    }


    /**
     * The shop items come as a bare MutableList<FlowerShopBean>, while hanadaList returns one
     * FlowerFieldListBean object.
     */
    fun hanadaShopList(uid: String): Observable<MutableList<FlowerShopBean>> {
        return SimpleDataSource(netAction = {
            apiService.hanadaShopList(uid).listFilterHttpCode()
        }).fetch()
    }


    /*
        * 金币购买种子
    */

    fun coinBuySeed(
        uid: String,
        num: String,
        shop_id: String
    ): Observable<BuyFlowerBean> {
        // num and shop_id are Strings forwarded as is; this method does no quantity checking
        // before the purchase request.
        return SimpleDataSource(netAction = {
            apiService.coinBuySeed(uid, num, shop_id).filterHttpCode()
        }).fetch()
    }


    /*
     *     解锁
     */

    fun hanadaUnlock(
        uid: String,
        shop_id: String
    ): Observable<Any> {
        return SimpleDataSource(netAction = {
            apiService.hanadaUnlock(uid, shop_id).filterHttpCode()
        }).fetch()
    }


    fun seedList(uid: String): Observable<MutableList<SeedLisetBean>> {
        return SimpleDataSource(netAction = {
            apiService.seedList(uid).listFilterHttpCode()
        }).fetch()
    }


    /**
     * hanadaPlant takes a field id and a shop id. hanadaGain below needs those two plus a
     * plant_log_id that no method here supplies, so the caller must keep that id until harvest.
     */
    fun hanadaPlant(
        uid: String,
        hanada_id: String,
        shop_id: String
    ): Observable<PlantBean> {
        return SimpleDataSource(netAction = {
            apiService.hanadaPlant(uid, hanada_id, shop_id).filterHttpCode()
        }).fetch()
    }


    fun hanadaGain(
        uid: String,
        hanada_id: String,
        shop_id: String,
        plant_log_id: String
    ): Observable<GainFlowerBean> {
        return SimpleDataSource(netAction = {
            apiService.hanadaGain(uid, hanada_id, shop_id, plant_log_id).filterHttpCode()
        }).fetch()
    }

    fun getKeySpeech(): Observable<MutableList<String>> {
        return SimpleDataSource(netAction = {
            apiService.getKeySpeech().listFilterHttpCode()
        }).fetch()
    }


    /**
     * The list keeps its CommonListResult wrapper, and type is a String forwarded after uid.
     */
    fun giveGiftList(
        uid: String,
        type: String
    ): Observable<CommonListResult<SendTop>> {
        return SimpleDataSource(netAction = {
            apiService.giveGiftList(uid, type).listOnlyFilterHttpCode()
        }).fetch()
    }


    fun hanadaAdStatistic(
        uid: String,
        type: String
    ): Observable<CommonListResult<Any>> {
        return SimpleDataSource(netAction = {
            apiService.hanadaAdStatistic(uid, type).listOnlyFilterHttpCode()
        }).fetch()
    }


    /**
     * The friend-room calls from here to outJyRoom all keep the CommonParseModel wrapper. Their
     * counterparts applyTalk, successPushLog, failPushLog and outTalk return Any instead.
     */
    fun sendInviteTalk(
        room_uid: String,
        admin_uid: String,
        dell_uid: String,
        type: String
    ): Observable<CommonParseModel<Any>> {
        return SimpleDataSource(netAction = {
            apiService.sendInviteTalk(room_uid, admin_uid, dell_uid, type).onlyFilterHttpCode()
        }).fetch()
    }


    fun applyJyRoom(room_uid: String, dell_uid: String): Observable<CommonParseModel<Any>> {
        return SimpleDataSource(netAction = {
            apiService.applyJyRoom(room_uid, dell_uid).onlyFilterHttpCode()
        }).fetch()
    }


    /**
     * Unlike the other friend-room calls, renewal has a typed payload: RenewalBean inside
     * CommonParseModel.
     */
    fun renewal(room_uid: String, dell_uid: String): Observable<CommonParseModel<RenewalBean>> {
        return SimpleDataSource(netAction = {
            apiService.renewal(room_uid, dell_uid).onlyFilterHttpCode()
        }).fetch()
    }


    fun receiveJyInviteTalk(
        room_uid: String,
        talk_logid: String,
        status: Int
    ): Observable<CommonParseModel<Any>> {
        return SimpleDataSource(netAction = {
            apiService.receiveJyInviteTalk(room_uid, talk_logid, status).onlyFilterHttpCode()
        }).fetch()
    }


    fun successJyPushLog(talk_logid: String, dell_uid: String): Observable<CommonParseModel<Any>> {
        return SimpleDataSource(netAction = {
            apiService.successJyPushLog(talk_logid, dell_uid).onlyFilterHttpCode()
        }).fetch()
    }


    fun failJyPushLog(
        room_uid: String,
        talk_logid: String,
        dell_uid: String
    ): Observable<CommonParseModel<Any>> {
        return SimpleDataSource(netAction = {
            apiService.failJyPushLog(room_uid, talk_logid, dell_uid).onlyFilterHttpCode()
        }).fetch()
    }


    fun outJyRoom(
        room_uid: String,
        admin_uid: String,
        dell_uid: String
    ): Observable<CommonParseModel<Any>> {
        return SimpleDataSource(netAction = {
            apiService.outJyRoom(room_uid, admin_uid, dell_uid).onlyFilterHttpCode()
        }).fetch()
    }


    /**
     * uid and auid are both Strings forwarded in that order, and the response is parsed into a
     * single RoomInfoBean.
     */
    fun getRoomInfo(
        uid: String,
        auid: String
    ): Observable<RoomInfoBean> {
        return SimpleDataSource(netAction = {
            apiService.getRoomInfo(uid, auid).filterHttpCode()
        }).fetch()
    }


    fun getRoomUserInfo(uid: String): Observable<RoomUserInfoBean> {
        return SimpleDataSource(netAction = {
            apiService.getRoomUserInfo(uid).filterHttpCode()
        }).fetch()
    }


    fun getAdminStatus(uid: String): Observable<SelfCameraBean> {
        return SimpleDataSource(netAction = {
            apiService.getAdminStatus(uid).filterHttpCode()
        }).fetch()
    }


    /**
     * The return type is the read-only List rather than MutableList, and cpi is an Int here where
     * getRoomMember takes it as a String.
     */
    fun getInBoxMailList(uid: String, cpi: Int): Observable<List<MailBoxItemBean>> {
        return SimpleDataSource(netAction = {
            apiService.getInBoxMailList(uid, cpi).listFilterHttpCode()
        }).fetch()
    }


    fun sendMailList(uid: String, cpi: Int): Observable<List<SendMailOverBean>> {
        return SimpleDataSource(netAction = {
            apiService.sendMailList(uid, cpi).listFilterHttpCode()
        }).fetch()
    }


    fun getMailDetail(mailUid: Int): Observable<MailDetailBean> {
        return SimpleDataSource(netAction = {
            apiService.getMailDetail(mailUid).filterHttpCode()
        }).fetch()
    }


    fun revceiveMail(mailId: Int): Observable<Any> {
        return SimpleDataSource(netAction = {
            apiService.revceiveMail(mailId).filterHttpCode()
        }).fetch()
    }

    /**
     * is_sender is an Int flag forwarded with the mail id. deleteAllMail takes only this flag, so
     * it is the sole input deciding which mailbox that call targets.
     */
    fun deleteMail(mailId: Int, is_sender: Int): Observable<Any> {
        return SimpleDataSource(netAction = {
            apiService.deleteMail(mailId, is_sender).filterHttpCode()
        }).fetch()
    }

    fun deleteAllMail(is_sender: Int): Observable<Any> {
        return SimpleDataSource(netAction = {
            apiService.deleteAllMail(is_sender).filterHttpCode()
        }).fetch()
    }

    fun searchUserByUid(searchUid: String): Observable<MailSearchUserBean> {
        return SimpleDataSource(netAction = {
            apiService.searchUserByUid(searchUid).filterHttpCode()
        }).fetch()
    }

    fun getMyCanSendMailProp(uid: String): Observable<List<MailPropMsgBean>> {
        return SimpleDataSource(netAction = {
            apiService.getMyCanSendMailProp(uid).listFilterHttpCode()
        }).fetch()
    }

    /**
     * ruid is an Int while prop_msg is a String, and the send result is parsed into
     * MailSendResultBean.
     */
    fun sendMail(ruid: Int, prop_msg: String): Observable<MailSendResultBean> {
        return SimpleDataSource(netAction = {
            apiService.sendMail(ruid, prop_msg).filterHttpCode()
        }).fetch()
    }

    fun haveNotReadMail(uid: Int): Observable<NoReadMailBean> {
        return SimpleDataSource(netAction = {
            apiService.haveNotReadMail(uid).filterHttpCode()
        }).fetch()
    }

    /**
     * All four arguments are Ints and go by position, so swapping page and bar or position and
     * flag compiles without error.
     */
    fun getGrabFlow(page: Int, bar: Int, position: Int, flag: Int): Observable<List<MtGrabFlowBean>> {
        return SimpleDataSource(netAction = {
            apiService.getGrabFlow(page, bar, position, flag).listFilterHttpCode()
        }).fetch()
    }

    fun getLuckyUserList(page: Int, bar: Int): Observable<List<MtLuckyUserBean>> {
        return SimpleDataSource(netAction = {
            apiService.getLuckyUserList(page, bar).listFilterHttpCode()
        }).fetch()
    }


    fun maotaiPageHeadInfo(uid: Int): Observable<MaotaiHeadBean> {
        return SimpleDataSource(netAction = {
            apiService.maotaiPageHeadInfo(uid).filterHttpCode()
        }).fetch()
    }

    /**
     * The result is typed as NoReadMailBean, the same bean haveNotReadMail returns.
     */
    fun setStatus(uid: Int, status: Int): Observable<NoReadMailBean> {
        return SimpleDataSource(netAction = {
            apiService.setStatus(uid, status).filterHttpCode()
        }).fetch()
    }


    /*
     *    获取任务列表
     */
    fun getTaskCenter(uid: Int): Observable<(DailyTask)> {
        // The parentheses in Observable<(DailyTask)> only group the type; it is the same type as
        // Observable<DailyTask>.
        return SimpleDataSource(netAction = {
            apiService.getTaskCenter(uid).filterHttpCode()
        }).fetch()
    }


    /**
     * Completing a task-center task yields FinishTaskBean, whereas finishTask above yields
     * DailyTask, so the two completion calls need different handlers.
     */
    fun finishTaskCenter(uid: Int, flag: String): Observable<FinishTaskBean> {
        return SimpleDataSource(netAction = {
            apiService.finishTaskCenter(uid, flag).filterHttpCode()
        }).fetch()
    }


    /*
     *    任务中心看直播
     */
    fun watchLiveTask(uid: Int, auid: String): Observable<DailyTask?> {
        // The element type is the nullable DailyTask?, so subscribers have to handle a null task
        // value.
        return SimpleDataSource(netAction = {
            apiService.watchLiveTask(uid, auid).filterHttpCode()
        }).fetch()
    }

    /*
     *获取魔盒入口数据
    */

    fun needShowMagicBox(uid: Int): Observable<ShowMagicBoxBean> {
        return SimpleDataSource(netAction = {
            apiService.needShowMagicBox(uid).filterHttpCode()
        }).fetch()
    }

    /**
     * The game list is nested: a CommonListResult of RoomGameModel sits inside CommonParseModel,
     * so callers unwrap two levels to reach the games.
     */
    fun getGameConfig(uid: Int): Observable<CommonParseModel<CommonListResult<RoomGameModel>>> {
        return SimpleDataSource(netAction = {
            apiService.getGameConfig(uid).onlyFilterHttpCode()
        }).fetch()
    }


}
