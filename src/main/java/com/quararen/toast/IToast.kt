package com.quararen.toast

import android.content.Context
import android.widget.Toast

/**
 * Builds the toast that ToastUtil shows.
 */
interface IToast {
    fun show(
        context: Context?,
        msgStr: CharSequence?,
        duration: Int,
        gravity: Int,
        xOffset: Int,
        yOffset: Int
    ): Toast
}
