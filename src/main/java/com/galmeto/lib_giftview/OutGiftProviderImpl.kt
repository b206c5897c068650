/*
 * Exposes this module's gift views to other modules through an ARouter route, so callers get the
 * out-of-room gift dialog or an embeddable fragment through the IOutGifProvider interface instead
 * of using these classes directly.
 */
package com.galmeto.lib_giftview

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.bean.OutGiftWrap
import com.galmeto.base.bridge.IOutGifProvider
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.lib_giftview.outroom.OutRoomGiftDialog
import com.galmeto.lib_giftview.outroom.OutRoomGiftFragment

@Route(path = "/giftview/outRoomGiftDialog")
class OutGiftProviderImpl : IOutGifProvider {
    override fun init(context: Context?) {

    }

    /**
     * The three arguments pass unchanged to OutRoomGiftDialog.newInstance.
     */
    override fun newOutGiftDialog(targetUid: String, from_type: String, authid: String): BasePNdialogFragment<OutGiftWrap, Any> {
        return OutRoomGiftDialog.newInstance(targetUid, from_type, authid)
    }

    /**
     * The callback is attached after construction through setWrapCallback, and a null callback is
     * passed on as it is.
     */
    override fun newOutRoomGiftFragment(targetUid: String, from_type: String, authid: String, call: ((OutGiftWrap) -> Unit)?): Fragment {
        return OutRoomGiftFragment.newInstance(targetUid, from_type, authid).apply { setWrapCallback(call) }
    }

}
