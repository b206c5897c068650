/*
 * Runs the fan group chat screen: it reads its route arguments, joins the IM group named by
 * conv_peer, and quits that group again in onDestroy. GroupChatViewModel results arrive through
 * five LiveData observers. Each observer forwards to a companion function that takes the activity
 * explicitly and updates the title, the online count, the manager button or the send box. Bans are
 * shown in two places, updateBanState and showChatInfo. Both toggle whether tv_send can take focus
 * and swap its text, but only updateBanState also updates send_word_enable.
 */
package com.galmeto.module.chat

import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.SoftInputUtil
import com.galmeto.base.bean.ChatInforMationBean
import com.galmeto.base.msg.custom.BannedMessage
import com.galmeto.base.msg.system.UnBannedMessage
import com.galmeto.base.utils.Utility
import com.galmeto.chatinput.ChatInputViewNew
import com.galmeto.chatinput.bean.OperateAction
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMGroupManager
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo
import kotlin.jvm.JvmField

@Route(path = "/message/fanoOficial")
class GroupFanChatActivity :BaseChatActivity<GroupChatViewModel>(){


    /**
     * Filled from the "auid" extra by ARouter.inject in initView. It is parsed with toInt for
     * loadOrganizeInfo, so it must hold integer text or initView throws NumberFormatException.
     */
    @JvmField
    @Autowired(name= "auid")
    var auid:String="0"
    /**
     * IM group id from the "conv_peer" extra, used both to join the group in initView and to quit
     * it in onDestroy.
     */
    @JvmField
    @Autowired(name= "conv_peer")
    var conversationPeer:String="0"
    /**
     * Display name from the "auidname" extra; showChatInfo writes this into tv_chatname instead of
     * a name from the server.
     */
    @JvmField
    @Autowired(name= "auidname")
    var peerName:String="0"

    /**
     * False while fanBannedOrNotLiveData last reported a ban, true otherwise; only updateBanState
     * changes it.
     */
    public var send_word_enable:Boolean = true



    override fun requestLayoutId(): Int {
      return R.layout.chat_chat_detail_title
    }

    /**
     * Focusable, focusable-in-touch-mode and clickable are switched together, so a disabled box
     * can be focused neither by key navigation nor by a tap.
     */
    private fun setInputFocusable(et_send:EditText, enable:Boolean){
        if(!enable){
            et_send.setFocusable(false);
            et_send.setFocusableInTouchMode(false);
            et_send.setClickable(false)
        } else{
            et_send.setFocusable(true);
            et_send.setFocusableInTouchMode(true);
            et_send.setClickable(true)
        }
    }

    override fun observeLiveData() {
        super.observeLiveData()
        (viewModel as GroupChatViewModel).getGroupDetailLiveData().observe(this,
            Observer { setTitleFromGroupInfo(this,it) })

        (viewModel as GroupChatViewModel).bannedLiveData.observe(this, Observer { onBanned(it) })

        (viewModel as GroupChatViewModel).fanBannedOrNotLiveData.observe(this,
            Observer { updateBanState(this,it) })

        (viewModel as GroupChatViewModel).unbannedLiveData.observe(this,
            Observer { onUnbanned(this,it) })

        (viewModel as GroupChatViewModel).getChatInformationLiveData().observe(this, Observer {
            showChatInfo(this, it) })
    }

    /**
     * The trimmed text is only used for the emptiness check and the untrimmed text is sent, so "
     * hi " goes out with its spaces. Whitespace-only input shows a toast and keeps the box as is.
     * The keyboard is closed in both branches.
     */
    private fun sendMessage(){
        val send_msg:String = findViewById<EditText>(R.id.tv_send).text.toString()
        if(TextUtils.isEmpty(send_msg.trim())){
            ToastUtil.showToast(this,"请输入内容")
        }else{
            viewModel.sendGroupMessage(send_msg)
            findViewById<EditText>(R.id.tv_send).setText("")
            findViewById<EditText>(R.id.tv_send).clearFocus()
        }
        Utility.closeKeybord(findViewById<EditText>(R.id.tv_send),this)
    }

    override fun initView(contentView: View?) {
        super.initView(contentView)
        // Injection runs before auid and conversationPeer are read below; any use placed above
        // this line would see the "0" defaults.
        ARouter.getInstance().inject(this)
        viewModel.loadOrganizeInfo(auid.toInt())
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).l()
        joinInGroup(conversationPeer)
        // The manager page receives auid under the key "auidd"; showChatInfo shows or hides this
        // button from is_anchor.
        findViewById<ImageView>(R.id.img_manager).setOnClickListener { view ->
            run {
                PRouter.navigate(this,
                    ARouter.getInstance().build("/fan/manager")
                        .withString("auidd",auid) )

            }
        }

        findViewById<ImageView>(R.id.img_back).setOnClickListener { view -> run {finish()} }

