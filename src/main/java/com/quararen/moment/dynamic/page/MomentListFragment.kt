/*
 * One feed tab. Its type arrives in the "type" argument, and a SmartRefreshHelper pages through
 * DynamicVm.loadMoments with that type. The inherited adapter and layout manager are attached to
 * the list in initView. setViewData starts the first load.
 */
package com.quararen.moment.dynamic.page

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.IEmptyView
import com.quararen.moment.R
import com.quararen.moment.dynamic.AbsDynamicFragment
import com.quararen.moment.dynamic.DynamicVm
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/** A tab of the moments page: the moments of one feed ("follow": of whom the user follows, "new": the newest). */
class MomentListFragment : AbsDynamicFragment<DynamicVm>() {
    /**
     * lateinit: reading it before initView has built it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var smartRefreshHelper: SmartRefreshHelper<MomentModel>
    /**
     * A missing argument leaves the type empty, and that empty string is passed to loadMoments as
     * the feed type.
     */
    private var type = ""
    private var onShowIm: (() -> Unit)? = null

    /** what the page's host does to show the user's messages (kept for it) */
    fun setOnShowImListener(listener: () -> Unit) {
        onShowIm = listener
    }

    override fun getRefreshHelper() = smartRefreshHelper

    override fun setRefreshHelper(helper: SmartRefreshHelper<MomentModel>) {
        smartRefreshHelper = helper
    }

    override fun getRootGroup(): ViewGroup = requireView().findViewById<FrameLayout>(R.id.flRecyContent)

    override fun getRecyclerView(): RecyclerView = requireView().findViewById(R.id.recycler_view)

    override fun requestLayoutId() = R.layout.layout_refresh_recyclerview

    override fun initData(argments: Bundle?) {
        type = argments?.getString("type").orEmpty()
    }

    override fun initView(rootView: View?) {
        super.initView(rootView)
        getRecyclerView().layoutManager = layoutManager
        getRecyclerView().adapter = adapter
        // The loader lambda reads type each time it is called, so the value set in initData
        // applies to every page, refreshes included.
        smartRefreshHelper = SmartRefreshHelper(
            adapter, getRecyclerView(), requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout),
            requireView().findViewById<View>(R.id.emptyView) as IEmptyView?, 5, 0, true
        ) { page -> viewModel.loadMoments(page, type) }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // refresh() is the first fetch of this tab; until then the list stays as initView left it.
        smartRefreshHelper.refresh()
    }

    companion object {
        /**
         * The type goes into the arguments rather than a field, so it survives the system
         * re-creating the fragment.
         */
        fun getMomentListFragment(type: String) = MomentListFragment().apply {
            arguments = Bundle().apply { putString("type", type) }
        }
    }
}
