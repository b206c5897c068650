/*
 * Shows LiveModel items in a two-column grid through a lazily created MkfRoomAdapter, which
 * createAdapter hands to the base page. setViewData puts that same adapter, a grid layout and the
 * spacing decoration on recycler_view, and sets the empty view's icon and tip text. The pageType
 * is always "lt", and assignments to it are ignored.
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

class LTfRoomFragment : BaseHomeSubPage<HomeSubPageViewModel>() {

    override var pageType: String
        get() = "lt"
        set(value) {}

    /**
     * The lazy delegate makes createAdapter and setViewData share one instance.
     */
    val adapter: MkfRoomAdapter by lazy { MkfRoomAdapter() }

    override fun createAdapter(): BaseQuickAdapter<LiveModel, BaseViewHolder> = adapter

    override fun onPageShown() {

    }

    override fun setViewData(savedInstanceState: Bundle?) {
        prepareView()
        val layoutManager = androidx.recyclerview.widget.GridLayoutManager(this.context, 2)
        view!!.findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        view!!.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
        view!!.findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(GridItemDecoration())
        view!!.findViewById<CommonEmptyView>(R.id.emptyView).setEmptyIcon(R.drawable.moments_img_blank)
        view!!.findViewById<CommonEmptyView>(R.id.emptyView).setEmptyTips("主播正在精心准备中，先去热门逛逛吧~")
    }

    /**
     * Even positions (left column) get a double left inset and a single right one, and odd
     * positions the reverse. With vMargin0 at 9px, for example, a left cell gets 18 left and 9
     * right, and a right cell 9 left and 18 right. That gives 18px between the columns and 18px at
     * each edge. Every cell gets a top inset of 2 * vMargin0 and no bottom inset.
     */
    class GridItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val params = view.layoutParams as RecyclerView.LayoutParams
            val position = params.viewLayoutPosition
            val vMargin0 = ViewUtil.dp2px(4.5f)
            when (position % 2) {
                0, 2 -> outRect.set(vMargin0 * 2, vMargin0 * 2, vMargin0, 0)
                1 -> outRect.set(vMargin0, vMargin0 * 2, vMargin0 * 2, 0)
                else -> outRect.set(vMargin0, vMargin0 * 2, vMargin0 * 2, 0)
            }
        }
    }
}
