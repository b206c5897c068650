/*
 * A bottom-anchored dialog that hosts two or three game pages in a ViewPager, kept in step with a
 * radio group of tabs, and that also shows the coin balance, speed and music toggles, a scrolling
 * broadcast ticker, and entry points to recharge, furnace, mall, rank, record and instructions.
 * `init` reads the arguments first, and the room type then decides which pages are built. Pages
 * report results back through `resultCallback` to refresh the balance. `GameImManager` pushes live
 * messages into `onBroadcast`, while `broadcastHandler` cycles `recentRecords` between them.
 * EventBus messages lock the tabs during a round, and `onDismiss` detaches listeners and drops
 * pending messages so nothing touches the views once the dialog is gone.
 */
package com.quararen.game.luckypan

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.AnimationListener
import com.quararen.game.GameBrodacstAdapter
import com.quararen.game.GameImManager
import com.quararen.game.GameManager
import com.quararen.game.R
import com.quararen.game.fortified.FortifiedFurnaceDialogFragment
import com.quararen.game.luckypan.page.GoldPageFragment
import com.quararen.game.luckypan.page.LuckyPageFragment
import com.quararen.game.luckypan.page.SliverPageFragment
import com.quararen.game.luckypan.page.subpage.GameRankDialog
import com.quararen.game.luckypan.page.subpage.GameRecordDialog
import com.quararen.game.luckypan.page.subpage.PlayInstructionDialog
import com.quararen.game.luckypan.view.ScrollSpeedLinearLayoutManger
import com.quararen.logger.LogUtil
import com.quararen.ut.ScreenUtil
import com.quararen.ut.SpUtil
import com.quararen.ut.ViewUtil
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.bean.GiftAnimationModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.constants.AppConstant
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.recharge.RechargeType
import com.galmeto.base.utils.RechargeHelper
import kotlinx.android.synthetic.main.game_dialog_luckypan.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import web.WebActivity

/**
 * Registers itself as a `GameImMsgListener` in `init` and removes itself in `onDismiss`.
 */
class LuckyPanGameDialog : BaseDialogFragment(), GameImManager.GameImMsgListener {
    init {
        // Runs in the constructor, so the bottom gravity style is set before any view is created.
        applyGravityStyle(GravityEnum.Bottom)
    }

    companion object {
        /**
         * `auid` is parsed with `toInt`, so a non-numeric string throws here rather than later.
         * The bundle keys must match those read in `init`, including the underscored "order_num".
         */
        fun newInstance(auid: String, currentItem: Int, orderNum: Int, roomType: Int): LuckyPanGameDialog {
            return LuckyPanGameDialog().apply {
                arguments = Bundle().apply {
                    putInt("auid", auid.toInt())
                    putInt("currentItem", currentItem)
                    putInt("order_num", orderNum)
                    putInt("roomType", roomType)
                }
            }
        }
    }

    /**
     * These stay 0 until `init` copies them from the arguments.
     */
    var auid: Int = 0
    var orderNum: Int = 0
    var currentItem: Int = 0
    /**
     * A value of 2 selects the two-page layout without the lucky page.
     */
    var roomType = 0
        private set
    /**
     * Assigned in `init` before the adapter is built; reading it earlier throws.
     */
    private lateinit var panList: List<Fragment>

    /**
     * Called by the pack buttons (only when not restricted) and by the furnace callback. It is
     * cleared in `onDismiss`.
     */
    var dismissCallback: (() -> Unit)? = null
    /**
     * Copied into the pages once, in `init`, so it must be set before the view is created; later
     * changes do not reach the pages.
     */
    var giftCallback: ((GiftAnimationModel) -> Unit)? = null

    override fun getViewLayoutId(): Int {
        return R.layout.game_dialog_luckypan
    }

