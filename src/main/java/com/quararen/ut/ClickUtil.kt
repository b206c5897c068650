package com.quararen.ut

import android.os.SystemClock

/**
 * Guards against a double tap: a click counts only when the last one was long enough ago.
 */
object ClickUtil {
    private const val MIN_INTERVAL = 500L
    private var lastClick = 0L

    @JvmStatic
    fun canClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClick != 0L && now - lastClick < MIN_INTERVAL) return false
        lastClick = now
        return true
    }
}
