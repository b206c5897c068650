/*
 * A vertical LinearLayoutManager whose smooth scrolls use a configurable pace; setSpeedSlow makes
 * later scrolls much slower.
 */
package com.galmeto.base.widget

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/** A vertical list whose smooth scrolls go at a set pace (slow: for a rolling ticker). */
class AutoScrollLayoutManager(context: Context) : LinearLayoutManager(context) {
    private var millisPerInch = 25f

    fun setSpeedSlow() {
        millisPerInch = 2000f
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        startSmoothScroll(object : LinearSmoothScroller(recyclerView.context) {
            // Returns milliseconds per pixel: the default 25 matches LinearSmoothScroller's own,
            // while 2000 at 440 dpi gives about 4.5 ms per pixel, so a 300 px row takes about 1.4
            // s.
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics) = millisPerInch / displayMetrics.densityDpi
        }.apply { targetPosition = position })
    }
}
