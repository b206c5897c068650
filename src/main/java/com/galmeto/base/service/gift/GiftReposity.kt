/*
 * Wraps GiftService requests for gift lists, the backpack, gift purchases and prop use as
 * Observables. Each one comes from a SimpleDataSource around a single service call. Arguments pass
 * through unchanged and in the same order. Methods using onlyFilterHttpCode declare a
 * CommonParseModel result, while the others declare the bean or list directly. Only allgrab also
 * passes a GiftModelProvide with FetchStrategy.AppFirst.
 */
package com.galmeto.base.service.gift

import com.quararen.datasource.FetchStrategy
import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.GiftAnimationModel
import com.galmeto.base.bean.GiftModel
import com.galmeto.base.bean.GrabPinganBean
import com.galmeto.base.bean.NewGiftModel
import com.galmeto.base.bean.PackPropBean
import com.galmeto.base.bean.PackbackPropModel
import com.galmeto.base.bean.RucksackBuyGrabResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode
import com.galmeto.base.service.provide.GiftModelProvide

import io.reactivex.Observable

class GiftReposity : BaseReposity<GiftService>() {
    /**
     * 获取礼物皮肤包抢
     * */
    fun otherGrabList(uid: Int): Observable<GiftModel> {
        return SimpleDataSource<GiftModel> {
            apiService.otherGrabList(uid).filterHttpCode()
        }.fetch()
    }

    /**
     * 获取我的背包礼物数据
     * */
    fun rucksack(uid: Int): Observable<List<PackbackPropModel>?> {
        // listFilterHttpCode yields the list itself, and the nullable type argument matches the
        // nullable List in the return type.
        return SimpleDataSource<List<PackbackPropModel>?> {
            apiService.rucksack(uid).listFilterHttpCode()
        }.fetch()
    }

    /**
     * 购买礼物
     * */
    fun rucksackBuyGrab(
        type: Int, auid: String, gid: Int, clickNum: Int, room_uid: String,
        comboGid: Int, send_auids: String, bagUid: Int
    ): Observable<RucksackBuyGrabResult> {
        return SimpleDataSource<RucksackBuyGrabResult> {
            // Eight values are forwarded by position, so the service method must take them in this
            // exact order. Because auid, room_uid and send_auids are all Strings, swapping any of
            // them would still compile.
            apiService.rucksackBuyGrab(
                type, auid, gid, clickNum, room_uid, comboGid, send_auids, bagUid
            ).filterHttpCode()
        }.fetch()
    }

    /**
     * 使用背包礼物
     * */
    fun useprop(
        roomUid: Int,
        auid: String,
        packItem: Int,
        number: Int
    ): Observable<CommonParseModel<PackPropBean>> {
        // The two useprop overloads differ only in the type of the fourth parameter. An Int number
        // selects this one, which keeps the CommonParseModel wrapper. A String chooseId selects
        // the one below, which returns a bare PackPropBean through filterHttpCode.
        return SimpleDataSource<CommonParseModel<PackPropBean>> {
            apiService.useprop(roomUid, auid, packItem, number).onlyFilterHttpCode()
        }.fetch()
    }

    /**
     * 使用背包礼物(特权礼物)
     * */
    fun useprop(
        roomUid: Int,
        auid: String,
        packItem: Int,
        chooseId: String
    ): Observable<PackPropBean> {
        return SimpleDataSource<PackPropBean> {
            apiService.useprop(roomUid, auid, packItem, chooseId).filterHttpCode()
        }.fetch()
    }

    /**
     * 购买巡礼豪华礼物
     * */
    fun kmvideobuygrab(
        from_type: String,
        num: Int,
        receiveId: String,
        giftId: String,
        authid: String
    ): Observable<CommonParseModel<GiftAnimationModel.DataBean>?> {
        return SimpleDataSource<CommonParseModel<GiftAnimationModel.DataBean>> {
            // from_type, receiveId, giftId and authid are all Strings passed by position, so their
            // order must match the service method. A swap compiles silently.
            apiService.kmvideobuygrab(
                from_type,
                num,
                receiveId,
                giftId,
                authid
            ).onlyFilterHttpCode()
        }.fetch()
    }

    /**
     * 选择巡礼安排
     * */
    fun chooseSafetyGrab(
        prid: String
    ): Observable<CommonParseModel<GrabPinganBean>> {
        return SimpleDataSource<CommonParseModel<GrabPinganBean>> {
            // prid is forwarded unchanged, and the CommonParseModel wrapper around GrabPinganBean
            // is kept for the caller.
            apiService.chooseSafetyGrab(prid).onlyFilterHttpCode()
        }.fetch()
    }

    /**
     * Loads the NewGiftModel for a uid, an auid and a user_type, which are passed straight through
     * to the allgrab request.
     */
    fun allgrab(
        uid: Int,
        auid: String,
        user_type: String
    ): Observable<NewGiftModel?> {
        // This is the only source in this class given a provider and a strategy: GiftModelProvide
        // with FetchStrategy.AppFirst. fetch() therefore works with that provider alongside the
        // allgrab request.
        return SimpleDataSource<NewGiftModel?>(GiftModelProvide(), FetchStrategy.AppFirst) {
            apiService.allgrab(uid, auid, user_type).filterHttpCode()
        }.fetch()
    }

}
