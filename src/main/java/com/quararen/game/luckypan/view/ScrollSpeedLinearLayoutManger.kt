/*
 * Keeps LinearLayoutManager's layout but replaces its smooth scroll with one that takes twice as
 * long per pixel.
 */
package com.quararen.game.luckypan.view

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/** A list whose smooth scroll is slow enough for the broadcast ticker to read. */
class ScrollSpeedLinearLayoutManger(context: Context?) : LinearLayoutManager(context) {
    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            // Dividing the per-pixel time by 0.5 doubles it, so the scroll runs at half the
            // default speed.
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics) = super.calculateSpeedPerPixel(displayMetrics) / 0.5f
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }
}
