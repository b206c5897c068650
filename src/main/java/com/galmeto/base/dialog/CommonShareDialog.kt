/*
 * Shows four share buttons at the bottom of the screen and maps each view id to a PlatformType. A
 * tap dismisses the dialog first and then hands that platform to the default listener as the
 * positive answer. With no listener set, a tap only dismisses.
 */
package com.galmeto.base.dialog

import android.view.View
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.quararen.lib_multi_share.PlatformType

/** Where to share to: the positive answer is the PlatformType picked. */
class CommonShareDialog : BaseDialogFragment() {
    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Bottom)
    }

    override fun getViewLayoutId() = R.layout.dialog_common_share

    override fun init() {
        mapOf(
            R.id.tvShareWx to PlatformType.WEIXIN, R.id.tvShareMoment to PlatformType.WEIXIN_MONMENT,
            R.id.tvShareQQ to PlatformType.QQ, R.id.tvShareQzone to PlatformType.QZONE
        ).forEach { (id, platform) ->
            requireView().findViewById<View>(id).setOnClickListener {
                dismiss()
                mDefaultListener?.onDialogPositiveClick(this, platform)
            }
        }
    }
}
