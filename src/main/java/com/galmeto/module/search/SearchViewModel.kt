/*
 * Loads recommended anchors, keyword search results and follow actions from repositories and
 * passes the outcomes to the search screen. Recommendations are published through
 * searchRecommendedData and kept in an in-memory list, so later loads replay that list without a
 * new request. Search results and follow confirmations go to listener objects the screen
 * registers, and are dropped if no listener is set. Each request is subscribed without keeping a
 * Disposable, and errors are printed. Follow errors are also shown as a toast when they carry a
 * message.
 */
package com.galmeto.module.search

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.renovace2.RenovaceException
import com.galmeto.base.bean.SearchModel
import com.galmeto.base.constants.CODE_OK
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.search.SearchReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.ChannelUtil

class SearchViewModel(application: Application, bundle: Bundle?) :
    BaseViewModel(application, bundle) {

    val searchRecommendedData: MutableLiveData<List<SearchModel>> by lazy { MutableLiveData<List<SearchModel>>() }

    /**
     * 加粉成功，是否显示加粉圆章
     */
    val showYaMedalsLiveData: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }

    /**
     * Set by the activity. While it is null, search results are fetched but discarded.
     */
    private var searchResultListener: SearchResultListener? = null
    /**
     * 关注主播后通知 Activity 更新界面
     */
    private var followResultListener: FollowResultListener? = null

    /**
     * Caches the last successful recommendation response. Only an empty cache triggers a network
     * request.
     */
    private var recommendedList = ArrayList<SearchModel>()

    fun setSearchResultListener(listener: SearchResultListener?) {
        searchResultListener = listener
    }

    fun setFollowResultListener(listener: FollowResultListener?) {
        followResultListener = listener
    }

    @SuppressLint("CheckResult")
    fun loadRecommendedAnchors() {
        // If the server returns an empty list, the cache stays empty, so the next call fetches
        // again.
        if (recommendedList.isEmpty()) {
            // An audit channel together with the review flag selects a separate recommendation
            // endpoint. Both branches fill the cache and LiveData the same way.
            if(ChannelUtil.isAuditChannel()&& ConstantCacha.IS_REVIEW_ANCHOR){
                getRepo(SearchReposity::class.java).searchRwRecommendedAnchor(
                    UserInfoManager.getUserId()
                )
                    .subscribe({
                        recommendedList.clear()
                        recommendedList.addAll(it)
                        searchRecommendedData.value = it
                    }, {it.printStackTrace()})
            }else{
                getRepo(SearchReposity::class.java).searchRecommendedAnchor(
                    UserInfoManager.getUserId()
                )
                    .subscribe({
                        recommendedList.clear()
                        recommendedList.addAll(it)
                        searchRecommendedData.value = it
                    }, {
                        it.printStackTrace()
                    })

            }
        } else {
            // Re-emits the cached list, which makes the observer rebuild the recommendation grid.
            searchRecommendedData.value = recommendedList
        }
    }

    @SuppressLint("CheckResult")
    fun searchAnchors(kws: String) {
        getRepo(SearchReposity::class.java).searchResult(
            UserInfoManager.getUserId(),
            kws
        )
            .subscribe({
                searchResultListener?.onResult(it)
            }, {
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    fun followUser(model: SearchModel, i: Int, type: SearchActivity.Type) {
        // Sends a "follow" action for the target uid, with the current user as the follower.
        getRepo(UserReposity::class.java).followUser(
            UserInfoManager.getUserId(),
            "follow",
            model.uid,
            ""
        )
            .map {
                // A response whose code is not CODE_OK is turned into a RenovaceException, so it
                // reaches the error handler below and its message can be shown as a toast.
                if (CODE_OK != it.code) {
                    throw RenovaceException(it.code, it.message)
                }
                it
            }
            .subscribe({
                // The medal signal is set on its own, before isData is checked, so it can fire
                // even when the screen gets no follow confirmation.
                if (it.isYaMedals) {
                    showYaMedalsLiveData.value = Unit
                }
                if(it.isData){
                    followResultListener?.onFollow(model, i, type)
                }

            }, {
                it.printStackTrace()
                // The toast is shown only when the error has a non-empty message.
                if (!TextUtils.isEmpty(it.message)) {
                    Toast.makeText(getApplication<Application>(), it.message!!, Toast.LENGTH_SHORT).show()
                }
            })
    }

    interface SearchResultListener {
        fun onResult(date: List<SearchModel>)
    }

    interface FollowResultListener {
        fun onFollow(model: SearchModel, i: Int, type: SearchActivity.Type)
    }
}
