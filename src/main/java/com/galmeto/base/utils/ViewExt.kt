package com.galmeto.base.utils

import android.os.SystemClock
import android.view.View

/** a click listener that ignores taps closer than [interval] ms to the one before */
fun View.clickNoRepeat(interval: Long = 500, action: (View) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - last >= interval) {
            last = now
            action(it)
        }
    }
}
