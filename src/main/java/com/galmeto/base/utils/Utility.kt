package com.galmeto.base.utils

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.os.SystemClock

object Utility {
    private const val DOUBLE_CLICK_MILLIS = 800L
    private var lastClick = 0L

    /**
     * 1: the app runs in the foreground, 2: in the background, 3: not running.
     */
    @JvmStatic
    fun getAppSatus(context: Context, packageName: String): Int {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val process = am.runningAppProcesses?.firstOrNull { it.processName == packageName } ?: return 3
        return if (process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) 1 else 2
    }

    /** shows a user's [level] on [view], its colour by the tens it is in */
    @JvmStatic
    fun getSmallLevelBg(level: Int, view: android.widget.TextView) {
        view.text = "LV $level"
        view.setBackgroundColor(android.graphics.Color.parseColor(LEVEL_COLOURS[minOf(level / 10, LEVEL_COLOURS.size - 1)]))
    }

    private val LEVEL_COLOURS = arrayOf("#8BC34A", "#03A9F4", "#9C27B0", "#FF9800", "#F44336")

    /** true when this tap comes long enough after the last one to count */
    @JvmStatic
    fun checkFastDoubleClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        val ok = lastClick == 0L || now - lastClick >= DOUBLE_CLICK_MILLIS
        if (ok) lastClick = now
        return ok
    }

    /** the message to show for a failed request */
    @JvmStatic
    fun getErrMsg(message: String?): String =
        if (message.isNullOrBlank() || message.contains("Exception") || message.contains("failed to connect"))
            "网络异常，请稍后重试" else message

    /** the phone's maker */
    @JvmStatic
    /** closes the keyboard [view] opened */
    fun closeKeybord(view: View, activity: Activity) {
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun getPhoneBrand(): String = android.os.Build.BRAND

    /** the Android version, e.g. "14" */
    @JvmStatic
    fun getBuildVersion(): String = android.os.Build.VERSION.RELEASE

    /** seconds as "HH:mm:ss" */
    @JvmStatic
    fun secToTime(seconds: String): String {
        val total = seconds.toLongOrNull() ?: 0L
        return String.format(java.util.Locale.US, "%02d:%02d:%02d", total / 3600, total % 3600 / 60, total % 60)
    }
}