    /**
     * Falls back to "0" when there is no user info or no coin value. Any fraction is cut off, e.g.
     * "1234.56" splits into ["1234","56"] and shows "1234", while "12." splits into ["12",""], the
     * trailing empty part is dropped, and it shows "12".
     */
    private fun refreshCoinsText() {
        var s = UserInfoManager.getUserInfo()?.coin ?: "0"
        if (s.contains(".")) {
            // keep only the integer part
            val l = s.split(Regex("\\.")).dropLastWhile { it.isEmpty() }
            s = l.toTypedArray()[0]
        }
        tvMyCoins.text = "$s"
    }

    /**
     * Shown on `childFragmentManager`, so the recharge UI is nested in this dialog. `onResume`
     * refreshes the balance afterwards.
     */
    fun openRecharge() {
        BuryPointHelper.buryStatistic(76)
        RechargeHelper.pay(auid.toString(), orderNum, RechargeType.Game, AppConstant.LiveRoomType.inLiveRoom, 77, childFragmentManager)
    }


    /**
     * Removes the background dim and enables hardware acceleration on the dialog window each time
     * the dialog starts.
     */
    override fun onStart() {
        super.onStart()
        GameManager.setGameActive(false)
        val window = dialog!!.window
        val lp = window!!.attributes
        lp.dimAmount = 0.0f
        window.attributes = lp
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        // Tied to `lifecycleScope`, so the pending call is cancelled if the fragment is destroyed
        // within the 1000 ms. Each `onStart` schedules a new one.
        lifecycleScope.launch(Dispatchers.Main) {
            delay(1000)
            addictionView.checkStartAnimal()
        }
    }

    /**
     * Refreshes on every resume so the balance is current after returning from recharge or the
     * mall page.
     */
    override fun onResume() {
        super.onResume()
        refreshCoinsText()

    }

