/*
 * Chat screen opened by route with a display name and a peer id, which ARouter injects before the
 * title is set. Sent messages are kept only in memory in chatInfoList and shown by GCChatAdapter
 * below a header stamped with the time the screen opened. The only server call is reportUser on
 * GChatViewModel, made from the report dialog behind the chatDetail menu item. The emoji button
 * and the input box both go through toggleEmotionPanel, which uses emotionShown to alternate
 * between the emoji panel inside fmRoot and the soft keyboard. The panel is built on first use and
 * afterwards only made visible again.
 */
package com.galmeto.module_fakechat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.example.module_fakechat.R
import com.quararen.toast.ToastUtil
import com.quararen.ut.MainThreadHelper
import com.quararen.ut.SoftInputUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.dialog.ItemListDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.emoji.EmotionKindViewPager
import com.braretra.module.adapter.GCChatAdapter

import kotlinx.android.synthetic.main.activity_gc_chat.*

import java.text.SimpleDateFormat
import java.util.Date

import kotlin.jvm.JvmField

@Route(path = "/chat/CHAT")
class GCChatActivity : BaseActivity<GChatViewModel>() {

    /**
     * Filled from the intent extra "name" when inject runs; if the extra is absent, the empty
     * default stays.
     */
    @JvmField
    @Autowired(name = "name", required = true)
    var title = ""
    /**
     * Filled from the extra "peer"; reportUser later parses it with toInt(), so it has to be
     * numeric.
     */
    @JvmField
    @Autowired(name = "peer", required = true)
    var peerId = ""
    var keyboardVisible = false
    var emotionCallback: (() -> Unit)? = null
    /**
     * Null until the emoji panel is first shown, then reused for every later show.
     */
    var emotionPager: EmotionKindViewPager? = null
    /**
     * True while the emoji panel is meant to be on screen; toggleEmotionPanel reads it to pick a
     * branch and then flips it.
     */
    var emotionShown = false
    override fun requestLayoutId(): Int {
        return R.layout.activity_gc_chat
    }

    private lateinit var chatInfoList : ArrayList<String>
    private lateinit var chatAdapter : GCChatAdapter

    override fun setViewData(savedInstanceState: Bundle?) {
        // Must run before setTitle so that title holds the routed name instead of the empty
        // default.
        ARouter.getInstance().inject(this)
        setTitle(title)
        // 初始化聊天数据
        chatInfoList = arrayListOf()
        // 初始化聊天适配器
        chatAdapter = GCChatAdapter()
        rv_gc_chat.layoutManager = LinearLayoutManager(this).apply { orientation = RecyclerView.VERTICAL }
        rv_gc_chat.adapter = chatAdapter
        //设置头部信息
        var headerView = LayoutInflater.from(this).inflate(R.layout.gc_item_header, null, false)
        // Stamps the moment the screen opened, using the device's default locale and time zone.
        headerView.findViewById<TextView>(R.id.tv_enter_time).text =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
        chatAdapter.addHeaderView(headerView)
        ivFaceEmoji.setOnClickListener {
            toggleEmotionPanel()
        }
        // 点击输入框
        etInput.setOnClickListener(){
            keyboardVisible = true
            // Forcing emotionShown to true makes the next toggle take the hide branch, so a tap on
            // the input always closes the emoji panel and asks for the keyboard, whatever state it
            // was in before.
            emotionShown = true
            toggleEmotionPanel()
        }
        // 点击发送按钮
        llSend.setOnClickListener() {
            // Only a box that is truly empty is refused; text made only of spaces is still added.
            if(etInput.getText().length == 0){
                ToastUtil.showToast(this,"消息不能为空")
            }else{
                chatInfoList.add(etInput.text.toString())
                chatAdapter.setNewData(chatInfoList)
                chatAdapter.notifyItemInserted(chatInfoList.size)
                // itemCount includes the header view, so itemCount - 1 is the last message; for
                // example, the header plus 3 messages gives 4, and the list scrolls to position 3.
                rv_gc_chat.scrollToPosition(chatAdapter.itemCount - 1)
                etInput.text.clear()
            }
        }
    }

    override fun observeLiveData() {

    }

    override fun requestMenuId(): Int {
        return R.menu.menu_chat
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // item is forced non-null; only chatDetail opens the report dialog, and every other item
        // is passed to the base class.
        if(item!!.itemId == R.id.chatDetail){
            val title = ConstantCacha.chatRepost
            var dialog = ItemListDialog.newInstance(title)
            dialog.show(supportFragmentManager)
            dialog.setDefaultListener(object :
                BaseDialogFragment.BaseDialogListener {
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    // The positive click's payload is cast to a String and used as the report
                    // reason against peerId for the current user.
                    viewModel.reportUser(UserInfoManager.getUserId(), peerId, any as String)
                }

                override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {

                }

                override fun onDismiss(dialog: DialogFragment, any: Any) {

                }

            } as BasePNdialogFragment.BasePNdialogListener<Any, Any>)
            return true
        }

        return super.onMenuItemClick(item)
    }

    fun toggleEmotionPanel() {
        if (emotionShown) {
            //隐藏表情栏
            emotionShown = false
            ivFaceEmoji.setImageResource(R.drawable.ic_face_input)
            emotionPager?.setVisibility(View.GONE)
            fmRoot.visibility = View.GONE
            // fmRoot is hidden first because requestInputFocus returns early while fmRoot is still
            // shown.
            requestInputFocus()
        } else {
            //显示表情列表
            keyboardVisible = false
            emotionShown = true
            ivFaceEmoji.setImageResource(R.drawable.chat_btn_expression_keyboard_n)
            // The keyboard is hidden at once, but the panel only appears in a callback posted to
            // run 100 ms later on the main thread.
            SoftInputUtil.hideSoftInput(etInput)
            //显示表情选择列表
            if (emotionPager == null || fmRoot.childCount == 0) {
                MainThreadHelper.postDelayed({ showEmotionPanel(this) }, 100)
            } else {
                //有有表情栏
                MainThreadHelper.postDelayed({ showEmotionPanelView(this) }, 100)
            }
        }
    }
    /**
     * with(activity) makes the passed activity the receiver for etInput, fmRoot and
     * supportFragmentManager; the caller passes this.
     */
    private fun showEmotionPanel(activity: GCChatActivity) {
        with(activity) {
            emotionPager = EmotionKindViewPager(this)
            fmRoot.visibility = View.VISIBLE
            fmRoot.addView(emotionPager)
            val layoutParams = emotionPager!!.layoutParams
            // The panel height is fixed at 220 dp, converted to pixels for this screen.
            layoutParams.height = ScreenUtils.dip2px(this@with, 220F)
            emotionPager!!.layoutParams = layoutParams
            emotionPager!!.bindInput(supportFragmentManager, etInput)
        }
    }
    private fun showEmotionPanelView(activity: GCChatActivity) {
        with(activity) {
            fmRoot.visibility = View.VISIBLE
            emotionPager!!.setVisibility(View.VISIBLE)
        }
    }
    fun requestInputFocus() {
        // No keyboard while the emoji panel is on screen; isShown is false if fmRoot or any of its
        // ancestors is not visible.
        if (fmRoot.isShown) return
        keyboardVisible = true
        etInput.requestFocus()
        // The keyboard request is posted to etInput's message queue, so it runs after the current
        // click handling and focus change have finished.
        this.etInput.post {
            showSoftInputDelayed(this)
        }
    }
    private fun showSoftInputDelayed(activity: GCChatActivity) {
        SoftInputUtil.showSoftInput(activity.etInput)
    }
}
