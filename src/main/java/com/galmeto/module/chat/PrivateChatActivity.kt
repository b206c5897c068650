/*
 * Drives the one-to-one chat screen on top of BaseChatActivity and PrivateChatViewModel. Observers
 * retitle the screen from the peer's user info and rebuild the options menu when the follow state
 * changes. They also open the anchor chat when the peer's last moment marks them as an anchor. The
 * guild invite action is offered only while GuildInfoManager reports a user type above Normal.
 * userTypeChangeListener rebuilds the action list whenever a non-null user type arrives.
 */
package com.galmeto.module.chat

import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.quararen.toast.ToastUtil
import com.quararen.ut.callback.Callback
import com.galmeto.base.bean.LastMomentBean
import com.galmeto.base.bean.OrganizeUserTypeBean
import com.galmeto.base.bean.UinfoModelWrap
import com.galmeto.base.constants.UserType
import com.galmeto.base.dialog.ItemListDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.chatinput.bean.OperateAction

@Route(path = "/message/private_chat")
class PrivateChatActivity : BaseChatActivity<PrivateChatViewModel>() {

    override fun observeLiveData() {
        super.observeLiveData()
        (viewModel as PrivateChatViewModel).followStatuLiveData.observe(this, Observer {
                refreshMenu(this, it) })

        (viewModel as PrivateChatViewModel).userInfoLiveData.observe(this, Observer { setTitleFromUserInfo(this, it) })

        (viewModel as PrivateChatViewModel).getLastMomentLiveData().observe(this, Observer { onLastMoment(this, it) })
    }

    companion object{
        /**
         * The follow flag itself is not read; invalidateOptionsMenu only forces the options menu
         * to be rebuilt.
         */
        private fun refreshMenu(privateChatActivity: PrivateChatActivity, isFollowd:Boolean?){
            privateChatActivity.invalidateOptionsMenu()
        }

        private fun setTitleFromUserInfo(privateChatActivity: PrivateChatActivity, userInfo:UinfoModelWrap?){
            // The value is force-unwrapped, so a null delivery throws.
            privateChatActivity.setTitle(userInfo!!.nickname)
        }

        /**
         * Only when the peer is an anchor is the conv_peer intent extra passed to openAnchorChat;
         * a missing extra throws on the force-unwrap.
         */
        private fun onLastMoment(privateChatActivity: PrivateChatActivity, it: LastMomentBean?){
            if(it!!.isIsAnchor){
                val intent = privateChatActivity.getIntent()
                var peer = intent.getStringExtra("conv_peer")
                privateChatActivity.openAnchorChat(peer!!)
            }
        }
    }

    override fun requestMenuId(): Int {
        return R.menu.menu_chat
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // chatDetail opens the report list built from ConstantCacha.chatRepost. The chosen entry
        // arrives as Any and is cast to String as the report content. Every other item falls
        // through to the base class.
        if (item!!.itemId == R.id.chatDetail) {
            val listDialog = ItemListDialog.newInstance(ConstantCacha.chatRepost);
            listDialog.show(supportFragmentManager)
            listDialog.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    // The first argument is the current user's id; PrivateChatViewModel adds the
                    // peer id itself.
                    viewModel.reportUser(UserInfoManager.userId, any as String)
                }

                override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {
                }

                override fun onDismiss(dialog: DialogFragment, any: Any) {
                }

            })
            return true

        }
        return super.onMenuItemClick(item)
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        super.setViewData(savedInstanceState)
        GuildInfoManager.registUserTypeListener(userTypeChangeListener, false)
        viewModel.loadOrganizeUserType()
    }

    override fun createOperateActions(): MutableList<OperateAction> {
        val operateActions = mutableListOf<OperateAction>()
        // Types are compared numerically, so every type ranked above Normal gets the invite action
        // and Normal or lower gets an empty list.
        if (GuildInfoManager.getUserType() > UserType.Normal.type) {
            operateActions.add(OperateActionFactory.INVITE_GUILD_ACTION)
        }
        return operateActions
    }

    override fun onOperateActionClick(item: OperateAction): Boolean {
        // The user type is reloaded on every action click, and the base class gets the first
        // chance to handle the item.
        viewModel.loadOrganizeUserType()
        if (super.onOperateActionClick(item)) {
            return true
        }
        when (item.intent.action) {
            "action_invite_guild" -> {
                // The type is checked again at click time. When it is not above Normal, the user
                // gets a toast instead of an invite, and the click still counts as handled.
                if (GuildInfoManager.getUserType() > UserType.Normal.type) {
                    viewModel.inviteToOrganize()
                } else {
                    ToastUtil.showToast(this, "请先加入公会")
                }
                return true
            }

        }
        return false
    }

    override fun onLoadData() {
    }

    private val userTypeChangeListener = object : Callback<Any> {

        override fun onCall(o: Any?) {
            onUserTypeChanged(o as OrganizeUserTypeBean?)
        }

        fun onUserTypeChanged(organizeUserTypeBean: OrganizeUserTypeBean?) {
            // A null bean is ignored; otherwise the whole list is rebuilt through
            // createOperateActions, so the invite action follows the new type.
            organizeUserTypeBean?.let { updateOperateActions(createOperateActions()) }
        }

    }

    override fun refreshData() {
        super.refreshData()
        viewModel.loadOrganizeUserType()
    }

    override fun onDestroy() {
        GuildInfoManager.registUserTypeListener(userTypeChangeListener, false)
        super.onDestroy()
    }

    override fun isSupportDark(): Boolean {
        return true
    }



}
