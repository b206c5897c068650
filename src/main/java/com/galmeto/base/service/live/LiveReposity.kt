/*
 * Exposes live-streaming, ranking, room-management and lucky-draw requests to view models as
 * RxJava Observables. Every method forwards its arguments unchanged to the same-named call on
 * apiService, the LiveService supplied through BaseReposity, wraps that call in a SimpleDataSource
 * and returns the Observable from fetch(). Every request except getAvRoom first passes its
 * response through one of four extension functions, picked by the shape the caller receives:
 * filterHttpCode for single objects, listFilterHttpCode for plain lists, listOnlyFilterHttpCode
 * for CommonListResult pages and onlyFilterHttpCode for CommonParseModel. The class declares no
 * fields of its own, so its calls carry no ordering requirement between them.
 */
package com.galmeto.base.service.live

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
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
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listFilterHttpCode
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode
import io.reactivex.Observable

/**
 * Declared open so a subclass can add requests, but its methods stay final under Kotlin defaults
 * and cannot be overridden.
 */
open class LiveReposity : BaseReposity<LiveService>() {
    // 直播列表
    fun liveList(uid: String, posi: String, size: Int=28): Observable<MutableList<LiveModel>> {
        // size defaults to 28 and reaches the service unchanged; no range check is made here, so
        // zero or a negative value is sent exactly as given.
        return SimpleDataSource {
            apiService.liveList(uid, posi, size).listFilterHttpCode()
        }.fetch()
    }

    //热门直播
     fun rwLiveList(uid: String, posi: String, size: Int = 28): Observable<MutableList<LiveModel>> {
        // Uses the same default of 28 as liveList and the same list filter; only the service
        // endpoint differs.
        return SimpleDataSource {
            apiService.rwLiveList(uid, posi, size).listFilterHttpCode()
        }.fetch()
    }
    // 直播关注列表
    fun liveGuanzhuList(uid: String): Observable<MutableList<LiveModel>> {
        return SimpleDataSource {
            apiService.liveGuanzhuList(uid).listFilterHttpCode()
        }.fetch()
    }

    // 新的关注列表
    fun newFollowList(
        uid: String,
        longitude: String,
        latitude: String
    ): Observable<MutableList<LiveModel>> {
        return SimpleDataSource {
            // Longitude and latitude travel as strings, so no numeric parsing, validation or
            // formatting happens here and callers control the exact text sent.
            apiService.newFollowList(uid, longitude, latitude).listFilterHttpCode()
        }.fetch()
    }

    // 附近列表
    fun nearbyList(uid: String, longitude: String, latitude: String): Observable<NearAllBean> {
        return SimpleDataSource {
            // The result is a single NearAllBean rather than a list, which is why filterHttpCode
            // is used here instead of a list variant.
            apiService.nearbyList(uid, longitude, latitude).filterHttpCode()
        }.fetch()
    }

    //附近直播新接口
    fun rwNewNearbyList(uid: String, longitude: String, latitude: String): Observable<NearAllBean> {
        return SimpleDataSource {
            // Takes the same three arguments as nearbyList and applies the same filter, but calls
            // a separate endpoint.
            apiService.rwNewNearbyList(uid, longitude, latitude).filterHttpCode()
        }.fetch()
    }

    // 获取直播推荐banner
    fun getHotLiveBanner(uid: String): Observable<List<BannerModel>> {
        return SimpleDataSource {
            apiService.getHotLiveBanner(uid).listFilterHttpCode()
        }.fetch()
    }

    fun homeText(uid: String): Observable<List<HomeTextBean>> {
        return SimpleDataSource {
            apiService.homeText(uid).listFilterHttpCode()
        }.fetch()
    }

    fun getEntenModel(
        auid: String,
        rid: String,
        secret: String,
        type: Int
    ): Observable<EntenModel> {
        return SimpleDataSource {
            apiService.getEntenModel(auid, rid, secret, type).filterHttpCode()
        }.fetch()
    }

    // 管理名单列表
    fun getGroupManage(
        page: Int,
        uid: String,
        adminUid: String,
        command: String,
        type: String,
        size: Int
    ): Observable<CommonListResult<Any>> {
        return SimpleDataSource {
            // The page comes back as CommonListResult<Any>, so casting each element is left to the
            // caller; getGroupManagerBlack sends the same six arguments to a different endpoint
            // and gets MangerModel elements instead.
            apiService.getGroupManage(page, uid, adminUid, command, type, size)
                .listOnlyFilterHttpCode()
        }.fetch()
    }

