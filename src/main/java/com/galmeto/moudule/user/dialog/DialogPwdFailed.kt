/*
 * A centred tip dialog on the shared tip layout that reports a wrong old password. Its only button
 * dismisses it and leaves the page underneath open for another try.
 */
package com.galmeto.moudule.user.dialog

import android.widget.TextView
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.moudule.user.R

/** Tells that the old password was wrong. */
class DialogPwdFailed : BaseDialogFragment() {
    override fun getViewLayoutId(): Int = R.layout.user_dialog_tip

    override fun init() {
        requireView().findViewById<TextView>(R.id.tvTip).text = "原密码错误，请重新输入"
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
