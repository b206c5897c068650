/*
 * Drives a group chat screen on top of BaseChatActivity, with GroupChatViewModel supplying group
 * details, mute notices and the server's mute check. observeLiveData binds those LiveData values
 * to the title and to the input view, which is locked with a remaining-time hint while the current
 * user is muted. The red-envelope operate action opens the send screen through ARouter under a
 * request code, and onActivityResult wraps the returned RedEnvelopesInfo in a message sent through
 * the view model. EventBus handlers rename the title, append messages sent elsewhere, and close
 * the screen when the guild is destroyed.
 */
package com.galmeto.module.chat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.prouter.PRouter
import com.quararen.ut.helper.RequestCodeCreator
import com.qiyu.live.silent.BannedChatHelper
import com.galmeto.base.bean.RedEnvelopesInfo
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.event.EventGuildDestroy
import com.galmeto.base.event.EventMessageSend
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.msg.custom.RedEnvelopesMessage
import com.galmeto.base.service.redenvelopes.EnvelopesConfig
import com.galmeto.chatinput.ChatInputViewNew
import com.galmeto.chatinput.bean.OperateAction
import java.util.ArrayList
import org.greenrobot.eventbus.Subscribe

@Route(path = "/message/group_chat")
class GroupChatActivity : BaseChatActivity<GroupChatViewModel>() {
    /**
     * Generated once per instance and kept across recreation. The same value is attached to the
     * send-envelope route and matched in onActivityResult.
     */
    private var redEnvelopeRequestCode = RequestCodeCreator.generate()

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored under the same key that onRestoreInstanceState reads, so a send-envelope result
        // delivered after recreation still matches the code.
        outState.putInt("redEnvelopeRequestCode", redEnvelopeRequestCode)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // The current value is the default, so a bundle without the key keeps the freshly
        // generated code.
        redEnvelopeRequestCode = savedInstanceState.getInt("redEnvelopeRequestCode", redEnvelopeRequestCode)
    }

    override fun observeLiveData() {
        super .observeLiveData()
        //获取群信息，刷新聊天界面标题
        viewModel.getGroupDetailLiveData() .observe(this ,Observer {
            // A null group detail is skipped, and the title is left unchanged.
            it?.run {
                title = this .groupName
            }
        })
        //禁言通知
        viewModel.bannedLiveData .observe(this ,Observer {
            // Only a ban aimed at the logged-in user locks the input; the view model still adds
            // other members' ban messages to the list.
            if (it != null && it .forbidden_uid == UserInfoManager.userId){
                 findViewById<ChatInputViewNew>(R.id.inputView) .enableUserNotInput(true)
                 findViewById<ChatInputViewNew>(R.id.inputView) .setUserNotInputHint(String.format("禁言中，约%s后解禁" ,BannedChatHelper.Companion .formatLeftTime(it.times)))
                BannedChatHelper.Companion .getInstance().onBanned()
            }
        })
        //解禁通知
        viewModel.unbannedLiveData .observe(this ,Observer {
            // Re-enables input for every unban notification the view model posts; this observer
            // does not look at which user was unbanned.
            findViewById<ChatInputViewNew>(R.id.inputView) .enableUserNotInput(false)
        })

        // Receives the result of checkBannedStatus; is_forbidden both locks or unlocks input, and
        // only a forbidden result sets the hint from left_time.
        viewModel.bannedSendLiveData .observe(this ,Observer {
            if (it != null){
                findViewById<ChatInputViewNew>(R.id.inputView) .enableUserNotInput(it.is_forbidden)
                if (it .is_forbidden){
                    findViewById<ChatInputViewNew>(R.id.inputView) .setUserNotInputHint(String.format("禁言中，约%s后解禁" ,BannedChatHelper.Companion .formatLeftTime(it.left_time)))
                }
            }

        })
    }
    override fun setViewData(savedInstanceState: Bundle?) {
        super.setViewData(savedInstanceState)
        // Asks the server for the current mute state once the view exists; the answer arrives
        // through bannedSendLiveData.
        viewModel .checkBannedStatus()

    }


    override fun onPageReset() {
    }

    override fun requestMenuId(): Int {
        return R.menu.menu_chat_group
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // Only the groupDetail item is handled here; any other item falls through to the base
        // class.
        if (item!!.itemId == R.id.groupDetail) {
            PRouter.navigate(this, "/guild/GuildDetails")
            return true
        }
        return super.onMenuItemClick(item)
    }

    override fun isSupportDark(): Boolean {
        return true
    }

    override fun createOperateActions(): MutableList<OperateAction> {
        val list = ArrayList<OperateAction>()
        // The red-envelope entry is the only operate action this screen offers.
        list.add(OperateActionFactory.redEnvelopesAction )
        return list
    }

    override fun onOperateActionClick(item: OperateAction): Boolean {
        // The base class gets the first chance; if it consumed the click, the action switch is
        // skipped.
        if (super.onOperateActionClick(item)) {
            return true
        }
        when (item.intent.action) {
            "action_redenvelopes" -> {
                val config = EnvelopesConfig(GuildInfoManager.getGroupId())
                // getMemberCount returns 0 until the group detail has loaded, so an early tap
                // shows a count of 0.
                val sb = String .format("公会共%s人" ,viewModel .getMemberCount())
                 config .des2 = sb
                config .showMarkWord = true
                config .defaultMarkWord = "恭喜发财，大吉大利"
                config .showBottonLayout = true
                val postcard =  ARouter .getInstance().build("/redenvelopes/send").withSerializable("EnvelopesConfig" ,config)
                // Opened with the request code so the result comes back to onActivityResult below.
                postcard.navigation(this, redEnvelopeRequestCode)
                return true
            }
        }
        // Unrecognised actions report false so the caller can treat them as unhandled.
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both checks are needed: a cancelled send or a result for another request code does
        // nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == redEnvelopeRequestCode) {
            // Reads the sent envelope from the "RedEnvelopesSendResult" extra and casts it to
            // RedEnvelopesInfo.
            val redEnvelopesInfo = data!!.getSerializableExtra("RedEnvelopesSendResult") as RedEnvelopesInfo
            val message = RedEnvelopesMessage(redEnvelopesInfo)
            viewModel .sendMessage(message)
        }
    }


    @Subscribe
    fun onEvent(messageEvent: MessageEvent) {
        // Only the "modify_guild_name" event retitles the screen, using the event model's toString
        // as the new name.
        if (messageEvent.message == "modify_guild_name") {
            title = messageEvent.model.toString()
        }
    }

    @Subscribe
    fun onEvent(event: EventMessageSend) {
        // Messages sent from elsewhere are appended to this chat's list through the view model.
        viewModel .addMessage(event .imMessage)
    }

    @Subscribe
    fun onEvent(event: EventGuildDestroy) {
        // The guild no longer exists, so the chat screen is closed.
        finish()
    }

}
