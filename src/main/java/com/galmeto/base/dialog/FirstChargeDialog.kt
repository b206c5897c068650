/*
 * Shows the first-charge layout with two views. The go view opens GoldChargeDialog on the parent
 * fragment manager and then dismisses this dialog; the close view only dismisses.
 */
package com.galmeto.base.dialog

import android.widget.TextView
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment

/** The first-charge offer: charging goes on to the gold charge dialog. */
class FirstChargeDialog : BaseDialogFragment() {
    override fun getViewLayoutId(): Int = R.layout.dialog_first_charge

    override fun init() {
        requireView().findViewById<TextView>(R.id.tvFirstChargeGo).setOnClickListener {
            GoldChargeDialog().show(parentFragmentManager)
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tvFirstChargeClose).setOnClickListener { dismiss() }
    }
}
