/*
 * A centred, cancellable dialog with no dimming and a fixed layout. It has no setup of its own
 * beyond that. scheduleDismiss closes it after 2.5 seconds.
 */
package com.example.module_fangroup.dialog

import androidx.lifecycle.lifecycleScope
import com.example.module_fangroup.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ToastDialog : BaseDialogFragment(){

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_toast
    }

    override fun init() {

    }

    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Center)
        applyDimAmount(0F)
    }

    fun  scheduleDismiss(){
        // The coroutine runs in the fragment's lifecycleScope, so it is cancelled if the fragment
        // is destroyed first. dismissAllowingStateLoss still closes the dialog after the host has
        // saved its state.
        lifecycleScope.launch {
            delay(2500L)
            dismissAllowingStateLoss()
        }
    }

}
