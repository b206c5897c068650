/*
 * Spaces a two-column grid: an even layout position counts as the left column, an odd one as the
 * right.
 */
package com.quararen.moment.dynamic.baidu

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quararen.ut.ViewUtil

class ReItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
        val spanIndex = (position) % 2

        val space = ViewUtil.dp2px(6f)
        when (spanIndex) {
            0 -> {
                // With space at 6dp, a left item gets 6dp outside and 3dp toward its neighbour, so
                // the gap between columns adds up to 6dp.
                outRect.set(space, 0, space / 2, space)
            }
            else -> {
                outRect.set(space / 2, 0, space, space)
            }
        }
    }
}
