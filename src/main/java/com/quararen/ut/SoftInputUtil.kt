/*
 * Hides or shows the soft keyboard for a view through the system input method service. A null
 * view, or an activity with no focused view, is ignored.
 */
package com.quararen.ut

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Shows and hides the soft keyboard. */
object SoftInputUtil {
    @JvmStatic
    fun hideSoftInput(view: View?) {
        // Hiding works by the view's window token, so the view must be attached to a window.
        view ?: return
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun showSoftInput(view: View?) {
        // SHOW_IMPLICIT asks for the keyboard without forcing it up.
        view ?: return
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun hideActivitySoftInput(activity: Activity?) = hideSoftInput(activity?.currentFocus)
}
