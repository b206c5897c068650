/*
 * Drives paged loading for a BaseQuickAdapter list inside a SmartRefreshLayout. A pull-to-refresh
 * or load-more event calls fetcherFuc with a page number, and the caller reports the result
 * through onFetchDataFinish or onFetchDataError, either directly or by feeding Resource values
 * into setResource or setDistintResource. The isRefreshing and isLoadMoreing flags are shared
 * state: each request path sets one, and both result paths clear both, so every fetch needs a
 * reported result before more loads can start. Builder collects the parts and constructs the
 * helper.
 */
package com.galmeto.base.helper.list

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.quararen.ut.NetUtil
import com.galmeto.base.widget.IEmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * @param adapter                                  adapter适配器
 * @param refresh_layout                          smartfresh布局
 * @param emptyCustomView                         空数据布局view
 * @param eachPageSize                            设置一页多少条数据
 * @param fetcherFuc                               数据请求回调
 * @param preLoadNumber                             设置预加载数据量
 * @param mIsNeedLoadMore                            是否需要加载更多
 */
class AutoObserveSmartRefreshHelper<T>(
    adapter: BaseQuickAdapter<T, *>,
    private val recycler_view: RecyclerView,
    refresh_layout: SmartRefreshLayout,
    private val emptyCustomView: IEmptyView?,
    private var eachPageSize: Int,
    private val preLoadNumber: Int,
    private val mIsNeedLoadMore: Boolean,
    private val fetcherFuc: (Int) -> Unit,
    val lifecycleOwner: AppCompatActivity? = null,
    private val isDistinct: Boolean = false
) {
    /**
     * 起始页
     */
    var startPage: Int = 0
        set(value) {
            // Setting startPage also resets currentPage, so the next load-more asks for startPage
            // + 1.
            field = value
            currentPage = value
        }

    /**
     * Last page successfully appended; loadMore always requests currentPage + 1.
     */
    private var currentPage: Int = startPage

    /**
     * 是否刷新状态
     */
    var isRefreshing: Boolean = false
        private set

    /**
     * 是否加载更多状态
     */
    var isLoadMoreing: Boolean = false

    /**
     * Invoked right after each load-more fetch is dispatched; replaced through setOnLoadMore.
     */
    var mOnLoadMore: () -> Unit = {}
    val adapter: BaseQuickAdapter<T, *> = adapter

    val refresh_layout: SmartRefreshLayout = refresh_layout

    /**
     * 数据回调接口
     */
    fun onFetchDataFinish(data: List<T>?) {
        onFetchDataFinish(data, false)
    }

    /**
     * Appends the page when a load-more is pending, otherwise replaces the list, then picks the
     * adapter's load-more state, updates the empty view and clears both flags.
     */
    fun onFetchDataFinish(data: List<T>?, isNeedLoadMore: Boolean) {
        refresh_layout.x(true)
        data?.run {
            // eachPageSize only grows. With a size of 5, an 8-item result raises it to 8, and a
            // later 5-item page then counts as short and ends loading.
            if (data.size > eachPageSize) {
                //返回的条数多于每页条数时，以实际条数为准
                eachPageSize = data.size
            }
            if (isLoadMoreing) {
                // An empty load-more page appends nothing and leaves currentPage unchanged, so the
                // next load-more requests the same page again.
                if (!data.isEmpty()) {
                    currentPage++
                    adapter.addData(data)
                }
            } else {
                // Any non-load-more result restarts paging from startPage.
                currentPage = startPage
                adapter.setNewData(data)
            }
            // When isNeedLoadMore is true, load-more stays open whatever the page size.
            if (isNeedLoadMore) {
                adapter.loadMoreComplete()
            } else {
                // Only a full page keeps load-more open. With eachPageSize 5, a 3-item page calls
                // loadMoreEnd.
                if (data.size >= eachPageSize && !data.isEmpty()) {
                    adapter.loadMoreComplete()
                } else {
                    adapter.loadMoreEnd(isRefreshing)
                }
            }
        }

        // Runs even when data is null, so the empty view still gets type 2 then.
        refreshEmptyView(2)

        // Clearing both flags re-enables loadMore and refresh.
        isLoadMoreing = false
        isRefreshing = false
    }

    /**
     * 发生错误调用
     */
    fun onFetchDataError() {
        // A failed refresh is reported to the refresh layout; any other failure counts as a failed
        // load-more on the adapter.
        if (isRefreshing) {
            refresh_layout.x(false)
        } else {
            adapter.loadMoreFail()
        }

        // Type 1 is used when NetUtil reports no network, type 2 otherwise.
        if (!NetUtil.isNetworkAvailable(recycler_view.context)) {
            refreshEmptyView(1)
        } else {
            refreshEmptyView(2)
        }

        isLoadMoreing = false
        isRefreshing = false
    }

    fun refreshEmptyView(type: Int) {
        // The given type is shown only when the adapter holds no data and reports no items;
        // otherwise type 3 is set. Nothing happens when emptyCustomView is null.
        if (adapter.data.isEmpty() && adapter.itemCount == 0) {
            emptyCustomView?.apply {
                setErrorType(type)
            }
        } else {
            emptyCustomView?.apply {
                setErrorType(3)
            }
        }
    }

    init {
        adapter.setEnableLoadMore(mIsNeedLoadMore)

        // The load-more view and listener are set only when load-more is enabled, with
        // preLoadNumber as the adapter's preload threshold.
        if (mIsNeedLoadMore) {
            adapter.setPreLoadNumber(preLoadNumber)
            val simpleLoadMoreView = SimpleLoadMoreView()
            adapter.setLoadMoreView(simpleLoadMoreView)
            simpleLoadMoreView.setLoadMoreEndGone(true)
            adapter.setOnLoadMoreListener({
                loadMore()
            }, recycler_view)
        }

        refresh_layout.e(false)
        // Pull-to-refresh always requests startPage and sets isRefreshing, which stays set until a
        // result or error is reported.
        refresh_layout.setOnRefreshListener(OnRefreshListener {
            isRefreshing = true
            fetcherFuc.invoke(startPage)
        })

    }

    /**
     * 加载更多
     */
    private fun loadMore() {
        // A load-more trigger during a refresh or another load-more is dropped, so a page is not
        // requested twice.
        if (isRefreshing) {
            //当前还是刷新状态,不做加载更多
            return
        }

        if (isLoadMoreing) {
            return
        }

        isLoadMoreing = true
        // For example, with startPage 0 after the first page, currentPage is 0 and page 1 is
        // requested.
        fetcherFuc.invoke(currentPage + 1)
        mOnLoadMore.invoke()
    }

    /**
     * 加载更多回调
     */
    fun setOnLoadMore(onLoadMore: () -> Unit = {}) {
        mOnLoadMore = onLoadMore
    }

    /**
     * 刷新数据，触发刷新动作
     */
    fun refresh() {
        // A refresh asked for while a fetch is pending starts no new fetch.
        if (isRefreshing || isLoadMoreing) {
            refresh_layout.x(true)
            return
        }

        isRefreshing = true
        refresh_layout.l()
    }

    /**
     * Returns null and observes nothing when lifecycleOwner is null. A Success with a non-empty
     * list completes the fetch, an empty list is handled as an error, and a Success whose list is
     * null is ignored, so the pending flag stays set.
     */
    @Suppress("DEPRECATION")
    fun setResource(
        liveData: LiveData<AutoObserveSmartRefreshHelper.Resource<List<T>>>,
        isNeedLoadMore: Boolean = false
    ) = lifecycleOwner?.lifecycleScope?.launchWhenStarted {
        liveData.observe(lifecycleOwner) { resource ->
            if (resource is Resource.Success) {
                resource.list?.let {
                    if (it.isNotEmpty()) {
                        onFetchDataFinish(it, isNeedLoadMore)
                    } else {
                        onFetchDataError()
                    }
                }
            }
            if (resource is Resource.Error) {
                Log.e("smartRefreshHelper", "网络列表请求error,数据异常")
                onFetchDataError()
            }
        }
    }



    /**
     * Same flow as setResource, except that load-more pages are filtered against what the adapter
     * already shows.
     */
    @Suppress("DEPRECATION")
    fun setDistintResource(
        livedata: LiveData<Resource<List<T>>>,
        isNeedLoadMore: Boolean = false
    ) = lifecycleOwner?.lifecycleScope?.launchWhenStarted {
        livedata.observe(lifecycleOwner) { resource ->
            if (resource is Resource.Success) {
                resource.list?.let { result ->
                    if (result.isNotEmpty()) {
                        val finalResult = mutableListOf<T>()
                        if (isLoadMoreing) {
                            // When loading more, only new-page items not already shown are kept,
                            // compared by equals. For example, [a, b] plus [b, c] appends [c].
                            finalResult.addAll(result.distinct().filterNot { it in adapter.data })
                        } else {
                            // Refresh results are kept as they are, duplicates included.
                            finalResult.addAll(result)
                        }
                        onFetchDataFinish(finalResult, isNeedLoadMore)
                    } else {
                        onFetchDataError()
                    }
                }
            }
            if (resource is Resource.Error) {
                Log.e("smartRefreshHelper", "网络列表请求error,数据异常")
                onFetchDataError()
            }
        }  
    }

    /**
     * The private constructor means values can only be created as Success or Error.
     */
    abstract class Resource<T> private constructor(
        val list: T? = null,
        val message: String? = null,
        val isNeedLoadMoreParam: String? = null
    ) {
        class Success<T>(data: T?, isNeedLoadMoreParam: String?) :
            Resource<T>(list = data, isNeedLoadMoreParam = isNeedLoadMoreParam)

        class Error<T>(data: T?, message: String?) :
            Resource<T>(list = data, message = message)

        /**
         * The block runs only when this value is a Success; onError below does the same for Error.
         */
        fun onSuccess(block: (Resource<T>) -> Unit) {
            if (this is Success<T>) block(this)
        }

        fun onError(block: (Resource<T>) -> Unit) {
            if (this is Error<T>) block(this)
        }
    }

    class Builder<T> {
        /**
         * Defaults used when the matching setter is not called.
         */
        private var mEachPageSize = 5 //一页多少数据
        private var mPreLoadNumber: Int = 3

        /**
         * These lateinit fields must be set before build, or reading them throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var mRecycler_view: RecyclerView
        private lateinit var mRefresh_layout: SmartRefreshLayout
        private lateinit var mAdapter: BaseQuickAdapter<T, *>
        private lateinit var mFetcherFuc: (Int) -> Unit
        private var mEmptyCustomView: IEmptyView? = null
        private var mIsNeedLoadMore: Boolean = false
        private var mLifecycleOwner: AppCompatActivity? = null
        private var mIsDistinct: Boolean = false


        /**
         * 设置recyclerview
         */
        fun setRecyclerView(recyclerView: RecyclerView): Builder<T> {
            mRecycler_view = recyclerView
            return this
        }

        /**
         * 设置adapter
         */
        fun setAdapter(adapter: BaseQuickAdapter<T, *>): Builder<T> {
            mAdapter = adapter
            return this
        }


        /**
         * 设置刷新布局
         */
        fun setRefreshLayout(refresh_layout: SmartRefreshLayout): Builder<T> {
            mRefresh_layout = refresh_layout
            return this
        }

        /**
         * 设置数据请求回调
         */
        fun setFetcherFuc(fetcherFuc: ((Int) -> Unit)): Builder<T> {
            mFetcherFuc = fetcherFuc
            return this
        }


        /**
         * 设置空布局
         */
        fun setEmptyCustomView(emptyCustomView: IEmptyView): Builder<T> {
            mEmptyCustomView = emptyCustomView
            return this
        }

        /**
         * 设置一页多少个数据
         */
        fun setEachPageSize(eachPageSize: Int): Builder<T> {
            mEachPageSize = eachPageSize
            return this
        }

        /**
         * 预加载item 到 最后 位置 多少个item时，展示loadingMore
         */
        fun setPreLoadNumber(preLoadNumber: Int): Builder<T> {
            mPreLoadNumber = preLoadNumber
            return this
        }

        /**
         * 设置是否需要加载更多
         */
        fun setNeedLoadMore(isNeedLoadMore: Boolean): Builder<T> {
            mIsNeedLoadMore = isNeedLoadMore
            return this
        }

        /**
         * 设置加载回来的数据需要去重
         */
        fun setDistinct(isDistinct: Boolean): Builder<T> {
            mIsDistinct = isDistinct
            return this
        }

        /**
         * 设置绑定的生命周期组件
         */
        fun setLifecycleOwner(lifecycleOwner: AppCompatActivity?):Builder<T>{
            mLifecycleOwner = lifecycleOwner
            return this
        }

        /**
         * The constructor's init block wires the adapter and refresh listeners at once, so the
         * parts should be ready when build is called.
         */
        fun build(): AutoObserveSmartRefreshHelper<T> {
            return AutoObserveSmartRefreshHelper(
                mAdapter,
                mRecycler_view,
                mRefresh_layout,
                mEmptyCustomView,
                mEachPageSize,
                mPreLoadNumber,
                mIsNeedLoadMore,
                mFetcherFuc,
                mLifecycleOwner,
                mIsDistinct
            )
        }
    }
}
