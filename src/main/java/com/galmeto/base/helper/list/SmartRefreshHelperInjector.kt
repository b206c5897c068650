/*
 * Builds an AutoObserveSmartRefreshHelper from an adapter, a RecyclerView, a SmartRefreshLayout
 * and a fetch callback that takes an Int. It fills in paging defaults of ten items per page,
 * load-more on and zero preload items. One variant requires an empty view. The other makes the
 * empty view optional and also forwards a lifecycle owner and a distinct flag.
 */
package com.galmeto.base.helper.list

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galmeto.base.widget.IEmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * getAutoObserveHelper differs only in also setting lifecycleOwner, which defaults to null, and
 * isDistinct, which defaults to false, and in skipping the empty view when it is null.
 */
object SmartRefreshHelperInjector {
    /**
     * 获取smartRefreshHelper
     */
    fun <T> getDefaultHelper(
        adapter: BaseQuickAdapter<T, *>,
        recyclerView: RecyclerView,
        refresh_layout: SmartRefreshLayout,
        emptyCustomView: IEmptyView,
        fetcherFuc: (Int) -> Unit,
        isNeedLoadMore: Boolean = true,
        eachPageSize: Int = 10,
        preLoadNumber: Int = 0,
    ): AutoObserveSmartRefreshHelper<T> {
        // The empty view is set unconditionally here, so callers must supply one. No lifecycle
        // owner or distinct flag is passed, so those values are left to the builder.
        return AutoObserveSmartRefreshHelper.Builder<T>()
            .setAdapter(adapter)
            .setRecyclerView(recyclerView)
            .setRefreshLayout(refresh_layout)
            .setEmptyCustomView(emptyCustomView)//空布局
            .setFetcherFuc(fetcherFuc)
            .setNeedLoadMore(isNeedLoadMore)//初始化时是否需要开启加载更多功能（如果不需要以后也不需要，请填写false，默认true）
            .setEachPageSize(eachPageSize)//每页数量
            .setPreLoadNumber(preLoadNumber)//距离底部预留的item个数
            .build()
    }

    /**
     * auto observe 的列表
     */
    fun <T> getAutoObserveHelper(
        adapter: BaseQuickAdapter<T, *>,
        recyclerView: RecyclerView,
        refresh_layout: SmartRefreshLayout,
        emptyCustomView: IEmptyView?,
        fetcherFuc: (Int) -> Unit,
        isNeedLoadMore: Boolean = true,
        eachPageSize: Int = 10,
        preLoadNumber: Int = 0,
        lifecycleOwner: AppCompatActivity? = null,
        isDistinct: Boolean = false
    ): AutoObserveSmartRefreshHelper<T> {
        // When emptyCustomView is null it is not set, so the builder's own default applies.
        return AutoObserveSmartRefreshHelper.Builder<T>()
            .setAdapter(adapter)
            .setRecyclerView(recyclerView)
            .setRefreshLayout(refresh_layout)
            .apply { if (emptyCustomView != null) setEmptyCustomView(emptyCustomView) }//空布局
            .setFetcherFuc(fetcherFuc)
            .setNeedLoadMore(isNeedLoadMore)//初始化时是否需要开启加载更多功能（如果不需要以后也不需要，请填写false，默认true）
            .setEachPageSize(eachPageSize)//每页数量
            .setPreLoadNumber(preLoadNumber)//距离底部预留的item个数
            .setLifecycleOwner(lifecycleOwner)
            .setDistinct(isDistinct)
            .build()
    }
}
