/*
 * Installs one process-wide handler that saves an uncaught exception's stack trace to a file in
 * FileConstants.LOG_DIR, then passes the exception on to whichever default handler was set before
 * init.
 */
package com.galmeto.base.utils

import android.app.Application
import android.util.Log
import com.quararen.ut.constans.FileConstants
import java.io.File
import java.io.PrintWriter

/**
 * Writes an uncaught exception to the app's log folder, then lets the system handle it.
 */
class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {
    private var previous: Thread.UncaughtExceptionHandler? = null

    fun init(application: Application) {
        // Returns on a second call, so previous never becomes this handler and forwarding cannot
        // loop back into itself.
        if (Thread.getDefaultUncaughtExceptionHandler() === this) return
        previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        try {
            // Each crash gets its own file named by the current epoch milliseconds; a write
            // failure is only logged, so forwarding still runs.
            PrintWriter(File(FileConstants.LOG_DIR, "crash-${System.currentTimeMillis()}.txt")).use { e.printStackTrace(it) }
        } catch (io: Exception) {
            Log.e("CrashHandler", "crash not saved", io)
        }
        previous?.uncaughtException(t, e)
    }

    companion object {
        private val instance = CrashHandler()

        @JvmStatic
        fun getInstance() = instance
    }
}
