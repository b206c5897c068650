/*
 * Asks for confirmation before a delete. Sure and cancel call the default listener's positive or
 * negative click, and then dismiss. With no listener set, either one only dismisses.
 */
package com.quararen.moment.dynamic

import android.widget.TextView
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.quararen.moment.R

/** Asks before a comment or reply is deleted. */
class SureDeleteDialog : BaseDialogFragment() {
    override fun getViewLayoutId() = R.layout.dialog_sure_delete

    override fun init() {
        requireView().findViewById<TextView>(R.id.tvSure).setOnClickListener {
            mDefaultListener?.onDialogPositiveClick(this, Any())
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            mDefaultListener?.onDialogNegativeClick(this, Any())
            dismiss()
        }
    }
}
