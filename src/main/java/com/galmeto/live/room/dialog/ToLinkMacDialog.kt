/*
 * Shows a cancelable dialog at the bottom of the screen with a single image button that starts a
 * link action. A tap disables the button, shows the in-progress text and calls the positive
 * callback of mDefaultListener. Dismissing the dialog turns the button back on and restores the
 * starting text, so the next showing starts fresh.
 */
package com.galmeto.live.room.dialog

import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.live.R

class ToLinkMacDialog : BaseDialogFragment() {
    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Bottom)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_to_link_mac
    }

    override fun init() {
        view!!.findViewById<ImageView>(R.id.ivToLinkMac).setOnClickListener(::onLinkMacClick)
    }

    private fun onLinkMacClick(view: View) {
        // The button is disabled before the listener is called, so more taps can't fire the
        // callback again while linking is under way.
        this.view!!.findViewById<ImageView>(R.id.ivToLinkMac).isEnabled = false
        this.view!!.findViewById<TextView>(R.id.tvLinkStatus).text = getString(R.string.linking_mac_tip)
        // Unit is passed because there is no result to report; with no listener set, a tap only
        // changes the view.
        mDefaultListener?.onDialogPositiveClick(this, Unit)
    }

    override fun onDismiss(dialog: DialogInterface) {
        view!!.findViewById<ImageView>(R.id.ivToLinkMac).isEnabled = true
        view!!.findViewById<TextView>(R.id.tvLinkStatus).text =
            getString(R.string.to_start_link_mac_tip)
        super.onDismiss(dialog)
    }
}
