/*
 * Observer hooks for activity results and touch events; the defaults do nothing, and
 * dispatchTouchEvent returns false.
 */
package com.quararen.idialog.outlifecycle

import android.content.Intent
import android.view.MotionEvent

interface OutLifecycleActivityObserver : OutLifecycleObserver {

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return false
    }
}
