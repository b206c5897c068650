/*
 * Handles the buttons of a CommonDialog3. The positive click closes it and opens a
 * BuyMaoTaiDialog, while dismissal only closes it.
 */
package com.talbevia.live.dialog

import androidx.fragment.app.DialogFragment
import com.galmeto.base.dialog.BuyMaoTaiDialog
import com.galmeto.base.dialog.CommonDialog3
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment

class GuideMaotaiAgainListener(private val commonDialog: CommonDialog3):BaseDialogFragment.BaseDialogListener {

    // dialog点击yes
    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
        commonDialog.dismiss()

        // The purchase dialog uses commonDialog's parent manager, so it appears where commonDialog
        // was hosted.
        BuyMaoTaiDialog().show(commonDialog.parentFragmentManager, "buyMaoTaiDialog")
    }

    // dialog点击取消
    override fun onDismiss(dialog: DialogFragment, any: Any) {
        commonDialog.dismiss()
    }
}
