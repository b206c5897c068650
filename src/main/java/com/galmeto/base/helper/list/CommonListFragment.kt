/*
 * A reusable list screen that binds a BaseQuickAdapter to the layout's recyclerView in one of
 * three ways: from a fixed list, from LiveData of Resource lists, or through a paging helper built
 * by SmartRefreshHelperInjector. Setters such as setLayoutManager, addPageListSettings and
 * isNeedLazyLoad only store fields that are read later, the layout manager in initView and the
 * paging settings when a paged binding starts, so they must be called before those points. Every
 * binding runs in lifecycleScope.launchWhenStarted, so views are touched and observers registered
 * only once the fragment is started. A successful non-empty list goes to the adapter or helper; an
 * error or an empty list goes to the helper's error path.
 */
package com.galmeto.base.helper.list

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.BaseLazyLoadFragment
import com.galmeto.base.R
import com.galmeto.base.helper.list.AutoObserveSmartRefreshHelper.Resource
import com.galmeto.base.widget.IEmptyView
import kotlinx.android.synthetic.main.fragment_common_list.*
import kotlinx.coroutines.Job

class CommonListFragment:BaseLazyLoadFragment<SimpleVm>() {
    /**
     * Defaults to false and is what needLazyLoad() returns, so lazy loading stays off until
     * isNeedLazyLoad(true) is called.
     */
    private var mIsneedLazyLoad = false
    /**
     * Stays null unless setLayoutManager is called before initView; initView then stores its
     * vertical LinearLayoutManager fallback here, so a later setLayoutManager call does not reach
     * an already set-up recyclerView.
     */
    private var mDefaultLayoutManager: RecyclerView.LayoutManager? = null
    private var mIsAddItemDecoration = false


    fun isNeedLazyLoad(isNeed:Boolean){
        mIsneedLazyLoad = isNeed
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not just the first, and only when lazy loading was switched
        // on.
        if(needLazyLoad()){
            userVisibleHint = true
        }

    }

    override fun needLazyLoad(): Boolean {
        return mIsneedLazyLoad
    }

    /**
     * The saved state is ignored, which is why refresh() can pass null.
     */
    override fun lazyFetcher(savedInstanceState: Bundle?) {
        refreshLayout.l()
    }
    override fun requestLayoutId(): Int = R.layout.fragment_common_list



    /**
     * Each call adds another decoration, so it should be called once, after the view exists;
     * spanCount defaults to 2.
     */
    fun addGridItemDecoration(spanCount:Int = 2){
        mIsAddItemDecoration = true
        recyclerView.addItemDecoration(
            CommonListRes.GridItemDecoration(
                spanCount
            )
        )
    }

    /**
     * 可以在这里添加一些装饰
     */
    fun addItemDecoration(){

    }

    override fun initView(rootView: View?) {
        if(mDefaultLayoutManager == null){
            mDefaultLayoutManager =
                LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        }
        recyclerView.layoutManager = mDefaultLayoutManager
    }

    /**
     * 设置列表内容
     * 需要在初始化数据的地方调用，切记
     */
    fun <T> setListRes(
        adapter: BaseQuickAdapter<T, BaseViewHolder>,
        liveData:LiveData<Resource<List<T>>>
    ) = lifecycleScope.launchWhenStarted {
        // Unlike the paged bindings, no helper is created here, so the refresh layout is only set
        // up through these calls.
        refreshLayout.f(false)
        refreshLayout.g(false)
        recyclerView.adapter = adapter

        // The fragment is the lifecycle owner, and every emitted Resource replaces the adapter
        // data with its list, whether it is a success or an error.
        liveData.observe(this@CommonListFragment) {
            updateAdapter(adapter,it)
        }


    }

    private fun <T> updateAdapter(
        adapter: BaseQuickAdapter<T, BaseViewHolder>,
        it:Resource<List<T>>
    ){
        adapter.setNewData(it.list)
    }

    fun <T> setListData(
        adapter: BaseQuickAdapter<T, BaseViewHolder>,
        data: List<T>
    ) = lifecycleScope.launchWhenStarted {
        refreshLayout.f(false)
        refreshLayout.g(false)
        recyclerView.adapter = adapter
        adapter.setNewData(data)


    }



    /**
     * The defaults are a page size of 10, no load-more and a preload number of 0; the current
     * values are copied into the helper when setPageListRes or setPageListResWithFetchCallBack
     * launches.
     */
    private var mEachPageSize:Int = 10
    private var mIsNeedMore:Boolean = false
    private var mPreLoadNumber:Int = 0

    fun addPageListSettings(isNeedMore:Boolean = false,eachPageSize:Int = 10,preLoadNumber:Int = 0){
        mIsNeedMore = isNeedMore
        mEachPageSize = eachPageSize
        mPreLoadNumber = preLoadNumber
    }

