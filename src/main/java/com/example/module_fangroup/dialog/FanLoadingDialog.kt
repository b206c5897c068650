/*
 * Keeps one shared loading dialog and shows it over an Activity. The dialog has no title, a
 * transparent background and no dimming. Because show always calls dismiss first, showDialog
 * always finds the field null and builds a fresh dialog for the given Activity.
 */
package com.example.module_fangroup.dialog

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import com.example.module_fangroup.R

object FanLoadingDialog {

    private var dialog: android.app.AlertDialog? = null

    private fun showDialog(context: Activity) {
        if (dialog == null) {
            dialog = android.app.AlertDialog.Builder(context).create()
            dialog?.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE)
            dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
            dialog?.window?.setDimAmount(0f)
            dialog?.setCanceledOnTouchOutside(false)
            // The dialog was created just above, so it is not yet showing and show() runs straight
            // after setup.
            if (dialog?.isShowing == false) {
                dialog?.show()
            }
        }
        // The content layout goes onto the window only after show(), centred, each time showDialog
        // runs.
        dialog?.window?.let {
            it.setGravity(Gravity.CENTER)
            it.setContentView(R.layout.dialog_loadingyu)
        }
    }


    fun show(activity: Activity) {
        dismiss()
        showDialog(activity)
    }

    fun dismiss() {
        dialog?.dismiss()
        if (dialog != null) {
            dialog = null
        }
    }

}
