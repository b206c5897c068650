/*
 * Shows a centered, cancelable confirmation dialog that tells the user how many tries remain. The
 * sure button calls the optional ClickSure listener and then dismisses; cancel only dismisses.
 */
package com.talbevia.live.dialog

import android.widget.TextView
import com.talbevia.live.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

class DialogSmashEgg(var times: Int = 0) : BaseDialogFragment() {
    override val closesWhenRestored = true


    init {
        applyGravityStyle(GravityEnum.Center) // 配置居中dialog
        applyCancelable(true)
    }

    override fun init() {
        // times is read when init runs, so later changes to it do not update this text.
        getView()?.findViewById<TextView>(R.id.tvTimes)!!.text ="今日还有$times"+"次机会哦～"
        getView()?.findViewById<TextView>(R.id.tvCancel)!!.setOnClickListener { dismiss() }
        getView()?.findViewById<TextView>(R.id.tvSure)!!.setOnClickListener {
            clickSureListener?.onSure()
            dismiss()
        }
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_smash_egg
    }


    interface ClickSure {
        fun onSure()
    }

    /**
     * A null listener means the sure button only dismisses the dialog.
     */
    var clickSureListener: ClickSure? = null


}
