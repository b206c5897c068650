/*
 * Reacts to the buttons of a CommonDialog3: a positive click closes it, sets hasUseMaoTaiGift to 1
 * and hasUseRoomBagMaoTaiGift to 0, then posts "MAOTAI_SELECT_BAG_GIFT" on EventBus, while a
 * dismiss only closes it.
 */
package com.galmeto.base.dialog

import androidx.fragment.app.DialogFragment
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.ConstantCacha
import org.greenrobot.eventbus.EventBus

class AgainBuyDialogListener : BaseDialogFragment.BaseDialogListener {
    private var commonDialog: CommonDialog3

    constructor(commonDialog: CommonDialog3) {
        this.commonDialog = commonDialog
    }


    override fun onDialogPositiveClick(
        dialog: DialogFragment,
        any: Any
    ) {
        this.commonDialog.dismiss()
        // The flags are written before the event is posted, so they already hold when it goes out.
        ConstantCacha.hasUseMaoTaiGift = 1
        ConstantCacha.hasUseRoomBagMaoTaiGift = 0
        EventBus.getDefault()
            .post(MessageEvent("MAOTAI_SELECT_BAG_GIFT"))
    }

    override fun onDismiss(
        dialog: DialogFragment,
        any: Any
    ) {
        this.commonDialog.dismiss()
    }

}
