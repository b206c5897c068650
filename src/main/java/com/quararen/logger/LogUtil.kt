package com.quararen.logger

import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The app's log: the system log, and the file the config names.
 */
object LogUtil {
    private const val TAG = "LogUtil"
    private var config: LogConfig? = null

    @JvmStatic
    fun init(config: LogConfig) {
        this.config = config
    }

    /** debug */
    @JvmStatic
    fun b(msg: String?) = write(Log.DEBUG, msg)

    /** debug: what happened, and the value or error that goes with it */
    @JvmStatic
    fun b(what: String?, value: Any?) = write(Log.DEBUG, "$what: $value")

    /** debug */
    @JvmStatic
    fun debug(msg: String?) = write(Log.DEBUG, msg)

    /** debug */
    @JvmStatic
    fun d(msg: String?) = write(Log.DEBUG, msg)

    /** error */
    @JvmStatic
    fun e(msg: String?) = write(Log.ERROR, msg)

    /** error: the failure */
    @JvmStatic
    fun e(error: Throwable?) = write(Log.ERROR, error?.toString())

    @JvmStatic
    fun log(msg: String?) = write(Log.INFO, msg)

    private fun write(priority: Int, msg: String?) {
        Log.println(priority, TAG, msg.toString())
        val now = Date()
        val file = config?.logFile(SimpleDateFormat("yyyyMMdd", Locale.US).format(now)) ?: return
        try {
            file.appendText(SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + msg + "\n")
        } catch (e: Exception) {
            Log.w(TAG, "log file not written", e)
        }
    }
}
