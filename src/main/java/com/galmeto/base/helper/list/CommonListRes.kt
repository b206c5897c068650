/*
 * Holds a RecyclerView grid decoration that sets each item's offsets by its column. It doubles the
 * outer side of the first and last columns so the edge margins match the inner gaps.
 */
package com.galmeto.base.helper.list

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quararen.ut.ViewUtil

object CommonListRes {
    class GridItemDecoration(
        val spanCount: Int = 2
    ) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val layoutParams = view.layoutParams
            val itemPosition = (layoutParams as RecyclerView.LayoutParams).viewLayoutPosition

            val spacing = ViewUtil.dp2px(4.5f)

            var left = spacing
            var right = spacing
            val top = spacing * 2
            val bottom = 0

            // With spanCount 2 and spacing s, position 0 gets left 2s and right s, and position 1
            // gets s and 2s, so the middle gap totals 2s. With spanCount 1, every position matches
            // 0 first.
            when (itemPosition % spanCount) {
                0 -> {
                    // 第一列
                    left = spacing * 2
                    right = spacing
                }

                spanCount - 1 -> {
                    // 最后一列
                    left = spacing
                    right = spacing * 2
                }
            }


            outRect.set(left, top, right, bottom)
        }
    }
}
