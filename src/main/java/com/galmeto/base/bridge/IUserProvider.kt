package com.galmeto.base.bridge

import com.alibaba.android.arouter.facade.template.IProvider
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment

/** The user centre's services that other parts of the app reach by route. */
interface IUserProvider : IProvider {
    /** the dialog that binds the account to WeChat */
    fun newWxBindDialog(): BaseDialogFragment
}
