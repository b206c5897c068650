/*
 * A centred dialog for a red packet, with a close icon and an open icon. Open dismisses the
 * dialog, then reports a positive click with an empty string to the default listener. The packet
 * passed in is kept in redpacket.
 */
package com.example.module_fangroup.dialog

import android.widget.ImageView
import com.example.module_fangroup.R
import com.galmeto.base.bean.RedpacketModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

class FollowRedDialogFragment(item: RedpacketModel = RedpacketModel()) : BaseDialogFragment() {
    override val closesWhenRestored = true

    init {
        applyGravityStyle(GravityEnum.Center)
    }

    var redpacket: RedpacketModel


    override fun getViewLayoutId(): Int {
        return R.layout.dialog_follow_red_again
    }

    override fun init() {
        requireView().findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<ImageView>(R.id.imgOpen).setOnClickListener {
            dismiss()
            mDefaultListener?.onDialogPositiveClick(this, "")
        }
    }

    /**
     * Initializers run in declaration order, so this block is what gives redpacket its value from
     * the constructor argument.
     */
    init {
        redpacket=item
    }
}
