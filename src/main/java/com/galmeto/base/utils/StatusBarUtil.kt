/*
 * Lets an activity draw under a clear status bar and reports that bar's height, so content can be
 * padded below it.
 */
package com.galmeto.base.utils

import android.app.Activity
import android.graphics.Color
import android.view.View

object StatusBarUtil {
    /** content is drawn under a transparent status bar */
    @JvmStatic
    fun transparentStatusBar(activity: Activity) {
        // The layout flags extend the window under the status bar while keeping insets stable; the
        // colour then makes the bar see-through.
        activity.window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        activity.window.statusBarColor = Color.TRANSPARENT
    }

    /** the status bar's height in pixels */
    @JvmStatic
    fun getStatusBarHeight(activity: Activity?): Int {
        val resources = activity?.resources ?: return 0
        // This is the system's own dimen; without it, or without an activity, the height is 0.
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}
