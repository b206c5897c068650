/*
 * Lets SnapHelper snap a PagerGridLayoutManager to a page's first item and scroll sideways to it.
 */
package com.galmeto.lib_giftview.widget

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/** Stops a PagerGridLayoutManager's scroll on a page's first item: the next or last page by the fling. */
class PagerGridSnapHelper : SnapHelper() {
    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray =
        intArrayOf(layoutManager.getDecoratedLeft(targetView) - layoutManager.paddingLeft, 0)

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        val grid = layoutManager as? PagerGridLayoutManager ?: return null
        val first = grid.findFirstVisibleItemPosition().takeIf { it >= 0 } ?: return null
        val view = grid.findViewByPosition(first) ?: return null
        // past half a page's first column, the next page is nearer
        val page = first / grid.pageSize + if (grid.getDecoratedRight(view) < view.width / 2) 1 else 0
        // If that page's first item is not laid out, the first visible item is used.
        return grid.findViewByPosition(page * grid.pageSize) ?: view
    }

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        val grid = layoutManager as? PagerGridLayoutManager ?: return RecyclerView.NO_POSITION
        val first = grid.findFirstVisibleItemPosition().takeIf { it >= 0 } ?: return RecyclerView.NO_POSITION
        val page = first / grid.pageSize + if (velocityX > 0) 1 else 0
        // With 10 items and 8-item pages, a forward fling from page 1 gives 16, capped to item 9.
        return (page * grid.pageSize).coerceAtMost(grid.itemCount - 1)
    }
}
