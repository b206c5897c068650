package com.galmeto.module.chat

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.BaseActivity
import com.galmeto.chatinput.ChatInputViewNew
import com.galmeto.chatinput.bean.OperateAction
import com.galmeto.im.msg.BaseCustomMessage
import com.galmeto.im.msg.BaseGroupSystemMessage
import com.galmeto.im.msg.IMMessage
import com.galmeto.im.msg.TextMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * A chat screen: its messages, the user's on the right, and the input bar with the chat's + panel
 * actions (createOperateActions, handled by onOperateActionClick).
 */
abstract class BaseChatActivity<T : BaseMessageViewModel> : BaseActivity<T>() {
    private val adapter = MessageAdapter()
    private var messageRv: RecyclerView? = null
    private var inputView: ChatInputViewNew? = null

    override fun requestLayoutId(): Int = R.layout.chat_activity_chat

    override fun initView(contentView: View?) {
        messageRv = findViewById(R.id.messageRv)
        inputView = findViewById(R.id.inputView)
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        messageRv?.layoutManager = LinearLayoutManager(this)
        messageRv?.adapter = adapter
        inputView?.inputListener = object : ChatInputViewNew.InputListener {
            override fun onSendText(text: String) = viewModel.sendText(text)

            override fun onOperateActionClick(action: OperateAction) {
                this@BaseChatActivity.onOperateActionClick(action)
            }
        }
        inputView?.bindEmoji(supportFragmentManager)
        updateOperateActions(createOperateActions())
        if (javaClass.methods.any { it.isAnnotationPresent(Subscribe::class.java) }) EventBus.getDefault().register(this)
        viewModel.onInit()
        onLoadData()
    }

    override fun observeLiveData() {
        viewModel.messageListLiveData.observe(this, Observer {
            adapter.setNewData(it)
            messageRv?.scrollToPosition(it.size - 1)
        })
    }

    /** the chat's + panel actions */
    open fun createOperateActions(): MutableList<OperateAction> = mutableListOf()

    fun updateOperateActions(actions: List<OperateAction>) {
        inputView?.setOperateActions(actions)
    }

    /** a tap on a + panel action; true when handled */
    open fun onOperateActionClick(item: OperateAction): Boolean = false

    /** loads what the page shows beside the messages */
    open fun onLoadData() {}

    /** runs each time the page comes back to the front */
    open fun refreshData() {}

    /** the page was opened again with new extras */
    open fun onPageReset() {}

    /** the anchor chat is not in this program */
    fun openAnchorChat(peer: String) {}

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }

    override fun onResume() {
        super.onResume()
        refreshData()
    }

    override fun onStop() {
        viewModel.onStop()
        super.onStop()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        onPageReset()
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /** the messages: the user's on the right, others' on the left, notices in the middle */
    private class MessageAdapter : BaseQuickAdapter<IMMessage<*>, BaseViewHolder>(R.layout.chat_item_message) {
        override fun convert(helper: BaseViewHolder, item: IMMessage<*>) {
            val row = helper.itemView as LinearLayout
            row.gravity = when {
                item is BaseGroupSystemMessage -> Gravity.CENTER_HORIZONTAL
                item.timMessage.isSelf || item.sender.isEmpty() -> Gravity.END
                else -> Gravity.START
            }
            helper.setText(R.id.tvContent, when (item) {
                is TextMessage -> item.text
                is BaseCustomMessage -> item.showTips
                else -> item.getConvShowContent()
            })
            helper.getView<TextView>(R.id.tvFailed).visibility = if (item.sendFailed) View.VISIBLE else View.GONE
        }
    }
}
