/*
 * Reads the screen's width and height in pixels from the application context's display metrics.
 */
package com.quararen.ut

/** The screen's size. */
object ScreenUtil {
    @JvmStatic
    fun getScreenWidth(): Int = AppCache.getContext().resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(): Int = AppCache.getContext().resources.displayMetrics.heightPixels
}