        // Only the IME send action is handled and consumed with true; other actions return false
        // so the editor's default handling still runs.
        findViewById<EditText>(R.id.tv_send).setOnEditorActionListener(object :TextView.OnEditorActionListener{
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendMessage()
                    return true
                }
                return false
            }

        })
    }

    override fun onLoadData() {
    }

    override fun createOperateActions(): MutableList<OperateAction> {
        val operateActions = mutableListOf<OperateAction>()
        operateActions.add(OperateActionFactory.FAN_GROUP_ACTION)
        return operateActions
    }

    override fun onOperateActionClick(item: OperateAction): Boolean {
        if (super.onOperateActionClick(item)) {
            return true
        }
        return false
    }

    /**
     * The join request is not awaited, and neither callback acts, so the screen stays open whether
     * or not the join succeeds.
     */
    private fun joinInGroup(conversationPeer:String){
        val callBack = object :TIMCallBack{
            override fun onError(code: Int, s: String) {
            }

            override fun onSuccess() {
            }

        }
        TIMGroupManager.getInstance().applyJoinGroup(conversationPeer,"",callBack)
    }

    override fun onDestroy() {
        super.onDestroy()
        // leave the fan group when the page is closed
        TIMGroupManager.getInstance().quitGroup(conversationPeer, object :TIMCallBack{
            override fun onError(code: Int, s: String) {
            }

            override fun onSuccess() {
            }

        })
    }

    /**
     * The layout supplies its own back button (img_back) and title views, so the base toolbar is
     * turned off.
     */
    override fun isToolBarEnable(): Boolean {
        return false
    }

    companion object{
        private fun onBanned(unBannedMessage: BannedMessage?){
        }

        private fun setTitleFromGroupInfo (chatActivity: GroupFanChatActivity, groupDetailInfo: TIMGroupDetailInfo?){
            groupDetailInfo?.let { chatActivity.setTitle(groupDetailInfo.groupName) }
        }

        /**
         * true means banned: the keyboard is hidden before the box loses focusability, then the
         * ban notice replaces any draft. false re-enables input, clears that notice and restores
         * the placeholder hint.
         */
        private fun updateBanState(chatActivity: GroupFanChatActivity, status:Boolean){
            if(status){
                SoftInputUtil.hideSoftInput(chatActivity.findViewById<EditText>(R.id.tv_send))
                chatActivity.setInputFocusable(chatActivity.findViewById<EditText>(R.id.tv_send),false)
                chatActivity.findViewById<EditText>(R.id.tv_send).setText("您已被禁言")
                chatActivity.send_word_enable = false
            } else {
                chatActivity.setInputFocusable(chatActivity.findViewById<EditText>(R.id.tv_send),true)
                chatActivity.findViewById<EditText>(R.id.tv_send).setText("")
                chatActivity.send_word_enable = true
                chatActivity.findViewById<EditText>(R.id.tv_send).setHint("说点什么吧...")
            }
        }
        /**
         * The message content is not read; every unban event just calls enableUserNotInput(false)
         * on the input view.
         */
        private fun onUnbanned(chatActivity:GroupFanChatActivity, unBannedMessage:UnBannedMessage?){
            chatActivity.findViewById<ChatInputViewNew>(R.id.inputView).enableUserNotInput(false)

        }

        private fun showChatInfo(chatActivity:GroupFanChatActivity, chatInforMationBean: ChatInforMationBean) {
            chatActivity.findViewById<TextView>(R.id.tv_chatname).setText(chatActivity.peerName)
            // The online count is wrapped in full-width brackets, so online = 12 shows （在线12人）.
            chatActivity.findViewById<TextView>(R.id.tv_online).setText("（在线"+chatInforMationBean.online+"人）")
           // Values other than 0 or 1 leave the manager button's visibility unchanged.
           when( chatInforMationBean.is_anchor){
               0 ->  chatActivity.findViewById<ImageView>(R.id.img_manager).setVisibility(View.GONE)
               1-> chatActivity.findViewById<ImageView>(R.id.img_manager).setVisibility(View.VISIBLE)
           } //0=普通，1 = 房主
            // nowords 1 locks the box and shows the ban notice. 0 only makes the box focusable
            // again and neither clears that notice nor touches send_word_enable. Any other value
            // changes nothing.
            when( chatInforMationBean.nowords){
                0 -> {
                    chatActivity.setInputFocusable(chatActivity.findViewById<EditText>(R.id.tv_send),true)
                }
                1-> {
                    SoftInputUtil.hideSoftInput(chatActivity.findViewById<EditText>(R.id.tv_send))

                    chatActivity.setInputFocusable(chatActivity.findViewById<EditText>(R.id.tv_send),false)
                        chatActivity.findViewById<EditText>(R.id.tv_send).setText("您已被禁言")
                }
            }
        }
    }

}
