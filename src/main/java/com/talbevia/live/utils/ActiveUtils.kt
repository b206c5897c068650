package com.talbevia.live.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** When the start-up promotion may show again. */
object ActiveUtils {
    private fun format() = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    /** today, as the promotion's show day is kept */
    @JvmStatic
    fun today(): String = format().format(Date())

    /** whether the promotion last shown on [lastShowDay] may show again: on another day */
    @JvmStatic
    fun a(lastShowDay: String): Boolean = lastShowDay != today()
}