    /**
     * Every manager in `managerMap` is stopped before the real dismissal. Both steps run in a
     * coroutine posted to the main thread, so the dialog closes after this method returns, and
     * callers that invoke `dismissCallback` right after `dismiss()` run first.
     */
    override fun dismiss() {
        Log.d("draw22222222222222", "dismiss ")
        GlobalScope.launch(Dispatchers.Main) {
            GameManager.managerMap.forEach {
                it.value.stop()
            }
            super.dismiss()

        }


    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Routes the back key through the overridden `dismiss` so the managers are stopped as
        // well. Returning true consumes the key.
        dialog!!.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
                return@setOnKeyListener true
            }
            false
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in `onDestroy` so `disableTab` receives events for the whole
        // fragment lifetime.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun disableTab(messageEvent: MessageEvent) {
        if (messageEvent.message.equals("GAME_RUNNING")) {
            LogUtil.log("ACTION_DOWN")
            rbLucky.isEnabled = false
            rbSliver.isEnabled = false
            rbGold.isEnabled = false
        } else if (messageEvent.message.equals("GAME_END")) {
            LogUtil.log("ACTION_UP")
            rbLucky.isEnabled = true
            rbSliver.isEnabled = true
            rbGold.isEnabled = true

        }
    }

    /**
     * Removes the pending music runnable, the IM listener and the queued broadcast messages, so
     * none of them fire against a closed dialog. It also pauses the background music.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        handler.removeCallbacks(stopGameRunnable)
        dismissCallback = null
        GameManager.pauseBgMusic()
        GameImManager.msgListeners.remove(this)
        broadcastHandler.removeMessages(broadcastMsgWhat)
    }


    /**
     * Created without an explicit looper, so it uses the looper of the thread that constructs the
     * dialog.
     */
    private val handler = Handler()

    /**
     * Only restarts the background music when it is enabled; it does not touch any game manager.
     */
    private fun stopGameIfRunning() {
        if (GameManager.needBgMusic) GameManager.playBgMusic()
    }

    /**
     * Posted 1200 ms after `init` and removed in `onDismiss`.
     */
    private val stopGameRunnable = Runnable {
        stopGameIfRunning()
    }


    /**
     * The order matters here. Arguments are read before the pages are built, because the pages
     * take `auid` and `orderNum`. `panList` is set before the adapter. Running managers pick a
     * page before the tab listener exists. The argument page is applied last, once both listeners
     * are attached.
     */
    override fun init() {

        // The cast lets `addictionView` receive this fragment's lifecycle events.
        lifecycle.addObserver(addictionView as LifecycleObserver)
        addictionView.uid = UserInfoManager.getUserId().toString()
        arrayListOf<Any>().add(EnvironmentConfig.IMSDK_BIGGROUDID)
        // Enables `onBroadcast`; undone in `onDismiss`.
        GameImManager.msgListeners.add(this)
        arguments?.let {
            auid = it.getInt("auid")
            currentItem = it.getInt("currentItem")
            orderNum = it.getInt("order_num")
            roomType = it.getInt("roomType")

        }
        // Tapping this area closes the dialog through the overridden `dismiss`.
        vTemp.setOnClickListener {
            dismiss()
        }
        handler.postDelayed(stopGameRunnable, 1200)
        // `fGold` holds the `SliverPageFragment` and `fBlue` the `GoldPageFragment`. The tab
        // mapping below follows the page classes, not these variable names.
        val fRed = LuckyPageFragment.newInstance(auid, orderNum)
        val fGold = SliverPageFragment.newInstance(auid, orderNum)
        val fBlue = GoldPageFragment.newInstance(auid, orderNum)
        fRed.giftAnimationCallback = giftCallback
        fGold.giftAnimationCallback = giftCallback
        fBlue.giftAnimationCallback = giftCallback
        // Every page result refreshes the coin text.
        fRed.resultCallback = {
            refreshCoinsText()
        }
        fGold.resultCallback = {
            refreshCoinsText()
        }
        fBlue.resultCallback = {
            refreshCoinsText()
        }
        // room type 2 has no lucky pan page
        if (roomType == 2) {
            // Indices shift in this layout: the sliver page is 0 and the gold page is 1, which is
            // why the tab and page mappings below branch on `roomType`.
            panList = listOf(fGold, fBlue)
            rbLucky.visibility = View.GONE
            rbSliver.isChecked = true
        } else {
            panList = listOf(fRed, fGold, fBlue)
            rbLucky.visibility = View.VISIBLE
            rbLucky.isChecked = true
        }
        vpLuckyPan.adapter = CommonPagerAdapter(panList, childFragmentManager)
        // A limit equal to the page count keeps every page alive, so a page's state survives
        // swiping away from it.
        vpLuckyPan.offscreenPageLimit = panList.size

        // The buttons start out mirroring the global `GameManager` flags, and the labels follow
        // the selected state.
        btnMusic.isSelected = GameManager.needBgMusic
        btnSpeed.isSelected = GameManager.useAccelerate
        tvSpeed.text = if (btnSpeed.isSelected) {
            "加速中"
        } else {
            "加速"
        }

        tvMusic.text = if (btnMusic.isSelected) {
            "声音关"
        } else {
            "声音开"
        }
        // While a controller is playing, an already selected speed button ignores clicks, so
        // acceleration cannot be switched off mid-play. Switching it on is always allowed.
        btnSpeed.setOnClickListener {
            if (btnSpeed.isSelected && GameManager.hasPlayingController())
                return@setOnClickListener
            val b = !GameManager.useAccelerate
            if (b) {

                // The first attempt to enable acceleration asks for confirmation. Only the
                // positive button turns it on; the negative button leaves it off.
                if (SpUtil.get("GameManager").getBoolean("isFirstShowbtnSpeed", true)) {
                    CommonTipDialog.TipBuild()
                            .isNeedCancelBtn(true)
                            .setContent("尊贵的用户，是否为您进行加速")
                            .setPositiveText("好的")
                            .setTittle("")
                            .setListener(object : BaseDialogFragment.BaseDialogListener {
                                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                                    super.onDialogPositiveClick(dialog, any)
                                    setSpeedSelected(true)
                                }

                                override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {
                                    super.onDialogNegativeClick(dialog, any)
                                }

                                // The flag is cleared on any dismissal of the tip, so the prompt
                                // appears at most once, whichever button was pressed.
                                override fun onDismiss(dialog: DialogFragment, any: Any) {
                                    super.onDismiss(dialog, any)
                                    SpUtil.get("GameManager").putBoolean("isFirstShowbtnSpeed", false)
                                }
                            }).build()
                            .applyCancelable(false)
                            .show(childFragmentManager)
                } else {
                    setSpeedSelected(b)
                }

            } else {
                setSpeedSelected(b)
            }


        }
        // Flips the global music flag, starts or pauses the music immediately, then updates the
        // label.
        btnMusic.setOnClickListener {
            val b = !GameManager.needBgMusic
            GameManager.needBgMusic = b
            btnMusic.isSelected = b
            if (b) {
                GameManager.playBgMusic()
            } else {
                GameManager.pauseBgMusic()
            }


            tvMusic.text = if (btnMusic.isSelected) {
                "声音关"
            } else {
                "声音开"
            }

        }
        // For each running manager, its tab and page are selected. Keys "1", "2" and "3" map to
        // index 0, 1 and 2 (one less in the two-page layout of room type 2), and an unknown key
        // falls back to the first. The tab listener is not
        // attached yet, so the pager is also set directly.
        GameManager.managerMap.forEach {
            // If several managers are running, the last one iterated decides the tab and page.
            if (it.value.isRunning) {
                val checkId = when (it.key) {
                    "1" -> {
                        R.id.rbLucky
                    }
                    "2" -> {
                        R.id.rbSliver
                    }
                    "3" -> {
                        R.id.rbGold
                    }
                    else -> {
                        R.id.rbLucky
                    }
                }
                val selcItem = when (it.key) {
                    "1" -> {
                        0
                    }
                    "2" -> {
                        1
                    }
                    "3" -> {
                        2
                    }

                    else -> {
                        0
                    }
                }
                rgPanModel.check(checkId)
                // Example: in room type 2, key "3" gives selcItem 2, and 2 - 1 = 1 is the gold
                // page of [sliver, gold]. Key "1" gives max(-1, 0) = 0.
                vpLuckyPan.currentItem = if (roomType == 2) maxOf(selcItem - 1, 0) else selcItem
            }
        }
        vpLuckyPan.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
            ) {
            }

            // Maps the position back to a tab id. Positions outside the layout give null and leave
            // the tabs unchanged.
            override fun onPageSelected(position: Int) {
                val checkId = if (roomType == 2) {
                    when (position) {
                        0 -> {
                            R.id.rbSliver
                        }
                        1 -> {
                            R.id.rbGold
                        }
                        else -> null


                    }
                } else {
                    when (position) {
                        0 -> {
                            R.id.rbLucky
                        }
                        1 -> {
                            R.id.rbSliver
                        }
                        2 -> {
                            R.id.rbGold
                        }
                        else -> null
                    }
                }
                checkId?.let {
                    // The check makes the radio group's listener fire only on a real change; that
                    // listener sets the page, which then already matches.
                    if (rgPanModel.checkedRadioButtonId != checkId) {
                        rgPanModel.check(checkId)
                    }
                }
            }
        })



        // Any id not in the current layout maps to null and leaves the page where it is, for
        // example `rbLucky` in room type 2.
        rgPanModel.setOnCheckedChangeListener { group, i ->
            val selcItem = if (roomType == 2) {
                when(i){
                    R.id.rbSliver -> {
                        0
                    }
                    R.id.rbGold -> {
                        1
                    }
                    else -> null

                }
            } else {
                when (i) {
                    R.id.rbLucky -> {
                        0
                    }
                    R.id.rbSliver -> {
                        1
                    }
                    R.id.rbGold -> {
                        2
                    }
                    else -> null
                }
            }
            selcItem?.let {
                vpLuckyPan.currentItem = it
            }

        }
        // The furnace callback closes this dialog and always invokes `dismissCallback`, without
        // the `restricted` check the pack buttons use. The balance is refreshed when the furnace
        // dialog closes.
        ivMeltingFurnace.setOnClickListener {
            FortifiedFurnaceDialogFragment.newInstance(auid.toString(), orderNum)
                    .apply {
                        callback = {
                            this@LuckyPanGameDialog.dismiss()
                            this@LuckyPanGameDialog.dismissCallback?.invoke()
                        }

                        setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                            override fun onDismiss(dialog: DialogFragment, any: Any) {
                                super.onDismiss(dialog, any)
                                refreshCoinsText()
                            }
                        })
                    }
                    .show(childFragmentManager)

        }
        // Opens the mall as a web page in a separate activity.
        ivMall.setOnClickListener {
            WebActivity.start(context, WebTransportModel().apply {
                url = WebUrlConfig.WEB_MALL
                title = "商城"
            })
        }
        // The flag is cleared before the guide plays, so the guide shows only once even if the
        // dialog closes before the animation ends. `onAnimationStop` then hides it.
        if (SpUtil.get("GameManager").getBoolean("isFirst", true)) {
            SpUtil.get("GameManager").putBoolean("isFirst", false)
            wenpGuide.visibility = View.VISIBLE
            wenpGuide.loadRes(R.drawable.game_pan_guide)
            wenpGuide.setPlayControRepeat(true, object : AnimationListener {
                override fun onAnimationStart(drawable: AnimatedDrawable2?) {

                }

                override fun onAnimationStop(drawable: AnimatedDrawable2?) {
                    wenpGuide.visibility = View.GONE
                }

                override fun onAnimationReset(drawable: AnimatedDrawable2?) {
                }

                override fun onAnimationRepeat(drawable: AnimatedDrawable2?) {
                }

                override fun onAnimationFrame(
                        drawable: AnimatedDrawable2?,
                        frameNumber: Int
                ) {
                }
            })
        }
        setupBroadcast()
        // Runs after both listeners are attached, so a page change here is mirrored into the tabs.
        // It replaces any page chosen above for a running manager.
        vpLuckyPan.currentItem = currentItem


    }

    /**
     * Keeps the button state, the label and `GameManager.useAccelerate` in step. Both the
     * confirmation path and the direct toggle go through here.
     */
    private fun setSpeedSelected(b: Boolean) {
        btnSpeed.isSelected = b
        tvSpeed.text = if (btnSpeed.isSelected) {
            "加速中"
        } else {
            "加速"
        }
        GameManager.useAccelerate = b
    }

    /**
     * Seeds the ticker with the last broadcast, wires the menu buttons, then starts the rotation
     * timer.
     */
    private fun setupBroadcast() {
        recyBroadcast.layoutManager =
                ScrollSpeedLinearLayoutManger(context)
        recyBroadcast.adapter = broadcastAdapter
        broadcastAdapter.addData(GameImManager.lastBroadcast)
        // Reuses a single rank dialog instance across opens.
        if (rankDialog == null) {
            rankDialog = GameRankDialog()
        }
        tvMore.setOnClickListener {
            showMorePopup()
        }
        ivMore.setOnClickListener {
            showMorePopup()
        }
        tvRecord.setOnClickListener {
            GameRecordDialog().show(childFragmentManager)
        }
        ivRecord.setOnClickListener {
            GameRecordDialog().show(childFragmentManager)
        }

        tvRank.setOnClickListener {
            rankDialog!!.show(childFragmentManager)
        }
        ivRank.setOnClickListener {
            rankDialog!!.show(childFragmentManager)
        }
        // `dismissCallback` runs before the posted dismissal completes, and is skipped when
        // `GameManager.restricted` is set.
        ivPack.setOnClickListener {
            dismiss()
            if (!GameManager.restricted)
                dismissCallback?.invoke()

        }
        tvPack.setOnClickListener {
            dismiss()
            if (!GameManager.restricted)
                dismissCallback?.invoke()

        }
        tvMyCoins.setOnClickListener {
            openRecharge()
        }
        tvMyCoinsTip.setOnClickListener {
            openRecharge()
        }
        ivGoCharge.setOnClickListener {
            openRecharge()
        }
        // The first rotation tick arrives after `timeoutMillis`. `handleMessage` then reschedules
        // itself.
        broadcastHandler.sendEmptyMessageDelayed(broadcastMsgWhat, GameImManager.timeoutMillis)

    }

    /**
     * 确保排行view只有一个
     */
    var rankDialog: GameRankDialog? = null
    /**
     * Created lazily on first use in `setupBroadcast`.
     */
    private val broadcastAdapter: GameBrodacstAdapter by lazy { GameBrodacstAdapter() }
    /**
     * Position in `recentRecords` of the last rotated entry; it persists across ticks.
     */
    var broadcastIndex = 0
    override fun onBroadcast(msg: String) {
        // Guards against the synthetic view lookup returning null when the view is gone. A live
        // message also restarts the timer, so rotation waits a full timeout after it.
        if (recyBroadcast != null) {
            broadcastAdapter.addData(msg)
            recyBroadcast.smoothScrollToPosition(broadcastAdapter.data.size - 1)
            broadcastHandler.removeMessages(broadcastMsgWhat)
            broadcastHandler.sendEmptyMessageDelayed(broadcastMsgWhat, GameImManager.timeoutMillis)
        }
    }

    /**
     * The single message code used to schedule, filter and remove rotation ticks.
     */
    val broadcastMsgWhat = 102
    private val broadcastHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val i = msg.what
            // With zero or one record, it returns without rescheduling, so rotation stops until
            // `onBroadcast` schedules it again.
            if (GameImManager.recentRecords.isEmpty() || GameImManager.recentRecords.size == 1) {
                return
            }
            if (msg.what == broadcastMsgWhat) {
                // The index is incremented before use and wraps to 0. For example, with 3 records,
                // index 2 becomes 3, which is above 2, so it resets to 0. The first tick shows
                // record 1.
                broadcastIndex++
                if (broadcastIndex > GameImManager.recentRecords.size - 1) broadcastIndex = 0
                if (GameImManager.recentRecords.isNotEmpty()) {
                    broadcastAdapter.addData(GameImManager.recentRecords[broadcastIndex])
                    recyBroadcast.smoothScrollToPosition(broadcastAdapter.data.size - 1)
                }
                sendEmptyMessageDelayed(broadcastMsgWhat, GameImManager.timeoutMillis)
            }
        }
    }

    /**
     * Lets code outside this dialog close the shared rank dialog.
     */
    fun dismissRankDialog() {
        rankDialog?.dismiss()

    }

    /**
     * The popup drops down from `view5`, shifted right by the screen width minus 99 dp and up by
     * 68 dp. Being focusable and outside-touchable, it closes on an outside touch.
     */
    private fun showMorePopup() {
        val contentView: View
        var location = IntArray(2)
        view5.getLocationOnScreen(location)
        contentView = LayoutInflater.from(context).inflate(R.layout.game_view_popup_more, null)
        val popup = PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        popup.isFocusable = true
        popup.isOutsideTouchable = true
        val x = ScreenUtil.getScreenWidth() - ViewUtil.dp2px(99f)
        val y = ViewUtil.dp2px(68f)
        // Closes the popup before opening the instruction dialog, so the two never overlap.
        contentView.findViewById<TextView>(R.id.tv_explain).setOnClickListener {
            popup.dismiss()
            val instructionDialog = PlayInstructionDialog()
            instructionDialog.show(childFragmentManager)

        }
        popup.showAsDropDown(view5, x, -y)
    }
}
