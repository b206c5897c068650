package com.galmeto.base.bridge

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider
import com.galmeto.base.bean.OutGiftWrap
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment

/** The gift panel outside a room (to a user or a moment), which other parts of the app reach by route. */
interface IOutGifProvider : IProvider {
    fun newOutGiftDialog(targetUid: String, from_type: String, authid: String): BasePNdialogFragment<OutGiftWrap, Any>

    fun newOutRoomGiftFragment(targetUid: String, from_type: String, authid: String, call: ((OutGiftWrap) -> Unit)?): Fragment
}
