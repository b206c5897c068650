/*
 * Shows the chat conversation list: a header area bound to official messages, guild applications,
 * a single conversation and interaction notices, followed by the conversation rows, all fed by
 * ConversationViewModel LiveData. Each observer sends its value either into the header holder or
 * into the shared adapter. Fetching and listening follow onResume and onPause. An account switch
 * reported by UserStatusMonitor empties both the list and the header. Row taps open private chats,
 * a pop-up menu tops, refreshes or removes a row, and the clear button marks everything read
 * locally and through the IM SDK.
 */
package com.galmeto.module.chat.conv

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.quararen.widget.util.OnItemClickListener
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.ApplyMemberModel
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.OfficialMsgBean
import com.galmeto.base.bean.UnReadMomentMsg
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserStatusMonitor
import com.galmeto.base.utils.StatusBarUtil
import com.galmeto.module.chat.R
import com.galmeto.module.chat.UnreadMsgHelper
import com.galmeto.module.chat.bean.ConversationItem
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.ext.message.TIMConversationExt
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ConversationListFragment : BaseFragment<ConversationViewModel>() {

    /**
     * Assigned in initView. Every LiveData handler and clearConversations dereference it, so none
     * of them may run before the view is built. onDestroyView releases its listeners.
     */
    private lateinit var messageHeadViewHolder: ConversationHeadViewHolder
    /**
     * Copied from the "back" argument in initData, which is false when the key is absent. It is
     * read only in initView, so calling setShowBack after the view exists changes nothing on
     * screen.
     */
    private var showBack = false

    fun setShowBack(showBack: Boolean) {
        this.showBack = showBack
    }

    fun getShowBack(): Boolean {
        return showBack
    }

    /**
     * Created once per fragment instance on first use, so the same adapter object and its data
     * outlive any recreation of the view.
     */
    private val mAdapter: ConversationListAdapter by lazy { ConversationListAdapter() }

    private fun getAdapter(): ConversationListAdapter {
        return mAdapter
    }

    override fun requestLayoutId(): Int {
        return R.layout.chat_conversation_list
    }

    /**
     * Observers use the fragment itself as lifecycle owner, so values arrive only while it is at
     * least started. The first four feed header sections and the last replaces the list.
     */
    override fun observeLiveData() {
        viewModel.officialMsgLiveData().observe(this) { updateOfficialMsg(it) }
        viewModel.applyMemberLiveData().observe(this) { updateApplyMember(it) }
        viewModel.conversationItemLiveData().observe(this) { updateConversationItem(it) }
        viewModel.unReadMomentLiveData().observe(this) { updateUnReadMoment(it) }
        viewModel.conversationListLiveData().observe(this) { updateConversationList(it) }
    }

    private fun updateOfficialMsg(bean: OfficialMsgBean?) {
        messageHeadViewHolder.bindOfficialMsg(bean)
    }

    private fun updateApplyMember(model: ApplyMemberModel?) {
        messageHeadViewHolder.bindGuildApply(model)
    }

    private fun updateConversationItem(item: ConversationItem?) {
        messageHeadViewHolder.bindConversation(item)
    }

    /**
     * A null message leaves the interaction section untouched, but the refresh-layout call below
     * still runs for every emission.
     */
    private fun updateUnReadMoment(msg: UnReadMomentMsg?) {
        msg?.let { messageHeadViewHolder.bindInteractionMsg(it) }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshView).g()
    }

    /**
     * Replaces the adapter data wholesale with whatever the view model emitted. The log prints the
     * size, or null.
     */
    private fun updateConversationList(list: List<ConversationItem>?) {
        LogUtil.b("会话列表--》${list?.size}")
        getAdapter().setNewData(list)
    }

    /**
     * Runs on account switch: the list becomes empty and each of the four header sections is bound
     * with null.
     */
    private fun clearConversations() {
        getAdapter().setNewData(emptyList())
        messageHeadViewHolder.bindInteractionMsg(null)
        messageHeadViewHolder.bindGuildApply(null)
        messageHeadViewHolder.bindOfficialMsg(null)
        messageHeadViewHolder.bindConversation(null)
    }

    /**
     * Ignores its parameter and reads the fragment's own arguments as set by newInstance. Only the
     * "back" flag is used here.
     */
    @SuppressLint("CheckResult")
    override fun initData(argments: Bundle?) {
        arguments?.let {
            setShowBack(it.getBoolean("back"))
        }
    }

    /**
     * Passes false for the same listener that setViewData registered with true, and does so before
     * super.onDestroy runs.
     */
    override fun onDestroy() {
        UserStatusMonitor.register(userStatusListener, false)
        super.onDestroy()
    }

    /**
     * Only onSwitch does anything. Login and logout leave the current list and header as they are.
     */
    private val userStatusListener = object : UserStatusMonitor.UserStatusListener {
        override fun onSwitch(loginData: LoginModel) {
            clearConversations()
        }

        override fun onLogin(loginModel: LoginModel) {

        }

        override fun onLoginOut() {

        }
    }

    /**
     * The header is inflated with no parent and attached as an adapter header. The holder wrapping
     * it must be set first, because the observers write to it.
     */
    override fun initView(rootView: View?) {
        val header = mInflater.inflate(R.layout.chat_conversation_list_topview, null)
        messageHeadViewHolder = ConversationHeadViewHolder(header)
        getAdapter().addHeaderView(header)

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshView).e(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshView).setOnRefreshListener(OnRefreshListener {
            onRefresh(it)
        })
        // Back-arrow visibility is decided once, at view creation. GONE is used rather than
        // INVISIBLE, so the arrow takes no space when hidden.
        if (showBack) {
            requireView().findViewById<ImageView>(R.id.ivBack).setVisibility(View.VISIBLE)
        } else {
            requireView().findViewById<ImageView>(R.id.ivBack).setVisibility(View.GONE)
        }
        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            onBackClick(it)
        }
        requireView().findViewById<TextView>(R.id.tvClear).setOnClickListener {
            onClearClick(it)
        }
    }

    private fun onRefresh(layout: RefreshLayout) {
        viewModel.refreshConversations()
    }

    private fun onBackClick(view: View) {
        activity?.finish()
    }

    /**
     * Every loaded item is marked read locally first. Once the view model's unread query calls
     * back, the guild group conversation, when a group id exists, is marked read in the IM SDK.
     * Both onSuccess and onError end in markAllRead, so the toast and recount follow whatever the
     * SDK result.
     */
    private fun onClearClick(view: View) {
        getAdapter().data.forEach {
            it.setReadMessage()
        }
        viewModel.queryUnread {
            // An empty or null group id means there is no group conversation to clear, so the
            // final step runs at once.
            if (TextUtils.isEmpty(GuildInfoManager.getGroupId())) {
                markAllRead()
            } else {
                val conv =
                    TIMManager.getInstance().getConversation(
                        TIMConversationType.Group,
                        GuildInfoManager.getGroupId()
                    )
                TIMConversationExt(conv).setReadMessage(null, object : TIMCallBack {
                    override fun onSuccess() {
                        markAllRead()
                    }

                    override fun onError(i: Int, s: String?) {
                        markAllRead()
                    }
                })
            }
        }
    }

    private fun markAllRead() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshView).l()

        // The unread recount waits 1000 ms inside the fragment's lifecycleScope, so it is
        // cancelled if the fragment is destroyed within that second.
        lifecycleScope.launch {
            delay(1000)
            UnreadMsgHelper.init().refreshUnreadCount()
        }

        ToastUtil.showToast(AppCache.getApplication(), "消息全部已读")
    }

    private fun adjustStatusBarPadding() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 将状态栏占位视图的高度设为状态栏高度
            val lyParams =
                requireView().findViewById<View>(R.id.view_conversation_status).layoutParams as LinearLayout.LayoutParams
            val height = StatusBarUtil.getStatusBarHeight(activity)
            lyParams.height = height
            requireView().findViewById<View>(R.id.view_conversation_status).layoutParams = lyParams
        }
    }

    /**
     * Registers the account-switch listener with true, paired with false in onDestroy. It then
     * gives the RecyclerView a vertical, non-reversed layout and the shared adapter.
     */
    override fun setViewData(savedInstanceState: Bundle?) {
        UserStatusMonitor.register(userStatusListener, true)
        requireView().findViewById<RecyclerView>(R.id.msgRv)
            .setLayoutManager(LinearLayoutManager(getActivityContext(), RecyclerView.VERTICAL, false))
        requireView().findViewById<RecyclerView>(R.id.msgRv).setAdapter(getAdapter())
        requireView().findViewById<RecyclerView>(R.id.msgRv)
            .addOnItemTouchListener(object : OnItemClickListener() {
                @SuppressLint("CheckResult")
                override fun e(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                    openConversation(i)
                }

                // Shows the menu only for C2C items, using the event's x and a y of 0. A missing
                // item at i shows nothing, and view!! throws if the callback passes a null view.
                override fun b(adapter: BaseQuickAdapter<*, *>?, view: View?, e: MotionEvent, i: Int) {
                    super.b(adapter, view, i)
                    getAdapter().getItem(i)?.let {
                        if (it.convType == TIMConversationType.C2C) {
                            showOptionMenu(view!!, e.x.toInt(), 0, i, it)
                        }
                    }
                }

                override fun c(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                    super.c(adapter, view, i)
                    // Only the view with id headIv reacts. isCanShowLiving is true when the
                    // current live status is null or empty. peer must be a decimal integer string,
                    // since Integer.parseInt throws otherwise; for example, "1024" becomes uid
                    // 1024.
                    if (view?.id == R.id.headIv) {
                        val uid = getAdapter().data[i].peer
                        val post = ARouter.getInstance()
                            .build("/userCenter/userHome")
                            .withBoolean(
                                "isCanShowLiving",
                                TextUtils.isEmpty(viewModel.currentLiveStatus())
                            )
                            .withInt(
                                "uid",
                                Integer.parseInt(uid)
                            )
                        PRouter.navigate(context, post)
                    }
                }
            })
    }

    /**
     * Only C2C conversations navigate, passing the conversation type and peer to the private chat
     * route. Any other type, or a position with no item, does nothing.
     */
    private fun openConversation(i: Int) {
        getAdapter().getItem(i)?.let {
            if (it.convType == TIMConversationType.C2C) {
                val postcard = ARouter.getInstance()
                    .build("/message/private_chat")
                    .withSerializable("conv_type", it.convType)
                    .withString("conv_peer", it.peer)
                PRouter.navigate(activity, postcard)
            }
        }
    }

    /**
     * The first callback tops the conversation when topType is 1, cancels topping when it is 0,
     * and skips both for other values. It re-sorts the adapter in every case. The other two
     * callbacks refresh or remove the row at the position captured when the menu opened.
     */
    private fun showOptionMenu(view: View, x: Int, y: Int, position: Int, item: ConversationItem) {
        val popMenu = ConversationPopMenu(
            requireActivity(),
            view,
            item,
            {
                if (it.topType == 1) {
                    viewModel.topConversation(it.peer)
                } else if (it.topType == 0) {
                    viewModel.cancelTop(it.peer)
                }
                getAdapter().sortAndRefresh()
            },
            {
                getAdapter().refreshNotifyItemChanged(position)
            }, {
                getAdapter().remove(position)
            })
        popMenu.show(x, y)
    }

    companion object {
        /**
         * Stores anchorUid and the back flag in the arguments. Of the two, initData reads only
         * "back".
         */
        fun newInstance(anchorUid: String, back: Boolean): ConversationListFragment {
            val fragment = ConversationListFragment()
            val bundle = Bundle()
            bundle.putString("anchorUid", anchorUid)
            bundle.putBoolean("back", back)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Each resume asks for the list again and starts listening. onPause stops listening before
     * super.onPause, which keeps the two calls paired.
     */
    override fun onResume() {
        super.onResume()
        viewModel.refreshConversations()
        viewModel.startListening()
    }

    override fun onPause() {
        viewModel.stopListening()
        super.onPause()
    }

    /**
     * Releases the header holder's listeners before super while the holder from initView is still
     * assigned.
     */
    override fun onDestroyView() {
        messageHeadViewHolder.unregisterListeners()
        super.onDestroyView()
    }
}
