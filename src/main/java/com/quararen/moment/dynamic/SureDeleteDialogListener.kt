package com.quararen.moment.dynamic

import androidx.fragment.app.DialogFragment
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment

class SureDeleteDialogListener(private val fragment: DynamicCommentFragment) : BaseDialogFragment.BaseDialogListener {
    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
        // deleteParent chooses comment or reply; pendingPosition must be set before the dialog
        // is confirmed.
        if (this.fragment.deleteParent) {
            this.fragment.deleteComment(this.fragment.pendingPosition)
        } else {
            this.fragment.deleteReply(this.fragment.pendingPosition)
        }
    }

}
