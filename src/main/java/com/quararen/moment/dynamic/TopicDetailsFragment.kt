/*
 * Lists one topic's moments through a SmartRefreshHelper. Its page loader calls
 * DynamicVm.loadMoments with the topic's content and id, the feed type "topic", and the current
 * sortType. The topic is read from the "topicBean" argument, or is an empty TopicBean when that is
 * absent. initView builds the helper, and setViewData, which runs after it, starts the first
 * refresh. A later sort change refreshes from page 0.
 */
package com.quararen.moment.dynamic

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.bean.TopicBean
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.IEmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/** The moments under one topic, in the sort the topic page chose. */
class TopicDetailsFragment : AbsDynamicFragment<DynamicVm>() {
    private lateinit var smartRefreshHelper: SmartRefreshHelper<MomentModel>
    private lateinit var topic: TopicBean
    /**
     * The page loader reads this at each request, so a new value affects every page loaded after
     * it. It starts as "like".
     */
    private var sortType = TopicDetailsVm.topicSelectLike

    override fun getRefreshHelper() = smartRefreshHelper

    override fun setRefreshHelper(helper: SmartRefreshHelper<MomentModel>) {
        smartRefreshHelper = helper
    }

    override fun getRootGroup(): ViewGroup = requireView().findViewById<FrameLayout>(com.quararen.moment.R.id.flRecyContent)

    override fun getRecyclerView(): RecyclerView = requireView().findViewById(com.quararen.moment.R.id.recycler_view)

    override fun requestLayoutId() = com.quararen.moment.R.layout.layout_refresh_recyclerview

    override fun initData(argments: Bundle?) {
        topic = argments?.getParcelable("topicBean") ?: TopicBean()
    }

    override fun initView(rootView: View?) {
        super.initView(rootView)
        getRecyclerView().layoutManager = layoutManager
        getRecyclerView().adapter = adapter
        // The helper's page number goes straight to loadMoments. Page 0 clears DynamicVm's lastId,
        // so each refresh starts from the first moment again.
        smartRefreshHelper = SmartRefreshHelper(
            adapter, getRecyclerView(), requireView().findViewById<SmartRefreshLayout>(com.quararen.moment.R.id.refresh_layout),
            requireView().findViewById<View>(com.quararen.moment.R.id.emptyView) as IEmptyView?, 5, 0, true
        ) { pageNo -> viewModel.loadMoments(pageNo, topic.content.orEmpty(), "", "topic", sortType, topic.id.orEmpty()) }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        smartRefreshHelper.refresh()
    }

    /** the sort to start with */
    fun initSortType(sortType: String) {
        // This only stores the sort and does not reload. Call it before the first refresh.
        this.sortType = sortType
    }

    /** a new sort: the list again from its start */
    fun changeSortType(sortType: String) {
        this.sortType = sortType
        // Refreshing from page 0 drops the paging position, so the list is read again in the new
        // order.
        smartRefreshHelper.refresh()
    }

    /** the sort the topic picker chose */
    fun setTopic(sortType: String) = changeSortType(sortType)

    companion object {
        fun newInstance(topicBean: TopicBean) = TopicDetailsFragment().apply {
            arguments = Bundle().apply { putParcelable("topicBean", topicBean) }
        }
    }
}