    /**
     * 设置列表内容
     * 需要在初始化数据的地方调用，切记
     */
    fun <T> setPageListRes(
        adapter: BaseQuickAdapter<T, BaseViewHolder>,
        liveData:MutableLiveData<Resource<List<T>>>,
        onRefresh:(Int)->Unit,
        hasMore:Boolean = false,
        onLoadMore:()->Unit = {}

    ) = lifecycleScope.launchWhenStarted {
        recyclerView.adapter = adapter
        // A new helper is built on each call, so calling this twice creates two helpers and two
        // observers.
        val smartRefreshHelper = SmartRefreshHelperInjector.getDefaultHelper(
            adapter, recyclerView, refreshLayout,
            emptyView as IEmptyView, onRefresh,mIsNeedMore,mEachPageSize,mPreLoadNumber
        )
        smartRefreshHelper.setOnLoadMore(onLoadMore)
        liveData.observe(this@CommonListFragment) {
            handleResource(smartRefreshHelper,hasMore,it)
        }

    }


    fun setLayoutManager(layoutManager:RecyclerView.LayoutManager){
        this.mDefaultLayoutManager = layoutManager
    }


    private fun <T> handleResource(
        smartRefreshHelper:AutoObserveSmartRefreshHelper<T>,
        hasMore:Boolean = false,
        it:Resource<List<T>>
    ){
        // For example, if isNeedLoadMoreParam is "-1", more pages is false; if it is "3", it is
        // true; if it is null or empty, the hasMore argument decides. An empty list is handled as
        // an error, and a Success with a null list does nothing.
        if (it is Resource.Success) {
            val list = it.list

            if (list != null) {
                if (list.isNotEmpty()) {
                    if (!it.isNeedLoadMoreParam.isNullOrEmpty()) {
                        smartRefreshHelper.onFetchDataFinish(list,it.isNeedLoadMoreParam != "-1")
                    } else {
                        smartRefreshHelper.onFetchDataFinish(list,hasMore)
                    }
                }else {
                    smartRefreshHelper.onFetchDataError()
                }
            }
        }
        // Errors are logged under the tag smartRefreshHelper before the helper's error path runs.
        if(it is Resource.Error){
            Log.e("smartRefreshHelper","网络列表请求error,数据异常")
            smartRefreshHelper.onFetchDataError()

        }
    }

    /**
     * 回调，可以质保哪个局部刷新
     */
    interface OnFetchSuccess<T>{
        fun onLoadMoreFetchSuccess(data: List<T>)
        fun onRefreshFetchSuccess(data: List<T>)
    }

    /**
     * 设置列表内容
     * 需要在初始化数据的地方调用，切记
     * 可以获取返回
     */
    fun <T> setPageListResWithFetchCallBack(
        adapter: BaseQuickAdapter<T, BaseViewHolder>,
        liveData:MutableLiveData<Resource<List<T>>>,
        onRefresh:(Int)->Unit,
        hasMore:Boolean = false,
        onLoadMore:()->Unit = {},
        onFetchSuccess:OnFetchSuccess<T>
    ) = lifecycleScope.launchWhenStarted {
        recyclerView.adapter = adapter

        val smartRefreshHelper = SmartRefreshHelperInjector.getDefaultHelper(
            adapter, recyclerView, refreshLayout,
            emptyView as IEmptyView, onRefresh,mIsNeedMore,mEachPageSize,mPreLoadNumber
        )
        smartRefreshHelper.setOnLoadMore(onLoadMore)
        liveData.observe(this@CommonListFragment) {
            handleResource(smartRefreshHelper,onFetchSuccess,hasMore,it)
        }

    }

    /**
     * This follows the same rules as the first handleResource and adds a success callback chosen
     * by the helper's mode.
     */
    private fun <T> handleResource(
        helper:AutoObserveSmartRefreshHelper<T>,
        onFetchSuccess: OnFetchSuccess<T>,
        hasMore:Boolean = false,
        it:Resource<List<T>>
    ){
        if (it is Resource.Success) {
            val list = it.list

            if (list != null) {
                if (list.isNotEmpty()) {
                    // The helper clears both flags once it has the list, so they are read first.
                    val refreshing = helper.isRefreshing
                    val loadingMore = helper.isLoadMoreing
                    if (!it.isNeedLoadMoreParam.isNullOrEmpty()) {
                        helper.onFetchDataFinish(list,it.isNeedLoadMoreParam != "-1")
                    } else {
                        helper.onFetchDataFinish(list,hasMore)
                    }
                    // The callbacks fire only after the helper has received the list.
                    if(refreshing){
                        onFetchSuccess.onRefreshFetchSuccess(list)
                    }else if(loadingMore){
                        onFetchSuccess.onLoadMoreFetchSuccess(list)
                    }
                }else {
                    helper.onFetchDataError()
                }
            }
        }
        if(it is Resource.Error){
            Log.e("smartRefreshHelper","网络列表请求error,数据异常")
            helper.onFetchDataError()

        }
    }





    override fun setViewData(savedInstanceState: Bundle?) {

    }

    override fun observeLiveData() {

    }

    override fun initData(argments: Bundle?) {

    }


    /**
     * 增加刷新
     */

    fun refresh(){
        // This runs the same step as a lazy fetch, with no saved state.
        lazyFetcher(null)
    }

    /**
     * 增加一个view在最顶部
     */
    fun addTop(v:View){
        // Views are stacked in al_top in the order this is called.
        al_top.addView(v)
    }

}
