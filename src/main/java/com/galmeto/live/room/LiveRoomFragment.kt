/*
 * Shows a live room to a viewer: it plays the anchor's stream with a TXLivePlayer, joins the
 * room's IM group through TCChatRoomMgr and turns what arrives into chat lines, a top banner,
 * controls and dialogs. Group messages come in through onGroupMessage and onGroupSystemMessage and
 * go to a RoomMessageProcess, which calls back the RoomGroupMsgListener methods here; most of
 * those append one text line through addLine. setViewData starts the stream, builds the processor,
 * joins the group and starts a one-second ticker; onDestroyView leaves the group, stops the ticker
 * and stops the player. Shared state includes the queue of unopened red envelopes, the unread-mail
 * flag and the new-account counters kept in ConstantCacha.
 */
package com.galmeto.live.room

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.module_fangroup.dialog.FollowRedDialogFragment
import com.example.module_fangroup.dialog.GetRedDialogFragment
import com.example.module_fangroup.FanReposity
import com.example.module_fangroup.dialog.RealLoveDialog
import com.galmeto.base.bean.FanData
import com.galmeto.base.bean.ShowMagicPropInfoBean
import com.galmeto.base.bean.SendGiftBean
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment.BaseDialogListener
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.vm.OverallViewModel
import com.galmeto.lib_giftview.dialog.FanRemindDialog
import com.galmeto.live.room.FlowerField.backpack.BackpackDialog
import com.galmeto.live.room.dialog.AllGameDialog
import com.galmeto.base.bean.AllGameItemBean
import com.galmeto.base.bean.RoomGameModel
import com.galmeto.base.dialog.GameConfigDialog
import com.quararen.game.GameManager
import com.quararen.game.fortified.FortifiedFurnaceDialogFragment
import com.quararen.game.luckypan.LuckyPanGameDialog
import com.quararen.json.JsonUtil
import com.galmeto.live.room.dialog.DailyTaskNewDialog
import com.galmeto.live.room.dialog.LuckyMagicDialog
import com.galmeto.live.room.dialog.LuckyPinganMagicDialog
import com.galmeto.live.room.dialog.LucyRaceDialog
import com.galmeto.live.room.dialog.RookieGuidanceDialog
import com.galmeto.live.room.dialog.WatchLiveGetGiftDialog
import com.galmeto.live.room.dialog.YiyuanDialog
import com.galmeto.live.room.maotai.dialog.WinMaotaiDialog
import com.galmeto.live.room.view.InvitationCardView
import com.galmeto.live.room.view.friendRoom.BeautySettingDialog
import com.quararen.ut.SpUtil
import android.os.Handler
import android.os.Looper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import web.WebActivity
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.BaseFragment
import com.galmeto.base.BaseGoRoomViewModel
import com.galmeto.base.bean.ActiveInviteBean
import com.galmeto.base.bean.ActivityPlayUrlBean
import com.galmeto.base.bean.AllTaskBean
import com.galmeto.base.bean.CameraFriendBean
import com.galmeto.base.bean.ChatLineModel
import com.galmeto.base.bean.ChristmasInfoBean
import com.galmeto.base.bean.DownMicBean
import com.galmeto.base.bean.EntenModel
import com.galmeto.base.bean.FinishDailyTaskBean
import com.galmeto.base.bean.FriendPlayUrlBean
import com.galmeto.base.bean.FromBackgroundGameLevelBean
import com.galmeto.base.bean.GetMagicBoxBean
import com.galmeto.base.bean.GiftAnimationModel
import com.galmeto.base.bean.GuardWeek
import com.galmeto.base.bean.HaveNewMailBean
import com.galmeto.base.bean.InviteStarCardBean
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.MTSendGiftBean
import com.galmeto.base.bean.MtGrabAwardBean
import com.galmeto.base.bean.PackbackPropModel
import com.galmeto.base.bean.PhoneMuteBean
import com.galmeto.base.bean.PinganResultBean
import com.galmeto.base.bean.PkProcessNewBean
import com.galmeto.base.bean.PkRankFinal
import com.galmeto.base.bean.PkStartNewBean
import com.galmeto.base.bean.RaceResultBean
import com.galmeto.base.bean.RaceStartBean
import com.galmeto.base.bean.RenewImBean
import com.galmeto.base.bean.ReplaceKingRank
import com.galmeto.base.bean.RedpacketModel
import com.galmeto.base.bean.RoomRedpackOpenResult
import com.galmeto.base.bean.TsBean
import com.galmeto.base.bean.TsRewardBean
import com.galmeto.base.bean.UpLevelModel
import com.galmeto.base.dialog.CommonShareDialog
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.SecretDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.redenvelopes.RedEnvelopesReposity
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.danmaku.model.AlltransferModel
import com.galmeto.danmaku.model.DanmakuEntity
import com.galmeto.danmaku.model.TopNotifyBean
import com.galmeto.im.TCChatRoomMgr
import com.galmeto.live.R
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity
import com.galmeto.live.room.dialog.InviteStarCardDialog
import com.galmeto.live.room.dialog.LinkMicroPhoneDialog
import com.galmeto.live.room.dialog.PinganAniDialogFragment
import com.galmeto.live.room.dialog.RaceStartDialog
import com.galmeto.live.room.dialog.RoomMemberDialog
import com.galmeto.live.room.dialog.RoomMoreDialog
import com.galmeto.live.room.dialog.ToLinkMacDialog
import com.galmeto.live.view.LiverEndDialog
import com.galmeto.module.redenvelopes.RedNewPackRoomSendDialog
import com.galmeto.module.redenvelopes.RedpackRoomOpenDialog
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.imageloader.ImageLoader
import com.quararen.lib_multi_share.IcedShare
import com.quararen.lib_multi_share.IcedShareEntity
import com.quararen.lib_multi_share.PlatformType
import com.quararen.prouter.PRouter
import com.quararen.renovace2.RenovaceCode
import com.quararen.renovace2.RenovaceException
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMUserProfile
import com.tencent.rtmp.TXLivePlayer
import com.tencent.rtmp.ui.TXCloudVideoView
import androidx.lifecycle.ViewModelProvider
import com.quararen.frame.mvvm.ViewModelFactory

