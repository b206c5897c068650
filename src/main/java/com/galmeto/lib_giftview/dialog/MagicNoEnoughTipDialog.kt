/*
 * Tells the user they lack magic keys and offers an exchange button. It is centered and not
 * cancelable, so it closes only through its two buttons. The exchange button runs onConfirm, if
 * set, before dismissing; the close button only dismisses.
 */
package com.galmeto.lib_giftview.dialog

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.lib_giftview.R

class MagicNoEnoughTipDialog : BaseDialogFragment() {

    init {
        applyCancelable(false)
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_magic_notenough


    override fun init() {
        var dialog: MagicNoEnoughTipDialog = this
        // Html.fromHtml turns the font tag into styled text, so the quoted store name appears in
        // the given colour.
        requireView().findViewById<TextView>(R.id.tv_exchange_tip).text = Html.fromHtml(
            "请前往<font color='#F3455B'>\"元宝商店\"</font>获取魔法钥匙"
        )
        requireView().findViewById<ImageView>(R.id.v_exchange_close)
            .setOnClickListener { v -> onCloseClick(dialog,v) }

        requireView().findViewById<TextView>(R.id.tv_exchange_key).setOnClickListener { v ->
           onExchangeClick(dialog,v)
        }
    }

    private fun onCloseClick(dialog:MagicNoEnoughTipDialog,view: View){
        dialog.dismiss()
    }
    private fun onExchangeClick(dialog:MagicNoEnoughTipDialog,view: View){
        onConfirm?.invoke()
        dialog.dismiss()
    }

     /**
      * Assigned by the caller before the exchange button is tapped. If it stays null, the exchange
      * button just closes the dialog.
      */
     var onConfirm: (() -> Unit)? = null
}
