/*
 * Reserves one pixel below every row and paints a light grey line into that gap, spanning the
 * list's width inside its horizontal padding.
 */
package com.galmeto.moudule.user.selectcity.adapter.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A thin line under each row of the province and city lists. */
class DividerProvinceItemDecoration(context: Context?) : RecyclerView.ItemDecoration() {
    private val line = Paint().apply { color = Color.parseColor("#EEEEEE") }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // One raw pixel rather than dp keeps a hairline on any density, and it matches the
        // one-pixel rect that onDraw fills.
        outRect.bottom = 1
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // Each line starts at the child's bottom edge, inside the pixel that getItemOffsets
            // reserved.
            c.drawRect(parent.paddingLeft.toFloat(), child.bottom.toFloat(), (parent.width - parent.paddingRight).toFloat(), child.bottom + 1f, line)
        }
    }
}
