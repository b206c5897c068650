package com.galmeto.base.service.search

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.SearchModel
import com.galmeto.base.ext.listFilterHttpCode

import io.reactivex.Observable

class SearchReposity : BaseReposity<SearchService>() {

    /**
     * The service call sits inside the processData lambda, so it runs only when SimpleDataSource
     * invokes it, not when this method is called.
     */
    fun searchRecommendedAnchor(page: Int): Observable<List<SearchModel>> {
        return SimpleDataSource<List<SearchModel>>(
            processData = {
                apiService.searchRecommendedAnchor(page).listFilterHttpCode()
            }
        ).f()
    }

    fun searchRwRecommendedAnchor(page: Int): Observable<List<SearchModel>> {
        return SimpleDataSource<List<SearchModel>>(
            processData = {
                apiService.searchRwRecommendedAnchor(page).listFilterHttpCode()
            }
        ).f()
    }

    /**
     * kws is passed through unchanged; page numbering follows whatever the service expects.
     */
    fun searchResult(page: Int, kws: String): Observable<List<SearchModel>> {
        return SimpleDataSource<List<SearchModel>>(
            processData = {
                apiService.searchResult(page, kws).listFilterHttpCode()
            }
        ).f()
    }

}
