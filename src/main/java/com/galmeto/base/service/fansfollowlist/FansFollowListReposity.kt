/*
 * Fetches paged fan and follow lists. Each method passes a lambda that makes one service call to
 * SimpleDataSource and returns the Observable from fetch(). Page, type and id go through
 * unchanged, and listOnlyFilterHttpCode is applied to each response, so callers receive the
 * CommonListResult wrapper rather than a bare list.
 */
package com.galmeto.base.service.fansfollowlist

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.CpncernModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.ext.listOnlyFilterHttpCode

import io.reactivex.Observable

class FansFollowListReposity : BaseReposity<FansFollowListService>() {

    fun getFansList(page: Int, type: Int, id: Int): Observable<CommonListResult<CpncernModel>> {
        return SimpleDataSource<CommonListResult<CpncernModel>> {
            apiService.getFansList(page, type, id)
                .listOnlyFilterHttpCode()
        }.fetch()
    }

    /**
     * Same shape as getFansList, with the same arguments and filter. Only the service endpoint
     * differs.
     */
    fun getMyConcernList(page: Int, type: Int, id: Int): Observable<CommonListResult<CpncernModel>> {
        return SimpleDataSource<CommonListResult<CpncernModel>> {
            apiService.getMyConcernList(page, type, id)
                .listOnlyFilterHttpCode()
        }.fetch()
    }
}
