package com.galmeto.live.room.dialog

import android.app.AlertDialog
import android.content.Context

/** Asks whether to give up the one-yuan offer: confirm gives it up, cancel stays. */
class BixinTipDialog(private val context: Context?) {
    interface OnClickListener {
        fun onCancel()
        fun onConfirm()
    }

    private var listener: OnClickListener? = null

    fun setOnClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    fun showDialog() {
        AlertDialog.Builder(context ?: return)
            .setMessage("一元就能得到主播的比心，确定放弃吗？")
            .setPositiveButton("放弃") { _, _ -> listener?.onConfirm() }
            .setNegativeButton("再想想") { _, _ -> listener?.onCancel() }
            .show()
    }
}
