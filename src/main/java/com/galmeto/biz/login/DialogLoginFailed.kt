/*
 * Shows a centered, cancelable dialog built from the dialog_login_failed layout, and its init step
 * does no extra setup.
 */
package com.galmeto.biz.login

import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

class DialogLoginFailed : BaseDialogFragment() {

    init {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(true)
    }

    override fun getViewLayoutId() = R.layout.dialog_login_failed

    override fun init() {

    }

}
