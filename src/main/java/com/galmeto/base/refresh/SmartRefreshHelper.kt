package com.galmeto.base.refresh

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galmeto.base.helper.list.AutoObserveSmartRefreshHelper
import com.galmeto.base.widget.IEmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * A list paged through a SmartRefreshLayout, the data fetched by [fetcherFuc] for a page: the
 * paging of AutoObserveSmartRefreshHelper, with the fetcher last so callers can pass it as a
 * trailing lambda.
 */
class SmartRefreshHelper<T>(
    adapter: BaseQuickAdapter<T, *>,
    recyclerView: RecyclerView,
    refreshLayout: SmartRefreshLayout,
    emptyView: IEmptyView?,
    eachPageSize: Int,
    preLoadNumber: Int,
    isNeedLoadMore: Boolean,
    fetcherFuc: (Int) -> Unit
) {
    private val helper = AutoObserveSmartRefreshHelper(
        adapter, recyclerView, refreshLayout, emptyView, eachPageSize, preLoadNumber, isNeedLoadMore, fetcherFuc
    )

    @get:JvmName("getRefreshing")
    val isRefreshing: Boolean get() = helper.isRefreshing

    fun isRefreshing(): Boolean = helper.isRefreshing

    fun refresh() = helper.refresh()

    fun onFetchDataFinish(data: List<T>?) = helper.onFetchDataFinish(data)

    fun onFetchDataFinish(data: List<T>?, isNeedLoadMore: Boolean) = helper.onFetchDataFinish(data, isNeedLoadMore)

    fun onFetchDataError() = helper.onFetchDataError()
}
