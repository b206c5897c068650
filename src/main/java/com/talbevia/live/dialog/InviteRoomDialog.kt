/*
 * Offers a friend's invitation. Going on opens the inviter's personal page by the auid in the
 * stored login's invite info, and either button closes the dialog.
 */
package com.talbevia.live.dialog

import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.quararen.prouter.PRouter
import com.talbevia.live.R

/** A friend invited the user into their live room: going there opens the friend's page. */
class InviteRoomDialog : BaseDialogFragment() {
    override fun getViewLayoutId(): Int = R.layout.dialog_invite_room

    override fun init() {
        val auid = UserInfoManager.getLoginModel()?.jyInviteInfo?.auid
        requireView().findViewById<TextView>(R.id.tvInviteGo).setOnClickListener {
            // With no login, no invite info or an empty auid, the tap only closes the dialog.
            if (!auid.isNullOrEmpty()) {
                PRouter.navigate(activity, ARouter.getInstance().build("/userCenter/UserPersonCenter").withInt("uid", auid.toInt()))
            }
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tvInviteCancel).setOnClickListener { dismiss() }
    }
}
