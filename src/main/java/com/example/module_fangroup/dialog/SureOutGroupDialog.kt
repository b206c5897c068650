package com.example.module_fangroup.dialog

import android.view.View
import android.widget.TextView
import com.example.module_fangroup.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/** Asks [question]: yes is the positive answer. */
class SureOutGroupDialog(private val question: String = "") : BaseDialogFragment() {
    override val closesWhenRestored = true

    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId() = R.layout.dialog_sure_out_group

    override fun init() {
        requireView().findViewById<TextView>(R.id.tvSureOutQuestion).text = question
        requireView().findViewById<View>(R.id.tvSureOut).setOnClickListener { mDefaultListener?.onDialogPositiveClick(this, Unit) }
        requireView().findViewById<View>(R.id.tvSureOutCancel).setOnClickListener { dismiss() }
    }
}
