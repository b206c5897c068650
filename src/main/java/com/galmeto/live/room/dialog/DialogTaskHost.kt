/*
 * A centred, cancelable dialog that shows the guardian task layout; its OK button closes it.
 */
package com.galmeto.live.room.dialog

import android.view.View
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.live.R

/** The guardian task: how to become the anchor's guardian. */
class DialogTaskHost : BaseDialogFragment() {
    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId() = R.layout.dialog_task_host

    override fun init() {
        // OK only dismisses the dialog; nothing is sent or stored.
        requireView().findViewById<View>(R.id.tvTaskHostOk).setOnClickListener { dismiss() }
    }
}
