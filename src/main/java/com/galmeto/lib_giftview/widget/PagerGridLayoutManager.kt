/*
 * A GridLayoutManager with rows as its span count, laid out sideways when orientation is 1, whose
 * children are forced to a column's width. After each layout, and whenever scrolling comes to
 * rest, it reports the page count and the page in view to the PageListener.
 */
package com.galmeto.lib_giftview.widget

import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Lays items out in pages of [rows] × [columns] that scroll sideways (orientation 1), each item a
 * column's width, and tells its listener the page count and the page in view.
 */
class PagerGridLayoutManager(private val rows: Int, private val columns: Int, orientation: Int) :
    GridLayoutManager(null, rows, if (orientation == 1) HORIZONTAL else VERTICAL, false) {
    private var listener: PageListener? = null
    /**
     * Starts at -1 so the first computed page is always reported.
     */
    private var page = -1

    interface PageListener {
        fun onPageSizeChanged(int: Int)

        fun onPageSelect(int: Int)
    }

    fun setPageListener(listener: PageListener) {
        this.listener = listener
    }

    val pageSize get() = rows * columns

    /**
     * A 300px view with no padding and 4 columns gives 75px items; columns must not be 0.
     */
    private val itemWidth get() = (width - paddingLeft - paddingRight) / columns

    /**
     * Params of any other width fail this check, so they get rebuilt through generateLayoutParams
     * with itemWidth.
     */
    override fun checkLayoutParams(lp: RecyclerView.LayoutParams?) = super.checkLayoutParams(lp) && lp!!.width == itemWidth

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams?): RecyclerView.LayoutParams =
        super.generateLayoutParams(lp).also { it.width = itemWidth }

    override fun onLayoutCompleted(state: RecyclerView.State) {
        super.onLayoutCompleted(state)
        // Ceiling division: 10 items in 2×4 pages give (10 + 7) / 8 = 2 pages.
        listener?.onPageSizeChanged((itemCount + pageSize - 1) / pageSize)
        selectPage()
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == RecyclerView.SCROLL_STATE_IDLE) selectPage()
    }

    private fun selectPage() {
        // Mid-scroll, when no item is fully visible, the partly visible first item decides the
        // page.
        val first = findFirstCompletelyVisibleItemPosition().takeIf { it >= 0 } ?: findFirstVisibleItemPosition()
        if (first < 0) return
        val now = first / pageSize
        if (now != page) {
            page = now
            listener?.onPageSelect(now)
        }
    }
}
