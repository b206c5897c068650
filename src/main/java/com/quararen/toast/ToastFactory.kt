package com.quararen.toast

import android.content.Context
import android.view.Gravity
import android.widget.Toast

/**
 * Holds the app's toast style; until one is set, plain system toasts are shown.
 */
object ToastFactory {
    private var toast: IToast = object : IToast {
        override fun show(
            context: Context?, msgStr: CharSequence?, duration: Int, gravity: Int, xOffset: Int, yOffset: Int
        ): Toast = Toast.makeText(context, msgStr, duration)
    }

    /** sets the style */
    @JvmStatic
    fun a(toast: IToast) {
        this.toast = toast
    }

    @JvmStatic
    fun show(context: Context?, msgStr: CharSequence?, duration: Int): Toast =
        toast.show(context, msgStr, duration, Gravity.CENTER, 0, 0).apply { show() }
}
