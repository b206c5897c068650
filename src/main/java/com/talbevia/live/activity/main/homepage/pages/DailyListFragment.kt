/*
 * Home-page tab of page type "rb" that shows rooms from DailyAdapter in a two-column grid. Its
 * item decoration gives a double gap on the outer edge and a single gap on the inner edge. Unlike
 * the other grid page, it requests its list directly from setViewData as well as through the base
 * refresh path.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.adapter.DailyAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.ut.ViewUtil
import com.galmeto.base.bean.LiveModel

/**
 * 热播页
 */
class DailyListFragment : BaseHomeSubPage<HomeSubPageViewModel>() {

    /**
     * Lazy, so the adapter returned to the base class and the one attached to the RecyclerView are
     * the same object.
     */
    val dailyAdapter by lazy {
        DailyAdapter()
    }

    /**
     * A fixed type for loadLiveList and the room screen; writes are ignored.
     */
    override var pageType: String
        get() = "rb"
        set(value) {}

    class GridItemDecoration() : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val param = view.layoutParams as RecyclerView.LayoutParams;
            val position = param.viewLayoutPosition;
            val offset = ViewUtil.dp2px(4.5f);
            var left = offset
            var right = offset
            // Even positions (left column) get offset*2 on the left and offset on the right, and
            // odd positions get the reverse; for example, with offset 9 px, position 2 gives left
            // 18 and right 9.
            when (position % 2) {
                0, 2 -> {
                    left = offset * 2
                    right = offset
                }
                else -> {
                    left = offset
                    right = offset * 2
                }
            }
            // The top gap is twice the offset and the bottom gap is always 0, so rows are
            // separated only by the top gap.
            outRect.set(left, offset * 2, right, 0)

        }

    }

    override fun createAdapter(): BaseQuickAdapter<LiveModel, BaseViewHolder> {
        return dailyAdapter
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        prepareView()
        val gridLayoutManager = GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = dailyAdapter
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = gridLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(GridItemDecoration())

        // This load does not go through the refresh helper; its result still arrives through
        // anchorLiveData and onListLoaded.
        viewModel.loadLiveList(pageType)
    }

    override fun onPageShown() {
    }
}
