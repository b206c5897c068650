/*
 * Holds at most one non-cancelable dialog with a spinner, through a single shared instance.
 * Showing first dismisses any current dialog, so calls never stack. Cancelling dismisses the
 * dialog if it is showing, then drops it.
 */
package com.galmeto.base.widget

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/**
 * The one loading dialog for code that has no screen of its own.
 */
class LoadingDialog private constructor() {
    private var dialog: Dialog? = null

    fun showLoadingDialog(context: Context?) {
        cancelLoadingDialog()
        context ?: return
        dialog = Dialog(context).apply {
            setContentView(ProgressBar(context))
            setCancelable(false)
            show()
        }
    }

    fun cancelLoadingDialog() {
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
    }

    companion object {
        private val instance = LoadingDialog()

        @JvmStatic
        fun getInstance() = instance
    }
}
