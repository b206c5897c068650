package com.example.module_fangroup.util

import android.content.res.Resources

/** Screen units, as fractional pixels. */
object ViewUtil {
    /** [value] dp in pixels on this screen */
    fun dp(value: Float): Float = value * Resources.getSystem().displayMetrics.density

    /** [value] dp in whole pixels on this screen */
    fun dp2px(value: Float): Int = (dp(value) + 0.5f).toInt()
}
