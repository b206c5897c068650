package com.quararen.prouter.permission

import android.app.Activity

/**
 * Where a screen that needs a permission hands the request on; the app sets the handler at start.
 */
class PermissionDispatcher private constructor() {
    private var handler: ((Activity, Int) -> Unit)? = null

    /** sets the handler */
    fun a(handler: (activity: Activity, what: Int) -> Unit) {
        this.handler = handler
    }

    companion object {
        private val instance = PermissionDispatcher()

        @JvmStatic
        fun a(): PermissionDispatcher = instance
    }
}
