package com.galmeto.base

import android.app.Application
import android.os.Process
import android.os.SystemClock
import com.quararen.ut.AppCache
import com.quararen.ut.helper.ActivityManager

/**
 * The app's Application base: each app build says its platform id and channel, and the rest of
 * the code reads them here.
 */
abstract class BaseApplication : Application() {
    abstract fun getAppId(): Int

    abstract fun getChanic(): String

    override fun onCreate() {
        super.onCreate()
        instance = this
        startedAt = SystemClock.elapsedRealtime()
        AppCache.init(this)
    }

    companion object {
        private lateinit var instance: BaseApplication
        private var startedAt = 0L

        @get:JvmName("appIdValue")
        val appId: Int
            get() = instance.getAppId()

        @get:JvmName("chanicValue")
        val chanic: String
            get() = instance.getChanic()

        fun getAppId(): Int = appId

        fun getChanic(): String = chanic

        /** how long, in seconds, the user has been in the app this time */
        fun getWatchTime(): Int = ((SystemClock.elapsedRealtime() - startedAt) / 1000).toInt()

        /** closes every screen; with [killProcess], the process ends too */
        fun exitAPP(killProcess: Boolean) {
            ActivityManager.getInstance().exitApp()
            if (killProcess) Process.killProcess(Process.myPid())
        }
    }
}
