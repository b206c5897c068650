package com.quararen.ut.helper

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.LinkedList

/**
 * Keeps the app's live activities in the order they were created.
 */
class ActivityManager private constructor() : Application.ActivityLifecycleCallbacks {
    private val activities = LinkedList<Activity>()

    /** registers with the application so every activity is tracked */
    fun a(application: Application) {
        application.unregisterActivityLifecycleCallbacks(this)
        application.registerActivityLifecycleCallbacks(this)
    }

    fun hasActivity(cls: Class<*>): Boolean = activities.any { it.javaClass == cls }

    /** the activity in front */
    fun currentActivity(): Activity? = activities.lastOrNull()

    /** closes the open screens of [cls] */
    fun finishActivity(cls: Class<*>) = activities.filter { it.javaClass == cls }.forEach { it.finish() }

    /** finishes every activity: the app closes */
    fun exitApp() {
        activities.toList().forEach { it.finish() }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        private val instance = ActivityManager()

        @JvmStatic
        fun getInstance(): ActivityManager = instance

        /** the live activity of this class, if any */
        @JvmStatic
        fun b(cls: Class<*>): Activity? = instance.activities.lastOrNull { it.javaClass == cls }
    }
}
