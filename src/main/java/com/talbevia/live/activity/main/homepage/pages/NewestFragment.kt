/*
 * Shows the "zx" home sub-page as a three-column grid of live rooms. createAdapter stores the
 * NewestAdapter in a field, and initView later reads that field to attach it to the list. For this
 * reason createAdapter must have run before initView. initView also sets the grid layout, 6dp side
 * margins and item spacing on the same RecyclerView, looked up again by id each time.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.adapter.NewestAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.ut.ViewUtil
import com.galmeto.base.bean.LiveModel

class NewestFragment :
    BaseHomeSubPage<HomeSubPageViewModel>() {
    /**
     * The page type is always "zx", and the setter drops any value written to it.
     */
    override var pageType: String
        get() = "zx"
        set(value) {}
    private lateinit var adapter: BaseQuickAdapter<LiveModel, BaseViewHolder>

    override fun createAdapter(): BaseQuickAdapter<LiveModel, BaseViewHolder> {
        adapter = NewestAdapter()
        return adapter
    }

    override fun initView(rootView: View?) {
        super.initView(rootView)
        prepareView()
        val gridLayoutManager = GridLayoutManager(context, 3)
        requireView().findViewById<RecyclerView>(R.id.recycler_view)
            .apply {
                adapter = this@NewestFragment.adapter
            }
        requireView().findViewById<RecyclerView>(R.id.recycler_view)
            .apply {
                layoutManager = gridLayoutManager
            }
        // The cast needs the RecyclerView's parent to be a FrameLayout. The edited params are
        // assigned back so the 6dp start and end margins take effect.
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutParams
            .also { layoutParams ->
                (layoutParams as FrameLayout.LayoutParams).let {
                    it.marginStart = ViewUtil.dp2px(6f)
                    it.marginEnd = ViewUtil.dp2px(6f)
                }
            }.apply {
                requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutParams = this
            }
        requireView().findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(
            GridItemDecoration()
        )
    }

    override fun onPageShown() {
    }


    override fun setViewData(savedInstanceState: Bundle?) {
    }

    class GridItemDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // A position below zero, such as one for a view with no layout position, leaves the
            // offsets unchanged.
            val position = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
            if (position < 0) {
                return
            }
            val space = ViewUtil.dp2px(4f)

            val topSpace = ViewUtil.dp2px(5f)
            ViewUtil.dp2px(10f)
            when {
                position % 3 == 0 -> {
                }

                else -> {
                }
            }
            // Every item gets 4dp on each side and 5dp above and below. Neighbouring cells
            // therefore sit 8dp apart across and 10dp apart down, and the outer edges get 4dp plus
            // the 6dp list margin.
            outRect.set(space, topSpace, space, topSpace)
        }
    }
}
