/*
 * Runs the hot tab of the home page: a two-column anchor grid whose header holds a banner,
 * shortcut entries, a text marquee and a new-recommendation strip. observeLiveData binds the view
 * model's streams to three HotAnchorAdapter instances (main list, top, bottom) and to the header
 * views, and initView wires clicks that either navigate through routers or call enterLiveRoom. The
 * click handlers set sourceType before entering a room, and gotoRoom reads it to build the room
 * list. On the Baidu channel, ConstantCacha.lockPosition is shared by the top-item click, the
 * unlock dialog and the unlock observers to run the gold-anchor unlock flow.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.adapter.HotAnchorAdapter
import com.talbevia.live.activity.main.homepage.adapter.IndicatorItemAdapter
import com.talbevia.live.activity.main.homepage.adapter.NewrecomAdapter
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ibanner.Banner
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.prouter.PRouterCallBack
import com.quararen.ut.ViewUtil
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.bean.HomeTextBean
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.GoldChargeDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.ThemeConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.ChannelUtil
import com.galmeto.base.widget.BannerMeHolderCreator
import com.galmeto.base.widget.TextMarView
import com.galmeto.module.entrance.RootFragment
import java.io.Serializable
import kotlin.random.Random
import kotlinx.android.synthetic.main.layout_refresh_hot_home.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import web.CommonWebActivity
import web.WebActivity

class HotHomePageFragment : BaseHomeSubPage<HomeSubPageViewModel>() {

    /**
     * Main grid adapter, created in createAdapter; it carries the header view and is the one
     * attached to recycler_view.
     */
    private lateinit var adapter: HotAnchorAdapter
    /**
     * Receives topLiveData, including blank LiveModel placeholders, so code that reads its data
     * must check host for null.
     */
    private lateinit var adapterTop: HotAnchorAdapter
    private lateinit var adapterBottom: HotAnchorAdapter
    /**
     * Typed as the base adapter but filled with a NewrecomAdapter in initView; its clicks set
     * sourceType to 1.
     */
    private lateinit var newrecomAdapter: BaseQuickAdapter<LiveModel, BaseViewHolder>

    private var switchView: View? = null
    private var banner: Banner? = null
    private var newrecomLayout: ConstraintLayout? = null
    /**
     * Which list the last entered room came from: 0 for top, bottom or main, 1 for new
     * recommendations; gotoRoom reads it.
     */
    private var sourceType = 0
    private var changeListener: ChangeListener? = null
    private var pageTag = ""

    /**
     * Remaining free gold-anchor unlocks; -1 until the first unlock-state result arrives, and any
     * value of 0 or less sends a locked click to the charge dialog.
     */
    private var unlockTimes: Int = -1

    /**
     * Backs the marquee; the click listener indexes it by the clicked position, so it is replaced
     * in place rather than reassigned.
     */
    private val marqueeList = mutableListOf<HomeTextBean>()
    /**
     * Kept as one instance so showGoldChargeDialog can check isAdded and avoid showing it twice.
     */
    private val goldChargeDialog = GoldChargeDialog()

    private lateinit var marqueeView: TextMarView<HomeTextBean>

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    override fun createAdapter(): BaseQuickAdapter<LiveModel, BaseViewHolder> {
        adapter = HotAnchorAdapter()
        return adapter
    }

    override fun observeLiveData() {
        super.observeLiveData()
        viewModel.run {
            // An empty list hides the banner; a null list leaves it unchanged because of the
            // list?.run guard.
            this.bannerLiveData.observe(this@HotHomePageFragment, { list ->
                list?.run {
                    if (this.isEmpty()) {
                        banner?.visibility = View.GONE
                    } else {
                        banner?.visibility = View.VISIBLE
                        banner?.setBannerData(this)
                    }
                }
            })

            shopSwitchLiveData.observe(this@HotHomePageFragment, { shop ->
                shop?.run {
                    // The switch view follows the shop switch flag each time the value arrives; a
                    // null value changes nothing.
                    switchView?.visibility = if (isSwitchs) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
            })

            topLiveData.observe(this@HotHomePageFragment, { list ->
                val top = mutableListOf<LiveModel>()
                // Baidu channel puts a blank LiveModel after the first two anchors; e.g. a list of
                // 5 becomes [a0, a1, blank, a2, a3, a4], and a list of 1 becomes [a0, blank]. The
                // gold-lock check in the top click relies on real anchors sitting at indexes 0 and
                // 1.
                if (ChannelUtil.isBaiduChannel()) {
                    list?.let {
                        if (it.size <= 2) {
                            top.addAll(it)
                            top.add(LiveModel())
                        } else {
                            top.addAll(it.subList(0, 2))
                            top.add(LiveModel())
                            top.addAll(it.subList(2, it.size))
                        }
                    }
                } else {
                    // Other channels put the blank item first, so a list of 3 becomes [blank, a0,
                    // a1, a2].
                    top.add(LiveModel())
                    LogUtil.debug("topLiveData--> ${list.size}")
                    list?.let { top.addAll(list) }
                }
                adapterTop.setNewData(top)
            })

            bottomLiveData.observe(this@HotHomePageFragment, {
                adapterBottom.setNewData(it)
            })

            // An empty list hides the strip, and nothing here makes it visible again.
            newrecomLiveData.observe(this@HotHomePageFragment, { list ->
                list?.run {
                    if (this.isEmpty()) {
                        newrecomLayout?.visibility = View.GONE
                    } else {
                        newrecomAdapter.setNewData(list)
                    }
                }
            })

            // Caches the recharge flag globally, then redraws the main grid, whose items can
            // depend on that flag.
            isRechargeLiveData.observe(this@HotHomePageFragment, { isReChargeModel ->
                isReChargeModel?.run {
                    ConstantCacha.isReCharge = this.isRecharge
                    adapter.notifyDataSetChanged()
                }
            })

            // textList!! throws if null arrives; the list is cleared and refilled before the
            // marquee restarts, so click indexes match what is shown.
            hometextLiveData.observe(this@HotHomePageFragment, { textList ->
                marqueeList.run {
                    clear()
                    addAll(textList!!)
                    marqueeView.initColor()
                    marqueeView.startWithList(marqueeList)
                }
            })

            // After an unlock, lockPosition is reset before reloading the state, so the state
            // observer below does not start another unlock for the same slot.
            unlockResultLiveData.observe(this@HotHomePageFragment, {
                ConstantCacha.lockPosition = -1
                viewModel.loadUnlockGoldAnchorState()
                viewModel.loadRecommendLiveData()
            })

            // Runs only while a lock click is pending (lockPosition 1 or 2): if hasLockNum is 2 it
            // just reloads recommendations, otherwise it unlocks the pending slot automatically
            // while unlocks remain.
            unlockGoldAnchorLiveData.observe(this@HotHomePageFragment, {
                unlockTimes = it.times
                val hasLockNum = it.hasLockNum
                if (ConstantCacha.lockPosition == 1 || ConstantCacha.lockPosition == 2) {
                    if (hasLockNum == 2) {
                        viewModel.loadRecommendLiveData()
                    } else if (unlockTimes > 0) {
                        viewModel.unlockGoldAnchor2(ConstantCacha.lockPosition)
                    }
                }
            })
        }
    }

    /**
     * Loads recommendations and broadcasts a refresh-start event over EventBus; refresh calls this
     * with null.
     */
    override fun lazyFetcher(savedInstanceState: Bundle?) {
        viewModel.loadRecommendLiveData()
        EventBus.getDefault().post(MessageEvent("START_REFRESH_LIVE"))
    }

    /**
     * Runs on every resume: the gold-anchor unlock state is reloaded only on the Baidu channel,
     * and the recharge check is skipped once the cached flag is already true.
     */
    override fun onResume() {
        super.onResume()

        if (ChannelUtil.isBaiduChannel()) {
            // 查询金主播解锁状态
            viewModel.loadUnlockGoldAnchorState()
        }

        if (!ConstantCacha.isReCharge) {
            viewModel.checkRecharge()
        }
        adapter.notifyDataSetChanged()
    }


    /**
     * Delivered only between registEventBus in onCreate and unregisterEventBus in onDestroy.
     */
    @Subscribe
    fun onEvent(messageEvent: MessageEvent) {
        if (messageEvent.message == "refresh") {
            viewModel.loadRecommendLiveData()
        } else if (messageEvent.message == "RANDOEM_ENTER_LIVING_OPENAUTUMN") {
            val allList = mutableListOf<LiveModel>()
            allList.addAll(adapterTop.data.filter {
                it.host != null//有主播信息的才是主播，过滤空的item
            }.toMutableList())
            allList.addAll(adapterBottom.data)
            allList.addAll(adapter.data)
            if (allList.isNotEmpty()) {
                // Set before enterLiveRoom so the flag is already on when the room opens.
                EnvironmentConfig.isOpenGoldAutumn = true
                val randomNum = Random.nextInt(0, allList.size)
                val liveModel = allList[randomNum]
                viewModel.enterLiveRoom(liveModel)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registEventBus(this)
    }

    override fun onDestroy() {
        unregisterEventBus(this)
        super.onDestroy()
    }

    /**
     * Public so an owner can resume or pause the top and bottom adapters; the main adapter is left
     * out of both.
     */
    fun resumeAdapters() {
        adapterBottom.resume()
        adapterTop.resume()
    }

    fun pauseAdapters() {
        adapterBottom.pause()
        adapterTop.pause()
    }

    /**
     * Always returns "rm", and the setter ignores what is assigned; gotoRoom uses the same "rm" as
     * its default fromType.
     */
    override var pageType: String
        get() = "rm"
        set(value) {}


    override fun requestLayoutId() = R.layout.layout_refresh_hot_home


    private val themeConfig = ThemeConfig()
    fun getThemeConfig(): ThemeConfig {
        return themeConfig
    }

    /**
     * Uses adapter, so createAdapter must already have run; the lateinit field throws otherwise.
     */
    override fun initView(rootView: View?) {
        super.initView(rootView)
        val lm: GridLayoutManager
        lm = GridLayoutManager(context, 2)
        recycler_view.layoutManager = lm
        // 设置header
        val layoutInflater = LayoutInflater.from(getContext())
        // Inflated with recycler_view as parent but not attached (false), because addHeaderView
        // adds it to the adapter later.
        val headView =
            layoutInflater.inflate(R.layout.layout_hot_page_header, recycler_view, false)

        // 设置点击事件
        bindHeaderClicks(headView)

        banner = headView.findViewById(R.id.bannerView)
        // The !! throws if the layout has no bannerView.
        banner!!.setIndicatorAdapter(IndicatorItemAdapter(mContext))

        banner?.let {
            var params = it.getIndicatorParams()
            params.bottomMargin = ViewUtil.dp2px(2F)
            it.setIndicatorParams(params)
        }
        newrecomLayout = headView.findViewById<View>(R.id.newrecomlayout) as ConstraintLayout

        marqueeView = headView.findViewById(R.id.marqueeView)

        // Only items with onclick == 1 and a non-empty href open a web page, and the click report
        // is sent without handling its result or error.
        marqueeView.setOnItemClickListener { i, view ->
            val textBean = marqueeList[i]
            if (textBean.onclick == 1) {
                if (!TextUtils.isEmpty(textBean.href)) {
                    val model = WebTransportModel()
                    model.url = textBean.href
                    model.title = textBean.title
                    WebActivity.start(getContext(), model)
                    val userReposity =
                        ReposityManager.getInstance().getReposity(UserReposity::class.java)
                    val id1 = textBean.id
                    userReposity.homeTextClick(id1).subscribe({ }, { })
                }
            }
        }


        // The background views are shown only when the theme is on; the scroll listener later
        // changes their alpha either way.
        if (ThemeConfig.isOpenTheme) {
            webp_back.setVisibility(View.VISIBLE)
            iv_back.setVisibility(View.VISIBLE)
            webp_back?.loadRes(R.drawable.hot_back)
            webp_back?.setAutoPlay(true)
        } else {
            webp_back.setVisibility(View.GONE)
            iv_back.setVisibility(View.GONE)
        }
        viewModel.loadShopSwitch()
        // The top and bottom adapters get layout modes 0 and 1 and the main adapter gets 2.
        val layoutManagerTop = GridLayoutManager(context, 2)
        adapterTop = HotAnchorAdapter()
        adapterTop.setLayoutMode(0)

        val layoutManagerBottom = GridLayoutManager(context, 2)
        adapterBottom = HotAnchorAdapter()
        adapterBottom.setLayoutMode(1)

        newrecomAdapter = NewrecomAdapter()
        banner?.setHolderCreator(BannerMeHolderCreator())

        // The header must be added before the adapter is bound to recycler_view.
        adapter.addHeaderView(headView)
        recycler_view.adapter = adapter
        adapter.bindToRecyclerView(recycler_view)
        adapter.setLayoutMode(2)
        recycler_view.addItemDecoration(MkfRoomFragment.GridItemDecoration())

        adapterTop.onLocationClick = {
            LogUtil.debug("llLocationllLocation")
            PRouter.navigate(context, "/main/NearbyActivity")
        }

        adapterTop.onRankClick = {
            val model = WebTransportModel()
            model.url = WebUrlConfig.RANKINGLIST
            model.title = "排行榜"
            WebActivity.start(context, model)
        }

        // Clicks on blank placeholders do nothing because they have no host. On the Baidu channel,
        // a gold anchor at index 0 or 1 clicked by a non-manager stores slot i+1 (1 or 2) in
        // lockPosition and shows the charge dialog when no unlocks remain, or the unlock dialog
        // otherwise. UserInfoManager.userInfo!! throws if no user is loaded.
        adapterTop.setOnItemClickListener { _, v, i ->
            val liveModel = adapterTop.data[i]
            if (liveModel.host != null) {
                sourceType = 0
                if (ChannelUtil.isBaiduChannel() && liveModel.isGold && !UserInfoManager.userInfo!!
                        .isManager && (i == 0 || i == 1)
                ) {
                    ConstantCacha.lockPosition = (i + 1)
                    if (unlockTimes <= 0) {
                        showGoldChargeDialog()
                    } else {
                        showUnlockDialog()
                    }
                } else {
                    // Any other click clears a pending lock slot so the unlock observers ignore
                    // it.
                    ConstantCacha.lockPosition = -1
                    viewModel.enterLiveRoom(liveModel)
                }
            }
        }

        adapterBottom.setOnItemClickListener { _, v, i ->
            val liveModel = adapterBottom.data[i]
            sourceType = 0
            viewModel.enterLiveRoom(liveModel)
        }

        newrecomAdapter.setOnItemClickListener { _, v, i ->
            val newrecom = newrecomAdapter.data[i]
            sourceType = 1
            viewModel.enterLiveRoom(newrecom)
            BuryPointHelper.buryStatistic(17)
        }

        // Registers the adapters on the fragment lifecycle so they get its events.
        lifecycle.addObserver(adapterTop)
        lifecycle.addObserver(adapterBottom)
        lifecycle.addObserver(adapter)



        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {}
            // Reports to refreshListener whether the top visible item is past position 0, then
            // fades the background. For example, a distance of 750 gives alpha 1 - 750/1500 = 0.5
            // and state 0. Past 1500, or when the first visible item is not position 0, alpha is 0
            // and state 1.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val lm1: RecyclerView.LayoutManager? = recyclerView.layoutManager
                val topView: View? = lm1?.getChildAt(0) //recyclerview可视范围顶部的条目

                topView?.let {
                    val position: Int? = recyclerView.layoutManager?.getPosition(topView)
                    refreshListener?.onTopChanged(
                        position == null || position != 0
                    )
                }

                val lm2: RecyclerView.LayoutManager? = recyclerView.layoutManager
                val its: View? = lm2?.getChildAt(0) // recyclerview可视范围顶部的条目

                its?.let {
                    val p: Int? = recyclerView.layoutManager?.getPosition(its)
                    refreshListener?.onTopChanged(
                        p == null || p != 0
                    )
                    val dis = scrollDistance(recyclerView)
                    if (dis <= 1500) {
                        // p!! is non-null here because getPosition returns an Int for an attached
                        // child.
                        if (p!! < 1) {
                            val alpha = 1 - dis / 1500.0f
                            iv_back.alpha = alpha
                            webp_back.alpha = alpha
                            getChangeListener()?.onStateChanged(0)
                        } else {
                            iv_back.alpha = 0f
                            webp_back.alpha = 0f
                            getChangeListener()?.onStateChanged(1)
                        }
                    } else {
                        iv_back.alpha = 0f
                        webp_back.alpha = 0f
                        getChangeListener()?.onStateChanged(1)
                    }
                }
            }

            /**
             * 获取滑动的距离
             * @param mRecyclerView view
             */
            fun scrollDistance(mRecyclerView: RecyclerView): Int {
                // GridLayoutManager extends LinearLayoutManager, so this branch runs for this
                // list. The value is an estimate that assumes every row has the first visible
                // row's height: position 0 with top at -300 gives 300.
                if (mRecyclerView.layoutManager != null && mRecyclerView.layoutManager is LinearLayoutManager) {
                    val layoutManager = mRecyclerView.layoutManager as LinearLayoutManager
                    val position = layoutManager.findFirstVisibleItemPosition()
                    val firstVisiableChildView = layoutManager.findViewByPosition(position)
                    val itemHeight = firstVisiableChildView!!.height
                    return position * itemHeight - firstVisiableChildView.top
                }
                return 0
            }
        })

        viewModel.loadHomeText()
    }

    /**
     * Each shortcut view in the header gets its own handler; a missing id would make findViewById
     * return null and the call after it fail.
     */
    private fun bindHeaderClicks(headView: View) {
        val rechargePage = headView.findViewById<View>(R.id.ll_recharge)
        val vipPage = headView.findViewById<View>(R.id.ll_vip)
        val guildPage = headView.findViewById<View>(R.id.ll_guild)
        val fansPage = headView.findViewById<View>(R.id.ll_fans)
        val messagePage = headView.findViewById<View>(R.id.ll_message)
        val searchPage = headView.findViewById<View>(R.id.ll_search)
        val achievementPage = headView.findViewById<View>(R.id.ll_achievement)
        val listPage = headView.findViewById<View>(R.id.ll_list)
        rechargePage.setOnClickListener { v: View -> onRechargeClick(v) }
        vipPage.setOnClickListener { v: View -> onVipClick(v) }
        guildPage.setOnClickListener { v: View -> onGuildClick(v) }
        fansPage.setOnClickListener { v: View -> onFansClick(v) }
        messagePage.setOnClickListener { v: View -> onMessageClick(v) }
        searchPage.setOnClickListener { v: View -> onSearchClick(v) }
        achievementPage.setOnClickListener { v: View -> onAchievementClick(v) }
        listPage.setOnClickListener { v: View -> onRankClick(v) }
    }

    /**
     * Opens the recharge web page with a query and a statistic type set before launch; nothing
     * happens when the fragment has no context.
     */
    private fun onRechargeClick(v: View) {
        val webTransportModel = WebTransportModel()
        BuryPointHelper.buryStatistic(53)
        webTransportModel.url = WebUrlConfig.PAY_PAL + "?type=4"
        webTransportModel.burType = 99
        webTransportModel.title = getString(R.string.title_recharge)
        context?.let { CommonWebActivity.launch(it, webTransportModel) }
    }

    /**
     * isPurchase is true only for a user with level above 0 whose isGetHonorCoin is true; the !!
     * throws if that flag is null then.
     */
    private fun onVipClick(v: View) {
        BuryPointHelper.buryStatistic(49)
        val userInfo: UserInfo? = UserInfoManager.userInfo
        val level = userInfo?.level
        var isPurchase = false
        if (level != null) {
            if (level!! > 0) {
                isPurchase = userInfo?.isGetHonorCoin!!
            }
        }
        openNobleActivity(isPurchase)
    }


    /**
     * Opens RootFragment inside a generic host activity by passing its class name.
     */
    private fun onGuildClick(v: View) {
        val postcard: Postcard? =
            ARouter.getInstance().build("/main/ShowFragmentActivity").withString("className", RootFragment::class.java.name)
        PRouter.navigateWithCallback(getContext(), postcard, null);
    }

    private fun onFansClick(v: View) {
        val postcard: Postcard? = ARouter.getInstance().build("/fan/fanGroup")
        PRouter.navigateWithCallback(getContext(), postcard, null);
    }

    private fun onMessageClick(v: View) {
        val postcard: Postcard? = ARouter.getInstance().build("/message/conversation")
        PRouter.navigateWithCallback(getContext(), postcard, null);
    }

    private fun onSearchClick(v: View) {
        PRouter.navigate(requireContext(), "/search/search")
    }

    /**
     * Sends the statistics call without handling its result, then navigates at once without
     * waiting for it.
     */
    private fun onAchievementClick(v: View) {
        val userReposity =
            ReposityManager.getInstance().getReposity(UserReposity::class.java)
        userReposity.liveListStatistics(
            UserInfoManager.userId, "3", "wdcj"
        ).subscribe({ }, { })
        PRouter.navigate(getContext(), "/userCenter/myAchievement")
    }

    /**
     * Does the same as adapterTop.onRankClick.
     */
    private fun onRankClick(v: View) {
        val model = WebTransportModel()
        model.url = WebUrlConfig.RANKINGLIST
        model.title = "排行榜"
        WebActivity.start(context, model)
    }


    /**
     * Both branches build the same route and statistic extras and differ only in pageVipLevel: 1
     * when isPurchase, 0 otherwise.
     */
    private fun openNobleActivity(isPurchase: Boolean) {
        var postcard: Postcard? = null
        postcard = if (isPurchase) {
            ARouter.getInstance().build("/userCenter/VipNobleActivity")
                .withInt("type", 5).withInt(
                    "pageVipLevel",
                    1
                )
                .withInt(
                    "bury_member_pay",
                    50
                ).withInt(
                    "bury_noble_pay",
                    51
                )
        } else {
            ARouter.getInstance().build("/userCenter/VipNobleActivity")
                .withInt("type", 5).withInt(
                    "pageVipLevel",
                    0
                )
                .withInt(
                    "bury_member_pay",
                    50
                ).withInt(
                    "bury_noble_pay",
                    51
                )
        }
        PRouter.navigate(getContext(), postcard);
    }

    override fun refresh() {
        lazyFetcher(null)
    }

    override fun onPageHide() {
    }

    fun setChangeListener(changeListener: ChangeListener?) {
        this.changeListener = changeListener
    }


    /**
     * With sourceType 0 the room list is top + bottom + main data, in that order, tagged "rm".
     * With 1 it is the new-recommendation data tagged "xr". Any other value sends an empty list.
     * The casts throw if the wrapped models do not implement Parcelable or Serializable.
     */
    override fun gotoRoom(data: HomeSubPageViewModel.EnterRoomWrap) {
        val roomList = mutableListOf<LiveModel>()
        var fromType = "rm"
        if (sourceType == 0) {
            roomList.addAll(adapterTop.data)
            roomList.addAll(adapterBottom.data)
            roomList.addAll(adapter.data)
        } else if (sourceType == 1) {
            roomList.addAll(newrecomAdapter.data)
            fromType = "xr"
        }

        val postcard: Postcard? = ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
            .withParcelable("liveModel", data.liveModel as Parcelable)
            .withSerializable("entenModel", data.entenModel as Serializable)
            .withSerializable("fromType", fromType as Serializable)
            .withSerializable("ROOM_LIST", roomList as Serializable)
        PRouter.navigateWithCallback(context, postcard, object : PRouterCallBack {
            override fun onRouteArrived() {
            }

            // Routing problems are only logged.
            override fun onRouteCallback(type: PRouterCallBack.TYPE?, log: String?) {
                LogUtil.e(log)
            }
        })
    }

    private fun showGoldChargeDialog() {
        // The tag lookup also catches a dialog left in the fragment manager under the same tag,
        // for example after recreation.
        if (!goldChargeDialog.isAdded && supportFM.findFragmentByTag("GoldCharge") == null) {
            goldChargeDialog.show(supportFM, "GoldCharge")
        }
    }

    private fun showUnlockDialog() {
        // 显示解锁弹窗框
        val unlockTipsDialog = CommonTipDialog.newInstance(
            "",
            "您可以免费解锁一个VIP主播，是否现在解锁？", true, "确定"
        )
        // Only the positive button acts: it unlocks the slot stored in lockPosition by the top
        // click; cancel and dismiss leave it set.
        unlockTipsDialog.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                viewModel.unlockGoldAnchor2(ConstantCacha.lockPosition)
            }

            override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {
            }

            override fun onDismiss(dialog: DialogFragment, any: Any) {
            }
        })
        unlockTipsDialog.show(supportFM)
    }

    fun getMarqueeList(): MutableList<HomeTextBean> {
        return marqueeList
    }

    fun getGoldChargeDialog(): GoldChargeDialog {
        return goldChargeDialog
    }

    /**
     * Receives the state from the scroll listener, the 0 or 1 documented below.
     */
    interface ChangeListener {
        /**
         * 0：列表位于顶部附近
         * 1：列表已滑离顶部
         *
         * @param state
         */
        fun onStateChanged(state: Int)
    }


    fun getChangeListener(): ChangeListener? {
        return changeListener
    }

    /**
     * Same as setChangeListener, but only accepts a non-null listener.
     */
    fun setChangeListenerChecked(changeListener: ChangeListener) {
        this.changeListener = changeListener
    }
}
