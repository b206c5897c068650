/*
 * Reads pixel sizes and converts dp to pixels from a context's display metrics.
 */
package com.galmeto.base.utils

import android.content.Context
import com.quararen.ut.AppCache

/** The screen's size and units. */
object ScreenUtils {
    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /**
     * Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 28 px; a null context
     * falls back to AppCache's.
     */
    @JvmStatic
    fun dip2px(context: Context?, dp: Float): Int = (dp * (context ?: AppCache.getContext()).resources.displayMetrics.density + 0.5f).toInt()
}
