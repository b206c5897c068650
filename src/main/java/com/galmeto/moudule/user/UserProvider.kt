/*
 * Offers user-centre services to other modules under a route path. init does nothing, and each
 * newWxBindDialog call returns a new WeChatBindDialog.
 */
package com.galmeto.moudule.user

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.bridge.IUserProvider
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.moudule.user.dialog.WeChatBindDialog

/** The user centre's services, reached by route. */
@Route(path = "/userCenter/WxChatBindDialog")
class UserProvider : IUserProvider {
    override fun init(context: Context?) {}

    override fun newWxBindDialog(): BaseDialogFragment = WeChatBindDialog()
}
