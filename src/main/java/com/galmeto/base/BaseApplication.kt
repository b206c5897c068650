package com.galmeto.base

import android.app.Application
import com.quararen.ut.AppCache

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
        AppCache.init(this)
    }

    companion object {
        private lateinit var instance: BaseApplication

        val appId: Int
            get() = instance.getAppId()

        val chanic: String
            get() = instance.getChanic()
    }
}
