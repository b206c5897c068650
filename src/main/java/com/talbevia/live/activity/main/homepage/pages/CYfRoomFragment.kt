/*
 * Home-page tab of page type "cy" that shows rooms from MkfRoomAdapter in a two-column grid. It
 * has an item decoration that gives edge and centre gaps, and a custom icon and tip for an empty
 * list. Loading, clicks and entering rooms come from BaseHomeSubPage.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.adapter.MkfRoomAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.ut.ViewUtil
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.widget.CommonEmptyView

class CYfRoomFragment : BaseHomeSubPage<HomeSubPageViewModel>() {

    /**
     * A fixed type that is passed to loadLiveList and to the room screen; the setter discards any
     * value.
     */
    override var pageType: String
        get() = "cy"
        set(value) {}

    class GridItemDecoration() : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // The layout position decides the column: even positions are in the left column and
            // odd ones in the right.
            val param = view.layoutParams as RecyclerView.LayoutParams;
            val position = param.viewLayoutPosition;
            // Worked example, taking offset as 9 px: position 4 gets left 18, right 9, top 18;
            // position 5 gets left 9, right 18, top 18; the bottom is always 0.
            val offset = ViewUtil.dp2px(4.5f);
            var left = offset
            var right = offset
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
            outRect.set(left, offset * 2, right, 0)

        }

    }

    /**
     * Lazy, so createAdapter (called from initData) and setViewData get the same instance.
     */
    val mkfRoomAdapter by lazy {
        MkfRoomAdapter()
    }

    override fun createAdapter(): BaseQuickAdapter<LiveModel, BaseViewHolder> {
        return mkfRoomAdapter
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        prepareView()
        // The span count of 2 matches the two-column split in GridItemDecoration.
        val gridLayoutManager = GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = mkfRoomAdapter
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = gridLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(GridItemDecoration())
        requireView().findViewById<CommonEmptyView>(R.id.emptyView).setEmptyIcon(R.drawable.moments_img_blank)
        requireView().findViewById<CommonEmptyView>(R.id.emptyView).setEmptyTips("主播正在精心准备中，先去热门逛逛吧~")
    }

    override fun onPageShown() {
    }

}
