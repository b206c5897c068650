package com.galmeto.moudule.user.dialog

import android.widget.TextView
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.moudule.user.R

/** Tells that the password was reset by SMS code (the page closes it). */
class DialogCodeSuc : BaseDialogFragment() {
    override fun getViewLayoutId(): Int = R.layout.user_dialog_tip

    override fun init() {
        requireView().findViewById<TextView>(R.id.tvTip).text = "密码重置成功"
        requireView().findViewById<TextView>(R.id.tvOk).setOnClickListener {
            dismiss()
        }
    }

    init {
        applyGravityStyle(GravityEnum.Center)
    }
}
