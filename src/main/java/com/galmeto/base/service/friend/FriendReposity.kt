/*
 * Loads a live list for a uid and app as an Observable. The service returns
 * CommonListResult<FriendGZModel>, and listFilterHttpCode narrows it to List<FriendGZModel> inside
 * the SimpleDataSource lambda before fetch().
 */
package com.galmeto.base.service.friend

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.FriendGZModel
import com.galmeto.base.ext.listFilterHttpCode

import io.reactivex.Observable

class FriendReposity : BaseReposity<FriendService>() {
    fun getLivelistWithoutGZ(uid: String, app: Int): Observable<List<FriendGZModel>> {
        return SimpleDataSource<List<FriendGZModel>> {
            apiService.getLivelistWithoutGZ(uid, app)
                .listFilterHttpCode()
        }.fetch()
    }

}
