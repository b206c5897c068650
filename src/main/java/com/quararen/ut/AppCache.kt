package com.quararen.ut

import android.app.Application
import android.content.Context

/**
 * The running Application, for code that has no context of its own.
 */
object AppCache {
    private lateinit var application: Application

    @JvmStatic
    fun init(app: Application) {
        application = app
    }

    @JvmStatic
    fun getApplication(): Application = application

    @JvmStatic
    fun getContext(): Context = application
}
