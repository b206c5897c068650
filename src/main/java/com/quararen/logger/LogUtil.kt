package com.quararen.logger

import android.util.Log

object LogUtil {
    private const val TAG = "LogUtil"

    /** debug */
    @JvmStatic
    fun b(msg: String?) {
        Log.d(TAG, msg.toString())
    }
}
