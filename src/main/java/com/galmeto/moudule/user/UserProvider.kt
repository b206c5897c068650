package com.galmeto.moudule.user

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.bridge.IUserProvider
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.live.room.dialog.WxBindWxDialog

/** The user centre's services, reached by route. */
@Route(path = "/userCenter/WxChatBindDialog")
class UserProvider : IUserProvider {
    override fun init(context: Context?) {}

    override fun newWxBindDialog(): BaseDialogFragment = WxBindWxDialog()
}