    fun getGroupManagerBlack(
        page: Int,
        uid: String,
        adminUid: String,
        command: String,
        type: String,
        size: Int
    ): Observable<CommonListResult<MangerModel>> {
        return SimpleDataSource {
            apiService.getGroupManagerBlack(page, uid, adminUid, command, type, size)
                .listOnlyFilterHttpCode()
        }.fetch()
    }

    // 获取直播间信息
    fun getAvRoom(roomId: Int): Observable<AvRoomResponse> {
        return SimpleDataSource {
            // Unlike every other method here, no filtering extension is applied, so the
            // AvRoomResponse from apiService.getAvRoom is handed to fetch() as is.
            apiService.getAvRoom(roomId)
        }.fetch()
    }

    // 排行榜列表
    fun getRankingList(
        page: Int,
        posi: String,
        type: String
    ): Observable<CommonListResult<RankingListModel>> {
        return SimpleDataSource {
            apiService.getRankingList(page, posi, type).listOnlyFilterHttpCode()
        }.fetch()
    }

    //获取PK排行榜
    fun getPKRanking(
        page: Int,
        type: String
    ): Observable<CommonParseModel<PKRankModel>> {
        // onlyFilterHttpCode keeps the CommonParseModel wrapper, so subscribers receive the
        // wrapper itself rather than an unwrapped list.
        return SimpleDataSource { apiService.getPKRanking(page, type).onlyFilterHttpCode() }.fetch()
    }


    fun setHideRank(
        page: Int,
        posi: String,
        auid: String
    ): Observable<Any> {
        // setHideRank and cancelHideRank take identical arguments and call separate endpoints; the
        // result is typed Any, so callers get no typed payload to read.
        return SimpleDataSource { apiService.setHideRank(page, posi, auid).filterHttpCode() }.fetch()
    }


    fun cancelHideRank(page: Int, posi: String, auid: String): Observable<Any> {
        return SimpleDataSource { apiService.cancelHideRank(page, posi, auid).filterHttpCode() }.fetch()
    }


    fun getNewUserAnchorPush(page: Int): Observable<MutableList<LiveModel>> {
        return SimpleDataSource { apiService.getNewUserAnchorPush(page).listFilterHttpCode() }.fetch()
    }

    fun addClickFunctionNum(uid: Int, posi: String, type: String): Observable<Any> {
        // Unlike most methods here, uid is an Int rather than a String.
        return SimpleDataSource { apiService.addClickFunctionNum(uid, posi, type).filterHttpCode() }.fetch()
    }

    fun getTjAnchorList(auid: String): Observable<MutableList<LiveModel>> {
        return SimpleDataSource { apiService.getTjAnchorList(auid).listFilterHttpCode() }.fetch()
    }

    fun randRmListLive(uid: String, ids: String): Observable<List<LiveModel>> {
        // ids is one String, so a collection of ids must be combined into a single string by the
        // caller before this call.
        return SimpleDataSource { apiService.randRmListLive(uid, ids) .listFilterHttpCode()}.fetch()
    }

    // 查询用户抽奖条数
    fun luckView(room_uid: String): Observable<RaceBean> {
        return SimpleDataSource { apiService.luckView(room_uid) .filterHttpCode()}.fetch()
    }

    // 公屏抽奖开奖
    fun luckAnnounce(
        room_uid: String,
        dell_uid: String,
        type_id: String,
        coin_num: String,
        grab_id: String,
        num_limit_id: String
    ): Observable<Any> {
        // All six draw parameters, coin_num included, are passed as strings with no conversion or
        // checks in this method.
        return SimpleDataSource { apiService.luckAnnounce(room_uid, dell_uid, type_id, coin_num, grab_id, num_limit_id) .filterHttpCode()}.fetch()
    }

    // 查询直播间开奖抽奖人数
    fun luckDexctxt(room_uid: String): Observable<RaceStartBean> {
        return SimpleDataSource { apiService.luckDexctxt(room_uid) .filterHttpCode()}.fetch()
    }

}