/**
 * The room of the arguments' liveModel: the anchor, the stream, the chat, and the controls that
 * open the room's dialogs. It joins the room's IM group and hands what comes there to
 * RoomMessageProcess, whose callbacks it answers.
 */
class LiveRoomFragment : BaseFragment<RoomFragmentViewModel>(), RoomMessageProcess.RoomGroupMsgListener,
    TCChatRoomMgr.RoomMessageListener {

    /**
     * Set once from the arguments in initData. anchorUid reads it on every access, so any room
     * call made before it is set throws as an uninitialized lateinit.
     */
    private lateinit var liveModel: LiveModel
    private val anchorUid get() = liveModel.host.uid
    /**
     * Built in setViewData. The two group-message overrides pass everything straight to it.
     */
    private lateinit var process: RoomMessageProcess
    private lateinit var player: TXLivePlayer
    private lateinit var widgets: RoomWigdtLazyInflater
    /**
     * Holds the link dialog last opened by showLinkMic, so that a successful launch request from
     * the confirm dialog can put it into its waiting state.
     */
    private var linkMicDialog: LinkMicroPhoneDialog? = null
    /**
     * Set by onNewMail. showMore hands it to RoomMoreDialog for the mailbox dot, then clears it.
     */
    private var mailUnread = false
    /**
     * Non-null only while a watch-gift dialog is open; the ticker refreshes its countdown each
     * second, and its dismiss listener clears this field again.
     */
    private var watchGiftDialog: WatchLiveGetGiftDialog? = null
    private val ticker = Handler(Looper.getMainLooper())
    /**
     * Runs on the main looper once a second. It counts down only while a claim phase is active and
     * time is left. Example: a count of 3 with phase 1 goes 2, 1, 0 over three ticks and then
     * stays at 0, while the runnable keeps firing.
     */
    private val tick = object : Runnable {
        override fun run() {
            if (ConstantCacha.newPersonClaimPhase > 0 && ConstantCacha.watchLiveCountTime > 0) {
                ConstantCacha.watchLiveCountTime--
                watchGiftDialog?.refreshCountDown()
            }
            // The runnable reposts itself unconditionally, so the loop ends only when
            // onDestroyView removes the callback.
            ticker.postDelayed(this, 1000)
        }
    }
    companion object {
        /** the new account's watch-gift phases: how long each is watched */
        const val NEW_ACCOUNT_STEPS = "new_account_steps.json"
        /** the games the room opens itself, as their configs name them */
        const val GAME_LUCKY_PAN = "luckypan"
        /**
         * openGame compares a picked game's href against GAME_LUCKY_PAN and this value. Any other
         * href opens nothing.
         */
        const val GAME_FURNACE = "furnace"
    }

    /**
     * Chat list adapter whose items are finished CharSequence lines bound to tvLine. addLine is
     * the only place that appends to it.
     */
    private val chat = object : BaseQuickAdapter<CharSequence, BaseViewHolder>(R.layout.item_room_chat, ArrayList()) {
        override fun convert(helper: BaseViewHolder, item: CharSequence) {
            helper.setText(R.id.tvLine, item)
        }
    }

    /** the red envelopes announced in the room that the user has not opened */
    private val redPacks = ArrayList<AlltransferModel>()

    override fun requestLayoutId() = R.layout.fragment_live_room

    override fun initData(argments: Bundle?) {
        // Both the bundle and the parcel are force-unwrapped. A fragment created without a
        // "liveModel" argument throws here instead of running with an empty room.
        liveModel = argments!!.getParcelable("liveModel")!!
    }

    /**
     * Reads views through requireView() rather than the rootView parameter, fills the header from
     * liveModel and wires every control to its dialog.
     */
    override fun initView(rootView: View?) {
        val root = requireView()
        // Inflates view stubs on demand; showRedPack inflates the red-envelope stub from it the
        // first time an envelope arrives.
        widgets = RoomWigdtLazyInflater(root)
        root.findViewById<TextView>(R.id.tvAnchorName).text = liveModel.host.username
        root.findViewById<TextView>(R.id.tvOnline).text = liveModel.watchCount
        ImageLoader.with(context).load(liveModel.host.avatar).into(root.findViewById(R.id.ivAvatar))
        ImageLoader.with(context).load(liveModel.cover).into(root.findViewById(R.id.ivCover))
        root.findViewById<RecyclerView>(R.id.rvChat).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = chat
        }
        root.findViewById<View>(R.id.ivClose).setOnClickListener { requireActivity().onBackPressed() }
        root.findViewById<View>(R.id.tvOnline).setOnClickListener { showMembers() }
        root.findViewById<View>(R.id.tvMore).setOnClickListener { showMore() }
        root.findViewById<View>(R.id.tvLinkMic).setOnClickListener { showLinkMic() }
        root.findViewById<View>(R.id.tvTask).setOnClickListener { showTasks() }
        root.findViewById<View>(R.id.tvRace).setOnClickListener { LucyRaceDialog().show(childFragmentManager) }
        root.findViewById<View>(R.id.tvBackpack).setOnClickListener { showBackpack() }
        root.findViewById<View>(R.id.tvFanGroup).setOnClickListener { showFanGroup() }
        root.findViewById<View>(R.id.tvMaotai).setOnClickListener { WinMaotaiDialog(anchorUid).show(childFragmentManager) }
        root.findViewById<View>(R.id.tvYiyuan).setOnClickListener { YiyuanDialog().showForLiver(anchorUid, childFragmentManager) }
        root.findViewById<View>(R.id.tvBeauty).setOnClickListener { showBeauty() }
        root.findViewById<View>(R.id.tvNewGift).setOnClickListener { showWatchGift(1) }
        root.findViewById<View>(R.id.tvGames).setOnClickListener { showGames() }
        // Sets tvNewGift's visibility to match the current claim phase, which may already be
        // active from an earlier room.
        showNewGift()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the fragment's whole life, which is wider than the view's. onEvent
        // therefore relies only on childFragmentManager, not on views.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun observeLiveData() {
        // Any online_live other than "1" is treated as offline and opens the end dialog. This
        // observer also closes the loop begun by onLiveStateChanged(true): that call reloads the
        // room info, and only an offline answer comes back here.
        viewModel.roomInfoLiveData.observe(viewLifecycleOwner) { if (it.online_live != "1") onLiveStateChanged(false) }
        // OverallViewModel is scoped to the activity, so other screens in it can post here. The
        // value "1" opens the fan-group dialog with its second argument true; other values are
        // ignored.
        ViewModelProvider(requireActivity()).get(OverallViewModel::class.java).mutableLiveData.observe(viewLifecycleOwner) {
            if (it == "1") RealLoveDialog.newInstance(anchorUid, true).show(childFragmentManager)
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // The optional entenModel argument's stream URL takes priority over the one in liveModel.
        play(requireArguments().getSerializable("entenModel") as EntenModel?)
        // Built and enabled before joinRoomGroup, because the group's messages are forwarded
        // straight to process. As a lateinit, process would throw if a message arrived before it
        // was set.
        process = RoomMessageProcess(requireContext(), this, anchorUid).apply { setEnabled(true) }
        joinRoomGroup()
        // Room info is requested here only when the room was not live at start; the observer then
        // decides whether the end dialog opens.
        if (liveModel.online_live != "1") viewModel.loadRoomInfo(anchorUid)
        // Caches whether the user is in the anchor's fan group in FanData, which showFanGroup
        // reads later. Errors are ignored, so the flag keeps its previous value. toInt() throws if
        // the uid is not numeric.
        ReposityManager.getInstance().getReposity(FanReposity::class.java).realLoveInfo(UserInfoManager.getUserId(), anchorUid.toInt())
            .subscribe({ FanData.setFans(it.fansList?.isFans == 1) }, {})
        startNewUserGuide()
        // The first tick runs one second after setup; every later tick is scheduled by the
        // runnable itself.
        ticker.postDelayed(tick, 1000)
        // a room whose live goes on: its games may be played again
        GameManager.setRestricted(false)
    }

    /** plays the room's stream; where it can't be played, the cover stays and says so, as on a play error */
    private fun play(enten: EntenModel?) {
        val root = requireView()
        // A new player is made on each call, and this lateinit is the one onDestroyView stops.
        player = TXLivePlayer(requireContext())
        player.setPlayerView(root.findViewById<TXCloudVideoView>(R.id.videoView))
        val url = enten?.steamurl ?: liveModel.steamurl
        // startPlay is only attempted with a non-empty URL, and only a zero return counts as
        // playing. Example: a null URL in both sources gives playing = false without any play
        // call, so the video view is hidden and tvPlayState shows.
        val playing = !url.isNullOrEmpty() && player.startPlay(url, 1) == 0
        root.findViewById<View>(R.id.videoView).visibility = if (playing) View.VISIBLE else View.INVISIBLE
        root.findViewById<View>(R.id.tvPlayState).visibility = if (playing) View.GONE else View.VISIBLE
    }

    private fun joinRoomGroup() {
        // Called at setup and again from onRenewIm. Both outcomes become chat lines; a failure's
        // line carries the error description.
        TCChatRoomMgr.getInstance().enterRoom(anchorUid, EnvironmentConfig.IMSDK_BIGGROUDID, this, object : TIMCallBack {
            override fun onError(code: Int, desc: String?) = addLine(getString(R.string.room_join_failed, desc))

            override fun onSuccess() = addLine(getString(R.string.room_welcome))
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Leaves the group with the same listener that joined it, stops the countdown loop and
        // stops the stream. Later IM or network callbacks meet a null view, which addLine checks.
        TCChatRoomMgr.getInstance().quitRoom(anchorUid, this)
        ticker.removeCallbacks(tick)
        player.stopPlay(true)
    }

    /**
     * Forwarded unchanged; RoomMessageProcess decides which listener method, if any, is called.
     */
    override fun onGroupMessage(type: Int, data: String, profile: TIMUserProfile?, cmd: String) =
        process.receiveRoomGroupMsg(type, data, profile, cmd)

    override fun onGroupSystemMessage(text: String, groupId: String) = process.receiveGroupSystemMsg(text, groupId)

    private fun addLine(line: CharSequence) {
        // Network and IM results can arrive after the view is gone. Without this guard,
        // requireView below would throw.
        if (view == null) return
        chat.addData(line)
        // Scrolls to the last index so the newest line is visible. Example: with five lines it
        // scrolls to position 4.
        requireView().findViewById<RecyclerView>(R.id.rvChat).scrollToPosition(chat.itemCount - 1)
    }

    /**
     * A null model gives an empty line. A model with no message becomes an arrival line with the
     * nickname. Otherwise the result is "nickname：message", joined with a full-width colon.
     */
    private fun lineOf(model: ChatLineModel?): String = when {
        model == null -> ""
        model.msg.isNullOrEmpty() -> getString(R.string.room_user_came, model.nickName)
        else -> "${model.nickName}：${model.msg}"
    }

    private fun leaveRoom(message: String?) {
        // The toast appears only when there is a message; the activity finishes either way.
        message?.asToast(requireContext())
        requireActivity().finish()
    }

    // the room's controls

    private fun showMembers() {
        RoomMemberDialog.newInstance(anchorUid).apply {
            // A member picked in the list opens that user's home page; the uid is converted with
            // toInt(), which throws on a non-numeric value.
            selectListener = { uid -> PRouter.navigate(requireContext(), ARouter.getInstance().build("/userCenter/userHome").withInt("uid", uid.toInt())) }
        }.show(childFragmentManager)
    }

    private fun showMore() {
        // The dot is hidden and the dialog receives the current unread flag before the flag is
        // cleared, so the mailbox row still shows the mail this one time.
        requireView().findViewById<View>(R.id.ivMorePot).visibility = View.GONE
        RoomMoreDialog().apply {
            mailPotVisible = mailUnread
            shareListener = { shareRoom() }
            messageListener = { PRouter.navigate(requireContext(), "/message/conversation") }
            redPackListener = { showSendRedPack() }
        }.show(childFragmentManager)
        mailUnread = false
    }

    private fun showTasks() {
        DailyTaskNewDialog.newInstance(WebUrlConfig.PAY_SMALL_NEW).apply {
            // A task's link opens in WebActivity.
            hrefListener = { href -> WebActivity.start(requireContext(), WebTransportModel().apply { url = href }) }
        }.show(childFragmentManager)
    }

    private fun showBackpack() {
        // Also reached from bus events and from both room games. A prop sent from the backpack
        // becomes a chat line.
        BackpackDialog(anchorUid).apply { sentListener = { addLine(getString(R.string.room_prop_sent, it)) } }.show(childFragmentManager)
    }

    /** the fan group; one who is not in it is first asked to join */
    private fun showFanGroup() {
        // Relies on the FanData flag set from realLoveInfo in setViewData. Until that answer
        // arrives, the flag's earlier value decides which dialog opens.
        if (FanData.isFans()) RealLoveDialog.newInstance(anchorUid, false).show(childFragmentManager)
        else FanRemindDialog().apply { imageUrl = liveModel.host.avatar }.show(childFragmentManager)
    }

    /** the games the server lists, by kind; a kind's games, then the one picked */
    @SuppressLint("CheckResult")
    private fun showGames() {
        // Fetches the game configs on each tap. The kind list opens on success; a failure only
        // shows its message as a toast.
        ReposityManager.getInstance().getReposity(RoomReposity::class.java).getGameConfig(UserInfoManager.getUserId()).subscribe({ model ->
            val games = model.data.data.orEmpty()
            AllGameDialog().apply {
                // Kinds come from the config ids: ids that are not numbers are dropped and repeats
                // are merged. Example: ids "3", "3", "5", "x" give the kinds 3 and 5.
                setGames(ArrayList(games.mapNotNull { it.id?.toIntOrNull() }.distinct().map { AllGameItemBean().apply { type = it } }))
                onItemClickListener = { type ->
                    GameConfigDialog.newInstance(JsonUtil.toJson(games.filter { it.id == type.toString() })).apply {
                        setOnGameClickListener(object : GameConfigDialog.OnGameClick {
                            // Only the picked game's href is used; openGame decides whether the
                            // room can open it.
                            override fun onClick(gameName: String, roomGameModel: RoomGameModel) = openGame(roomGameModel.href)
                        })
                    }.show(this@LiveRoomFragment.childFragmentManager)
                }
            }.show(childFragmentManager)
        }, { it.message?.asToast(requireContext()) })
    }

    /** a game the room opens itself: the lucky wheel or the furnace; its backpack button opens the room's */
    private fun openGame(href: String?) {
        // The `when` has no else branch, so an href matching neither constant does nothing.
        when (href) {
            GAME_LUCKY_PAN -> LuckyPanGameDialog.newInstance(anchorUid, 0, 0, 0).apply {
                // Both room games send their backpack request back to showBackpack, so it opens
                // the same backpack dialog as the room's control.
                dismissCallback = { showBackpack() }
                giftCallback = { addLine(getString(R.string.room_game_won, it.userName, it.name)) }
            }.show(childFragmentManager)
            GAME_FURNACE -> FortifiedFurnaceDialogFragment.newInstance(anchorUid, 0).apply { callback = { showBackpack() } }
                .show(childFragmentManager)
        }
    }

    private fun showBeauty() {
        BeautySettingDialog().apply {
            callBack = object : BeautySettingDialog.Callback {
                // Opening the beauty settings needs nothing from the room; only camera changes are
                // reported as chat lines.
                override fun onBeautyOpen() = Unit

                override fun onCameraChanged(open: Boolean) =
                    addLine(getString(if (open) R.string.room_camera_on else R.string.room_camera_off))
            }
        }.show(childFragmentManager)
    }

    /** a new account's first room: the gift guide, then the gifts for watching */
    private fun startNewUserGuide() {
        val sp = SpUtil.getInstance(SPConstant.NewAccount.SpName)
        // Runs only for an account marked isNewX that has not been in a room before. The flag is
        // written before the guide is shown, so closing the guide early still counts as having
        // been in a room.
        if (UserInfoManager.getLoginModel()?.isNewX != true || sp.getBoolean(SPConstant.NewAccount.KEY_HAS_IN_ROOM, false)) return
        sp.put(SPConstant.NewAccount.KEY_HAS_IN_ROOM, true)
        RookieGuidanceDialog.newInstance(RookieGuidanceDialog().totalGiftNumber, anchorUid).setDefaultListener(object : BaseDialogListener {
            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) = Unit

            override fun onDismiss(dialog: DialogFragment, any: Any) {
                // the guide reports its last gift's result; any other close leaves the watch gifts
                if (any !is SendGiftBean) return
                // The whole asset is read as text on each run and stored under KEY_CONFIG_STEP.
                // Setting phase 1 lets the ticker count down and makes tvNewGift visible; the
                // dialog then opens in mode 0, whereas the tvNewGift control opens it in mode 1.
                sp.put(SPConstant.NewAccount.KEY_CONFIG_STEP, requireContext().assets.open(NEW_ACCOUNT_STEPS).reader().use { it.readText() })
                ConstantCacha.newPersonClaimPhase = 1
                showWatchGift(0)
            }
        }).show(childFragmentManager)
    }

    private fun showWatchGift(mode: Int) {
        // The dismiss listener clears the field so the ticker stops refreshing a closed dialog,
        // then updates the tvNewGift control.
        watchGiftDialog = WatchLiveGetGiftDialog(mode).apply {
            setDefaultListener(object : BaseDialogListener {
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) = Unit

                override fun onDismiss(dialog: DialogFragment, any: Any) {
                    watchGiftDialog = null
                    showNewGift()
                }
            })
        }
        watchGiftDialog!!.show(childFragmentManager)
        // The tvNewGift control is updated when the dialog opens as well as when it closes.
        showNewGift()
    }

    private fun showNewGift() {
        // Uses view? rather than requireView, because it also runs from a dismiss listener that
        // may fire after the view is gone.
        view?.findViewById<View>(R.id.tvNewGift)?.visibility = if (ConstantCacha.newPersonClaimPhase > 0) View.VISIBLE else View.GONE
    }

    /** what a task or campaign asks the room to open, where the build holds it */
    @Subscribe
    fun onEvent(event: MessageEvent) {
        // The two names open the backpack; every other message on the bus is ignored.
        when (event.message) {
            "TASK_OPEN_BACKPACK_GIFT", "OPEN_PACKAGE" -> showBackpack()
        }
    }

    private fun shareRoom() {
        CommonShareDialog().setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
            @SuppressLint("CheckResult")
            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                // The share dialog reports the picked platform as `any`. Any other value ends the
                // click with nothing shared.
                val platform = any as? PlatformType ?: return
                ReposityManager.getInstance().getReposity(RoomReposity::class.java).wxShareTitle("room", anchorUid).subscribe({
                    IcedShare.share(requireActivity(), IcedShareEntity(platform).apply {
                        title = it.title
                        description = it.desc
                        // The title and description come from the server request, while the link
                        // is built locally from shareURL with the anchor's uid.
                        url = "${WebUrlConfig.shareURL}?auid=$anchorUid"
                    })
                }, { it.message?.asToast(requireContext()) })
            }
        }).show(childFragmentManager)
    }

    private fun showSendRedPack() {
        RedNewPackRoomSendDialog.newInstance(anchorUid, liveModel.host.username) { dialog, _ ->
            dialog.dismiss()
            addLine(getString(R.string.room_redpack_sent))
        }.show(childFragmentManager)
    }

    @SuppressLint("CheckResult")
    private fun showLinkMic() {
        val dialog = LinkMicroPhoneDialog(liveModel.host.avatar, anchorUid)
        // Overwrites the field with each new dialog, so only the latest one is switched to its
        // waiting state.
        linkMicDialog = dialog
        val rooms = ReposityManager.getInstance().getReposity(RoomReposity::class.java)
        val me = UserInfoManager.getUserId().toString()
        dialog.onLinkStateChanged = { linked ->
            if (linked) rooms.linkMixCancel(anchorUid, me).subscribe({
                rooms.getmixlminfo(anchorUid).subscribe({ dialog.updateMembers(it, false) }, {})
            }, { it.message?.asToast(requireContext()) })
            else ToLinkMacDialog().setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    rooms.userlmlaunch(me, anchorUid).subscribe({
                        // Here `dialog` is the confirm dialog passed to the listener, not the link
                        // dialog, so the link dialog stays open; it is dismissed on both success
                        // and failure.
                        dialog.dismiss()
                        linkMicDialog?.showWaitingState()
                    }, {
                        dialog.dismiss()
                        it.message?.asToast(requireContext())
                    })
                }
            }).show(childFragmentManager)
        }
        dialog.show(childFragmentManager)
    }

    /** the red envelope announced last, as a control that opens it */
    private fun showRedPack() {
        // The control exists only after its stub is inflated. A lookup that finds it skips
        // inflation, so the stub is inflated once at most.
        val view = requireView().findViewById<TextView?>(R.id.tvRedPack)
            ?: widgets.stub_redpackView.inflate().findViewById<TextView>(R.id.tvRedPack)
        // The control is hidden when the queue is empty, so its click never runs removeAt on an
        // empty list.
        view.visibility = if (redPacks.isEmpty()) View.GONE else View.VISIBLE
        view.text = getString(R.string.room_redpack_count, redPacks.size)
        view.setOnClickListener {
            // Takes the earliest queued envelope, not the latest, then redraws. Example: with two
            // queued, one click opens the first and the control then counts 1.
            val pack = redPacks.removeAt(0)
            showRedPack()
            // Type "2" first asks the user to follow the anchor and opens the envelope only after
            // the follow request succeeds. Other types open at once.
            if (pack.type == "2") {
                FollowRedDialogFragment(RedpacketModel().apply { id = pack.redpacket_id; type = 2 })
                    .setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                        @SuppressLint("CheckResult")
                        override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                            ReposityManager.getInstance().getReposity(UserReposity::class.java)
                                .followUser(UserInfoManager.getUserId(), "follow", anchorUid, "")
                                .subscribe({ openRedPack(pack) }, { it.message?.asToast(requireContext()) })
                        }
                    }).show(childFragmentManager)
            } else openRedPack(pack)
        }
    }

    @SuppressLint("CheckResult")
    private fun openRedPack(pack: AlltransferModel) {
        // A successful open passes SUCCESS with the result. A RenovaceException passes its own
        // code with an empty result, so the result dialog can show the refusal. Any other error
        // only shows a toast.
        ReposityManager.getInstance().getReposity(RedEnvelopesReposity::class.java)
            .openRoomRedPack(UserInfoManager.getUserId(), anchorUid, pack.redpacket_id)
            .subscribe({ showOpened(RenovaceCode.SUCCESS, it, pack) }, {
                if (it is RenovaceException) showOpened(it.code, RoomRedpackOpenResult(), pack)
                else it.message?.asToast(requireContext())
            })
    }

    private fun showOpened(code: Int, result: RoomRedpackOpenResult, pack: AlltransferModel) {
        // The envelope's type decides the dialog: type "2" uses the fan-group dialog, and others
        // use the room red-envelope dialog.
        if (pack.type == "2") GetRedDialogFragment(code, result, 2).show(childFragmentManager)
        else RedpackRoomOpenDialog.newInstance(code, result).show(childFragmentManager, "redpackOpen")
    }

    // what comes in the room's group

    override fun onSelfTargeted() = addLine(getString(R.string.room_self_targeted))

    /**
     * The three chat-line callbacks share lineOf, so a null model in the first two adds an empty
     * line.
     */
    override fun onChatLine(chatLineModel: ChatLineModel?) = addLine(lineOf(chatLineModel))

    override fun onSpecialChatLine(chatLineModel: ChatLineModel?) = addLine(lineOf(chatLineModel))

    override fun onChatLine2(chatLineModel: ChatLineModel) = addLine(lineOf(chatLineModel))

    /**
     * Thanks are shown as a line with the thanking user's nickname.
     */
    override fun onThankMessage(chatLineModel: ChatLineModel) = addLine(getString(R.string.room_thanks, chatLineModel.nickName))

    /** a live room whose anchor stopped shows the anchors to go to instead */
    override fun onLiveStateChanged(isLive: Boolean) {
        if (isLive) {
            // A live report does not change the UI itself; the reloaded room info goes to the
            // observer in observeLiveData.
            viewModel.loadRoomInfo(anchorUid)
            return
        }
        // Room games are restricted again on every offline report. The tag check keeps a second
        // report from stacking another end dialog.
        GameManager.setRestricted(true)
        if (childFragmentManager.findFragmentByTag("liverEnd") != null) return
        LiverEndDialog().apply {
            callback = object : LiverEndDialog.OnCallback {
                override fun onExit() = requireActivity().finish()

                override fun onAnchorSelected(anchor: LiveModel) = enterAnother(anchor)
            }
        }.show(childFragmentManager, "liverEnd")
    }

    private fun enterAnother(anchor: LiveModel) {
        // Casting to ViewerLiveRoomActivity throws a ClassCastException if this fragment is hosted
        // by any other activity.
        val activity = requireActivity() as ViewerLiveRoomActivity
        // Scoped to this fragment, so the same view model comes back on each call. Its three
        // outcomes are entering, blocked and password needed, and all are observed before
        // startEnterRoom.
        val vm = ViewModelProvider(this, ViewModelFactory(activity.application, null)).get(BaseGoRoomViewModel::class.java)
        vm.entenModelLiveData.observe(this) { wrap ->
            activity.enterRoom(Bundle().apply {
                putParcelable("liveModel", wrap.liveModel)
                putSerializable("entenModel", wrap.entenModel)
            })
        }
        vm.blackDialogLiveData.observe(this) {
            CommonTipDialog.TipBuild().setTittle(getString(R.string.dailog_prohibit_goin))
                .setContent(getString(R.string.dialog_content_prohibit_goin)).isNeedCancelBtn(false).build().show(childFragmentManager)
        }
        vm.showSecretDialogLiveModel.observe(this) { secretRoom ->
            SecretDialog().setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    // The password dialog reports the entered text as a String; only then is entry
                    // retried with it.
                    if (any is String) vm.getEnterRoom(secretRoom, any)
                }
            }).show(childFragmentManager)
        }
        vm.startEnterRoom(anchor)
    }

    /**
     * Leaving shows the kicked message as a toast and finishes the activity.
     */
    override fun onKickedFromRoom() = leaveRoom(getString(R.string.room_kicked))

    override fun onAccountBanned() {
        // Logs out first, then opens the login screen with a banned tip and closes the room's
        // activity.
        EnvironmentConfig.onLogout(1)
        PRouter.navigate(requireContext(), ARouter.getInstance().build("/login/login").withString("tip", getString(R.string.room_banned)))
        requireActivity().finish()
    }

    /**
     * Forced offline uses the server's message as the toast, which may be null and then shows
     * nothing.
     */
    override fun onForceOffline(message: String?) = leaveRoom(message)

    override fun onSuperManagerTip(msg: String?) = addLine(msg.orEmpty())

    override fun onNoSpeakNotice(showMsg: String?) = addLine(showMsg.orEmpty())

    override fun onWarningNotice(text: String?, text2: String?, text3: String?) =
        CommonTipDialog.newInstance(text2.orEmpty(), text3.orEmpty(), false, text.orEmpty()).show(childFragmentManager)

    override fun onGiftAnimation(giftAnimationModel: GiftAnimationModel) =
        addLine(getString(R.string.room_gift, giftAnimationModel.userName, giftAnimationModel.name, giftAnimationModel.giftCount))

    override fun onGuardWeek(guardWeek: GuardWeek?) = addLine(getString(R.string.room_guard_changed))

    override fun onMagicBox(msgBean: GetMagicBoxBean?) =
        LuckyMagicDialog.newInstance(ShowMagicPropInfoBean().apply { img = msgBean!!.img; prop = msgBean.prop }).show(childFragmentManager)

    override fun onRucksackGrab(rucksackGrabBeen: PackbackPropModel.RucksackGrabBeen?) = addLine(getString(R.string.room_rucksack_grab))

    /** the banner at the top of the room */
    override fun onTopNotify(topNotifyBean: TopNotifyBean, showSpecial: Boolean) {
        // The banner stays visible until onStateReset hides it. Each new notice replaces the text.
        requireView().findViewById<TextView>(R.id.tvTopNotify).apply {
            text = topNotifyBean.msg
            visibility = View.VISIBLE
        }
    }

    override fun onDanmaku(entity: DanmakuEntity) = addLine("${entity.nickName}：${entity.msg}")

    /**
     * Every raw callback adds its text as a line, and a null text becomes an empty line.
     */
    override fun onRawMessage(contents: String?) = addLine(contents.orEmpty())

    override fun onRawCustomA(data: String?) = addLine(data.orEmpty())

    override fun onRawCustomB(data: String?) = addLine(data.orEmpty())

    override fun onRawEvent(data: String?) = addLine(data.orEmpty())

    override fun onRawSignal(data: String?) = addLine(data.orEmpty())

    override fun onRawNotice(data: String?) = addLine(data.orEmpty())

    /**
     * A blessing is shown as its message text, or as an empty line if the message is null.
     */
    override fun onBlessingSent(message: String?) = addLine(message.orEmpty())

    override fun onPhoneMute(phoneMuteBean: PhoneMuteBean) = addLine(getString(R.string.room_mic_changed))

    override fun onFriendPhoneMute(phoneMuteBean: PhoneMuteBean) = addLine(getString(R.string.room_mic_changed))

    /**
     * Both mic-failure callbacks reuse one format string with their first argument.
     */
    override fun onSpeakerState(msg: String?, isClose: Boolean) = addLine(getString(R.string.room_mic_failed, msg))

    override fun onStringToggle(label: String?, state: Boolean) = addLine(getString(R.string.room_mic_failed, label))

    /** the IM service asks the room to join its group again */
    override fun onRenewIm(renewImBean: RenewImBean?) = joinRoomGroup()

    /**
     * A level-up line shows the new level.
     */
    override fun onUpLevel(upLevelModel: UpLevelModel) = addLine(getString(R.string.room_level_up, upLevelModel.level))

    /** a red envelope becomes a control to open it; a transfer is a line */
    override fun onTransfer(alltransferModel: AlltransferModel) {
        // Type "3" is only shown as its contents and never queued. Every other type is announced,
        // queued and shown on the red-envelope control.
        if (alltransferModel.type == "3") {
            addLine(alltransferModel.contents)
            return
        }
        addLine(getString(R.string.room_redpack_came, alltransferModel.nickname))
        redPacks.add(alltransferModel)
        showRedPack()
    }

    override fun onWapLogin() = addLine(getString(R.string.room_wap_login))

    override fun onFriendPlayUrls(data: List<FriendPlayUrlBean>?) = addLine(getString(R.string.room_guests_changed))

    override fun onFriendRoomDownMic(downMicBean: DownMicBean?) = addLine(getString(R.string.room_guest_down))

    override fun onDownMic(downMicBean: DownMicBean?) = addLine(getString(R.string.room_guest_down))

    override fun onActivityPlayUrls(data: List<ActivityPlayUrlBean>?) = addLine(getString(R.string.room_guests_changed))

    override fun onCameraFriend(cameraFriendBean: CameraFriendBean?) = addLine(getString(R.string.room_camera_changed))

    override fun onCameraFriendMute(cameraFriendBean: CameraFriendBean?) = addLine(getString(R.string.room_camera_changed))

    override fun onActiveInvite(activeInviteBean: ActiveInviteBean) = addLine(getString(R.string.room_invited))

    override fun onActiveInviteReceived(activeInviteBean: ActiveInviteBean) = addLine(getString(R.string.room_invited))

    override fun onActiveInviteCancelled(msg: ActiveInviteBean) = addLine(msg.message.orEmpty())

    override fun onActiveInviteAccepted(activeInviteBean: ActiveInviteBean) = addLine(getString(R.string.room_on_mic))

    /** the room's transient state (the top banner) starts over */
    override fun onStateReset() {
        // Hides the banner that onTopNotify shows; nothing else is reset here.
        requireView().findViewById<View>(R.id.tvTopNotify).visibility = View.GONE
    }

    override fun onWhisperSent(content: String?, uid: String?, nickname: String?, extra: String?) =
        addLine(getString(R.string.room_whisper, nickname, content))

    override fun onAllTask(allTaskBean: AllTaskBean?) = addLine(getString(R.string.room_tasks_changed))

    override fun onPkStart(pkStartNewBean: PkStartNewBean, isReal: Boolean) = addLine(getString(R.string.room_pk_start))

    override fun onPkProcess(pkProcessNewBean: PkProcessNewBean) = addLine(getString(R.string.room_pk_process))

    override fun onPkProcessUpdated(pkProcessNewBean: PkProcessNewBean) = addLine(getString(R.string.room_pk_process))

    override fun onPkResult(pkProcessNewBean: PkProcessNewBean) = addLine(getString(R.string.room_pk_result))

    override fun onPkRankFinal(pkRankFinal: PkRankFinal) = addLine(getString(R.string.room_pk_rank))

    override fun onPkRankFinished() = addLine(getString(R.string.room_pk_rank))

    /**
     * Talk locking is reported as a chat line either way.
     */
    override fun onTalkStateChanged(talkLocked: Boolean) =
        addLine(getString(if (talkLocked) R.string.room_talk_locked else R.string.room_talk_open))

    override fun onMaotaiGift(mtSendGiftBean: MTSendGiftBean) = addLine(getString(R.string.room_maotai_gift))

    override fun onMaotaiGrabAward(mtGrabAwardBean: MtGrabAwardBean) = addLine(getString(R.string.room_maotai_award, mtGrabAwardBean.nickname))

    /** the charm won for the anchor plays over the room until its close; the other prizes follow */
    override fun onPinganResult(prArg: PinganResultBean) {
        // Placed into flPingan with replace, so an earlier animation still in that container is
        // removed.
        val animation = PinganAniDialogFragment.newInstance(prArg)
        animation.setCallbackNonNull(object : PinganAniDialogFragment.PinganAniCallback {
            override fun onFinished() {
                // The animation removes itself when finished. The second dialog opens only if
                // other prizes remain. Example: an empty otherPrArr ends with the animation alone.
                childFragmentManager.beginTransaction().remove(animation).commit()
                if (prArg.otherPrArr.isNotEmpty()) LuckyPinganMagicDialog.newInstance(prArg).show(childFragmentManager)
            }
        })
        childFragmentManager.beginTransaction().replace(R.id.flPingan, animation).commit()
    }

    override fun onTsReward(tsRewardBean: TsRewardBean) = addLine(getString(R.string.room_ts_reward, tsRewardBean.coin))

    override fun onTsTicket(tsTicketBean: TsBean.TsTicketBean) = addLine(getString(R.string.room_ts_ticket))

    /** the more control and its mailbox row show a new mail */
    override fun onNewMail(haveNewMailBean: HaveNewMailBean) {
        // Sets the flag read by showMore and shows the dot on the more control.
        mailUnread = true
        requireView().findViewById<ImageView>(R.id.ivMorePot).visibility = View.VISIBLE
    }

    override fun onChristmasInfo(christmasInfoBean: ChristmasInfoBean) = addLine(getString(R.string.room_christmas))

    override fun onReplaceKingRank(replaceKingRank: ReplaceKingRank) = addLine(getString(R.string.room_king))

    override fun onGrabSocketStatus(status: Boolean) = addLine(getString(R.string.room_gift_channel))

    /** the invitation floats as a card until it expires; the card opens it again */
    override fun onInviteStarCard(inviteStarCardBean: InviteStarCardBean) {
        // When ConstantCacha.isNotReceiveStarCard is set, the invitation is ignored and no card
        // appears.
        if (ConstantCacha.isNotReceiveStarCard) return
        val card = requireView().findViewById<InvitationCardView>(R.id.invitationCard)
        card.setInviteCard(inviteStarCardBean)
        card.show()
        // The card and the dialog share the same bean, so tapping the card reopens the same
        // invitation.
        card.setOnClickListener { showStarCard(inviteStarCardBean, card) }
        showStarCard(inviteStarCardBean, card)
    }

    private fun showStarCard(bean: InviteStarCardBean, card: InvitationCardView) {
        InviteStarCardDialog.newInstance(bean).apply {
            setOnHrefSelected { href -> WebActivity.start(requireContext(), WebTransportModel().apply { url = href }) }
            // Refusing in the dialog hides the card. Other ways of closing it leave the card on
            // screen.
            setOnRefuse { card.hide() }
        }.show(childFragmentManager)
    }

    override fun onDailyTaskFinished(finishDailyTaskBean: FinishDailyTaskBean) = addLine(getString(R.string.room_task_done))

    /**
     * Opens the race-start dialog without using the bean's content.
     */
    override fun onRaceStart(mRaceStartBean: RaceStartBean) = RaceStartDialog().show(childFragmentManager)

    override fun onRaceResult(mRaceResultBean: RaceResultBean) = addLine(getString(R.string.room_race_result))

    /**
     * A background game's level change becomes a chat line.
     */
    override fun onBackgroundGameLevel(fromBackgroundGameLevelBean: FromBackgroundGameLevelBean) =
        addLine(getString(R.string.room_game_level))
}
