/*
 * Wraps GameService calls for the turnplate game, fortified props, points and game level as
 * Observables. Each one is built by a SimpleDataSource around a single service call and returned
 * from fetch(). The methods differ mainly in which response filter they apply. Methods using the
 * Only filters declare CommonParseModel or CommonListResult types, while the others declare the
 * bean or list directly. Only gameLevel also passes a provider and a fetch strategy.
 */
package com.galmeto.base.service.game

import com.quararen.datasource.FetchStrategy
import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.FortifiedProp
import com.galmeto.base.bean.FortifiedResult
import com.galmeto.base.bean.GameTurnplate
import com.galmeto.base.bean.LuckyPanResult
import com.galmeto.base.bean.LuckyRecord
import com.galmeto.base.bean.MopointsBean
import com.galmeto.base.bean.TurnplateTechfit
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listFilterHttpCode
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode
import com.galmeto.base.service.provide.GameTurnplateProvide

import io.reactivex.Observable

class GameReposity : BaseReposity<GameService>() {
    /**
     * 购买转盘砖石
     * */
    fun buyTurnplate(
        uid: Int,
        gold: Int,
        count: Int,
        price: Int,
        type: Int
    ): Observable<LuckyPanResult?> {
        return SimpleDataSource<LuckyPanResult> {
            apiService.buyTurnplate(uid, gold, count, price, type).filterHttpCode()
        }.fetch()
    }

    /**
     * 获取强化球
     * */
    fun getIntensifyPot(uid: Int): Observable<List<FortifiedProp>?> {
        // As in FriendReposity, listFilterHttpCode yields the list itself, so callers get no
        // paging wrapper.
        return SimpleDataSource<List<FortifiedProp>?> {
            apiService.getIntensifyPot(uid)
                .listFilterHttpCode()
        }.fetch()
    }

    /**
     * 强化球强化
     * */
    fun setIntensifyPot(uid: Int, auid: Int, packId: Int, type: Int): Observable<FortifiedResult?> {
        return SimpleDataSource<FortifiedResult> {
            apiService.setIntensifyPot(uid, auid, packId, type).filterHttpCode()
        }.fetch()
    }

    /**
     * 获取本轮砖石梅子压中记录
     * */
    fun getTurnplateRecordLog(
        uid: Int,
        num: Int
    ): Observable<CommonListResult<LuckyRecord>?> {
        // This overload sends uid together with num. The one-argument overload below sends only
        // num, so the two are told apart by their argument count.
        return SimpleDataSource<CommonListResult<LuckyRecord>> {
            apiService.getTurnplateRecordLog(uid, num)
                .listOnlyFilterHttpCode()
        }.fetch()
    }

    /**
     * 获取上一轮砖石梅子压中记录
     * */
    fun getTurnplateRecordLog(
        num: Int
    ): Observable<CommonListResult<LuckyRecord>?> {
        // Resolves to the one-argument service method, so no uid reaches this request. The result
        // keeps the CommonListResult wrapper, like the overload above.
        return SimpleDataSource<CommonListResult<LuckyRecord>> {
            apiService.getTurnplateRecordLog(num)
                .listOnlyFilterHttpCode()
        }.fetch()
    }

    /**
     * 获取梅子点数
     * */
    fun getMopoints(
        uid: Int,
        type: String
    ): Observable<CommonParseModel<MopointsBean>?> {
        return SimpleDataSource<CommonParseModel<MopointsBean>> {
            // Here type is a String, unlike the Int type parameters elsewhere in this class.
            // onlyFilterHttpCode keeps the CommonParseModel wrapper around MopointsBean.
            apiService.getMopoints(uid, type).onlyFilterHttpCode()
        }.fetch()
    }

    /**
     * 获取砖石技能
     */
    fun getTurnplateTechfit(
        uid: Int
    ): Observable<TurnplateTechfit?> {
        return SimpleDataSource<TurnplateTechfit> {
            apiService.getTurnplateTechfit(uid).filterHttpCode()
        }.fetch()
    }

    /**
     * 获取用户转盘砖石规则等级
     * */
    fun gameLevel(
        uid: Int
    ): Observable<GameTurnplate?> {
        // Unlike every other method in this class, this source is given a GameTurnplateProvide and
        // FetchStrategy.CacheFirst. fetch() therefore works with that provider as well as the
        // gameLevel request, and the type argument is nullable to match the return type.
        return SimpleDataSource<GameTurnplate?>(GameTurnplateProvide(), FetchStrategy.CacheFirst) {
            apiService.gameLevel(uid).filterHttpCode()
        }.fetch()
    }
}
