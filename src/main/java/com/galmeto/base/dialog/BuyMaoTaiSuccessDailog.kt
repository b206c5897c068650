/*
 * Shows the dialog_buy_maotai_success layout and dismisses itself when its OK view is tapped,
 * without reporting anything to a listener.
 */
package com.galmeto.base.dialog

import android.widget.TextView
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment

/** The Maotai offer is bought. */
class BuyMaoTaiSuccessDailog : BaseDialogFragment() {
    override fun getViewLayoutId(): Int = R.layout.dialog_buy_maotai_success

    override fun init() {
        requireView().findViewById<TextView>(R.id.tvBuySuccessOk).setOnClickListener { dismiss() }
    }
}
