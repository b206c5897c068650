/*
 * Converts between dp and pixels by display density and reads the screen size in pixels; dip2px
 * and px2dip read the system density, while the other methods use the given context.
 */
package com.galmeto.base.utils

import android.content.Context
import android.content.res.Resources
import android.util.Log

object ViewUtil {

    fun dip2px(dipValue: Float): Int {
        val scale = Resources.getSystem().displayMetrics.density
        // Adding 0.5 and then truncating rounds non-negative values to the nearest pixel, e.g.
        // 10dp at density 2.75 gives 27.5 + 0.5, so 28.
        return (dipValue * scale + 0.5f).toInt()
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    fun px2dip(pxValue: Float): Int {
        val scale = Resources.getSystem().displayMetrics.density

        Log.d("adapt--> 2 Resource",scale.toString())
        return (pxValue / scale + 0.5f).toInt()
    }

    fun px2dp(context: Context, px: Float): Float {
        val scale = context.applicationContext.resources.displayMetrics?.density
        // The result stays a Float with 0.1 added, e.g. 300px at density 3.0 gives 100.1.
        return (px / scale!! + 0.1f)
    }

    fun getScreenWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }

    fun getScreenHeight(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }
}
