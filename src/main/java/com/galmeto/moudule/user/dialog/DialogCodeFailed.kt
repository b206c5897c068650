/*
 * A centred tip dialog on the shared tip layout that reports a wrong SMS code. Its only button
 * dismisses it and leaves the page underneath as it was.
 */
package com.galmeto.moudule.user.dialog

import android.widget.TextView
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.moudule.user.R

/** Tells that the SMS code was wrong. */
class DialogCodeFailed : BaseDialogFragment() {
    override fun getViewLayoutId(): Int = R.layout.user_dialog_tip

    override fun init() {
        requireView().findViewById<TextView>(R.id.tvTip).text = "验证码错误，请重新获取"
        requireView().findViewById<TextView>(R.id.tvOk).setOnClickListener {
            dismiss()
        }
    }

    /**
     * The gravity style is applied at construction, so it is in place before the dialog is first
     * shown.
     */
    init {
        applyGravityStyle(GravityEnum.Center)
    }
}
