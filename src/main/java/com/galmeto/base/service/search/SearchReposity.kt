/*
 * Wraps three search endpoints of apiService. Each one sits in a SimpleDataSource whose network
 * action passes the service response through listFilterHttpCode, and the method returns the
 * Observable that fetch() yields. The methods differ only in which endpoint they call and which
 * arguments they forward.
 */
package com.galmeto.base.service.search

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.SearchModel
import com.galmeto.base.ext.listFilterHttpCode

import io.reactivex.Observable

class SearchReposity : BaseReposity<SearchService>() {

    /**
     * The service call sits inside the netAction lambda, so it runs only when SimpleDataSource
     * invokes it, not when this method is called.
     */
    fun searchRecommendedAnchor(page: Int): Observable<List<SearchModel>> {
        return SimpleDataSource<List<SearchModel>>(
            netAction = {
                apiService.searchRecommendedAnchor(page).listFilterHttpCode()
            }
        ).fetch()
    }

    /**
     * Same pattern as searchRecommendedAnchor, but it calls the searchRwRecommendedAnchor endpoint
     * and forwards page unchanged.
     */
    fun searchRwRecommendedAnchor(page: Int): Observable<List<SearchModel>> {
        return SimpleDataSource<List<SearchModel>>(
            netAction = {
                apiService.searchRwRecommendedAnchor(page).listFilterHttpCode()
            }
        ).fetch()
    }

    /**
     * kws goes to the service as given, next to page; this method does not trim it or check it for
     * empty.
     */
    fun searchResult(page: Int, kws: String): Observable<List<SearchModel>> {
        return SimpleDataSource<List<SearchModel>>(
            netAction = {
                apiService.searchResult(page, kws).listFilterHttpCode()
            }
        ).fetch()
    }

}
