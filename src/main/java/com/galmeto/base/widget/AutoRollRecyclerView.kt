/*
 * A RecyclerView that, between start and stop, advances one row every three seconds by smooth
 * scrolling and wraps to the first row after the last.
 */
package com.galmeto.base.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/** A list that rolls by itself, one row every few seconds, from the end back to the start. */
class AutoRollRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    private var rolling = false
    private var next = 0
    private val roll = object : Runnable {
        override fun run() {
            val count = adapter?.itemCount ?: 0
            if (!rolling || count == 0) return
            // With 4 rows, next goes 1, 2, 3, then 0, scrolling back to the top; next is kept
            // across stop, so a restart continues from there.
            next = (next + 1) % count
            smoothScrollToPosition(next)
            postDelayed(this, ROLL_MILLIS)
        }
    }

    fun start() {
        if (rolling) return
        rolling = true
        postDelayed(roll, ROLL_MILLIS)
    }

    fun stop() {
        rolling = false
        removeCallbacks(roll)
    }

    companion object {
        private const val ROLL_MILLIS = 3000L
    }
}
