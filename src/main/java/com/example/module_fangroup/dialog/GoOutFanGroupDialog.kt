package com.example.module_fangroup.dialog

import android.view.View
import com.example.module_fangroup.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/** The fan's menu: leave the group (positive), or close it. */
class GoOutFanGroupDialog : BaseDialogFragment() {
    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Bottom)
    }

    override fun getViewLayoutId() = R.layout.dialog_go_out_fan_group

    override fun init() {
        requireView().findViewById<View>(R.id.tvGoOut).setOnClickListener { mDefaultListener?.onDialogPositiveClick(this, Unit) }
        requireView().findViewById<View>(R.id.tvGoOutCancel).setOnClickListener { dismiss() }
    }
}
