/*
 * Hosts the home screen: a ViewPager of five sub-pages under a tab strip, plus the search,
 * customer-service and rank icons, a sign-in view, a last-room card, a daily-draw image, a tourist
 * prompt and a new-account gift button. initData builds the page list that initView later hands to
 * the pager adapter and sizes the offscreen limit from, so the list must be filled before the view
 * is set up. Tapping the gift flows through goRoomViewModel, then enterRoomVm, and ends in
 * navigation to the viewer room screen. Selecting the fifth tab schedules InviteRunnable, which
 * shows an invite dialog at most once per calendar day by storing the date in the "invite"
 * preferences.
 */
package com.talbevia.live.activity.main.homepage

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.pages.BaseHomeSubPage
import com.talbevia.live.activity.main.homepage.pages.CYfRoomFragment
import com.talbevia.live.activity.main.homepage.pages.FocusonFragment
import com.talbevia.live.activity.main.homepage.pages.HomeSubPageViewModel
import com.talbevia.live.activity.main.homepage.pages.HotHomePageFragment
import com.talbevia.live.activity.main.homepage.pages.LTfRoomFragment
import com.talbevia.live.activity.main.homepage.pages.MkfRoomFragment
import com.talbevia.live.dialog.InviteFriendRoomDialog
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.json.JsonUtil
import com.quararen.logger.LogUtil
import com.quararen.moment.dynamic.QiliaoIndicator
import com.quararen.prouter.PRouter
import com.quararen.ut.MainThreadHelper
import com.quararen.ut.SpUtil
import com.quararen.ut.ViewUtil
import com.galmeto.base.BaseApplication
import com.galmeto.base.BaseFragment
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.bridge.IUserProvider
import com.galmeto.base.BaseGoRoomViewModel
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.ThemeConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.helper.UserStatusMonitor
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.DarkModeManager
import com.galmeto.base.utils.StatusBarUtil
import com.galmeto.base.utils.Utility
import com.galmeto.base.vm.GoRoomViewModel
import com.galmeto.base.widget.ScaleTransitionPagerTitleView
import com.galmeto.base.widget.SignView
import com.galmeto.customerservicemodule.CustomerserviceManager
import com.galmeto.live.room.dialog.WxBindWxDialog
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import kotlinx.android.synthetic.main.fragment_home.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import web.WebActivity
import web.WebDialogFragment

/**
 * Serves as the click listener for the three top icons and as the page-change listener of
 * vpHomePages; only page selection does any work.
 */
class HomeFragment : BaseFragment<HomeSubPageViewModel>(), View.OnClickListener,
        ViewPager.OnPageChangeListener {
    /**
     * Required by ViewPager.OnPageChangeListener; scroll state and scroll progress are ignored,
     * and all tab logic lives in onPageSelected.
     */
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Every sub-page's onTopChanged calls onRefresh on this listener through the object installed
     * in initData; setRefreshListener and registerRefreshListener both assign it.
     */
    private var refreshListener: RefreshListener? = null

    /**
     * Scoped to this fragment and created on first use, either by observeLiveData or by the gift
     * click that calls getSuitRoom.
     */
    private val goRoomViewModel by lazy {
        ViewModelProviders.of(this@HomeFragment)[GoRoomViewModel::class.java]
    }
    /**
     * Turns the room chosen by goRoomViewModel into an enter result, which the entenModelLiveData
     * observer then navigates with.
     */
    private val enterRoomVm by lazy {
        ViewModelProviders.of(this@HomeFragment)[BaseGoRoomViewModel::class.java]
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_home
    }


    /**
     * A single instance is kept so removeCallbacks can cancel exactly the runnable that was
     * posted.
     */
    private var inviteRunnable = InviteRunnable()
    /**
     * True while an invite check is scheduled but has not run; onResume reposts the runnable when
     * this is set, because onPause removed it.
     */
    private var invitePending = false
    val themeConfig = ThemeConfig()
    /**
     * Order must match the order of pages in initData: index 0 is the hot page and index 4 is
     * makeFriendsFragment, the page whose selection drives the invite logic.
     */
    private var tabTitles = arrayOf("热门", "聊天", "才艺", "关注", "交友")
    /**
     * Assigned in initData; refreshHotPage and reloadHotPage throw if called before that.
     */
    lateinit var hotHomePageFragment: HotHomePageFragment
    lateinit var makeFriendsFragment: MkfRoomFragment


    /**
     * Every path reports the page's pageType with "1" and recolors the tabs. On tab 4 with an
     * active invite in the login model, it returns without scheduling. On tab 4 without one, it
     * schedules the invite check if the stored open date differs from today. Any other tab cancels
     * a pending check.
     */
    override fun onPageSelected(position: Int) {
        if (position == 4) {
            // Needs a login model, since each !! throws when getLoginModel returns null. The
            // invite counts only with a non-empty auid other than "0" and is_jylive equal to 1.
            if (UserInfoManager.getLoginModel()!!.jyInviteInfo != null && !TextUtils.isEmpty(UserInfoManager.getLoginModel()!!.jyInviteInfo.auid) && !UserInfoManager.getLoginModel()!!.jyInviteInfo.auid.equals("0") && UserInfoManager.getLoginModel()!!.jyInviteInfo.is_jylive == 1) {
                viewModel.reportLiveListStatistics(pages[position].pageType, "1")
                updateTabColors()
                return
            } else if (SpUtil.getInstance("invite").getString("openTime", "2019-11-28") != SimpleDateFormat("yyyy-MM-dd").format(Date())) {
                invitePending = true
                // The runnable checks the tab and the date again after the 3000 ms delay, so a
                // quick tab change or a dialog already shown today suppresses it.
                MainThreadHelper.postDelayed(inviteRunnable, 3000)
            }
        } else {
            invitePending = false
            MainThreadHelper.removeCallbacks(inviteRunnable)
        }
        viewModel.reportLiveListStatistics(pages[position].pageType, "1")
        updateTabColors()
    }

    /**
     * invitePending is left as it is, so returning to the screen restarts a full 3 s wait instead
     * of resuming the old one.
     */
    override fun onPause() {
        super.onPause()
        MainThreadHelper.removeCallbacks(inviteRunnable)
    }

    /**
     * Filled in tab order by initData; CommonPagerAdapter and refreshCurrentPage index into this
     * same list.
     */
    private var pages = ArrayList<BaseHomeSubPage<*>>()
    /**
     * Written only by the hot page's state callback, which passes its state value straight
     * through.
     */
    var selectedTab = 1
    /**
     * Registered in initView and released in onDestroy; only an account switch acts, by reloading
     * the Wx config.
     */
    private val userSTatusMonitor = object : UserStatusMonitor.UserStatusListener {
        override fun onLogin(loginModel: LoginModel) {
        }

        override fun onLoginOut() {
        }

        override fun onSwitch(loginData: LoginModel) {
            viewModel.loadWxConfig()
        }
    }

    override fun observeLiveData() {
        // A null emission throws because of it!!. The daily-draw image is set up only when
        // isShowDailyDraw is true and is hidden otherwise.
        viewModel.configLiveModel.observe(this, Observer {
            it!!.let {
                if (it.isShowDailyDraw) {
                    showDailyDraw()
                } else {
                    mainWebpView.visibility = View.GONE
                }
            }
        })

        enterRoomVm.entenModelLiveData.observe(this, Observer {
            it?.run {
                val listModels = ArrayList<LiveModel>()

                // The room list extra is always sent as a new empty list, next to the chosen
                // liveModel and entenModel.
                PRouter.navigateWithCallback(requireContext(),
                        ARouter.getInstance()
                                .build("/liveroom/ViewerLiveRoomActivity")
                                .withParcelable("liveModel", this.liveModel)
                                .withSerializable("entenModel", this.entenModel)
                                .withSerializable("ROOM_LIST", listModels),
                        null)
            }

        })


        // Second link of the gift-button chain: a room list from getSuitRoom is handed to
        // enterRoomVm, whose result the observer above navigates with.
        goRoomViewModel.liveRoomListLiveData.observe(this, Observer {
            it?.run {
                enterRoomVm.startEnterRoom(this)
            }
        })

        // The tourist prompt shows only when the global tourist-tips flag is on and the user has
        // is_tourist equal to 1; null emissions leave its visibility unchanged.
        viewModel.userInfoLiveData.observe(this, Observer {
            if (it != null) {
                if (ConstantCacha.isTouristLoginTips && it.is_tourist == 1) {
                    pre_tourist.visibility = View.VISIBLE
                } else {
                    pre_tourist.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Opens the sign-in web page in a dialog on the child fragment manager; signView's openSignWeb
     * callback calls it.
     */
    fun showSignInDialog() {
        val webModel = WebTransportModel().apply {
            url = WebUrlConfig.SIGN_IN
        }
        WebDialogFragment.newInstance().run {
            setWebTransportModel(webModel)
            show(this@HomeFragment.childFragmentManager)
        }
    }

    /**
     * Keeps the hot and make-friends pages as fields, because other methods call refresh and
     * getRandomLive on them directly.
     */
    override fun initData(argments: Bundle?) {
        hotHomePageFragment = HotHomePageFragment()
        makeFriendsFragment = MkfRoomFragment()

        pages.add(hotHomePageFragment)
        pages.add(LTfRoomFragment())
        pages.add(CYfRoomFragment())
        pages.add(FocusonFragment())
        pages.add(makeFriendsFragment)

        // Each page forwards its top-changed state as onRefresh, so refreshListener must be set
        // before any page reports; otherwise the !! throws.
        pages.forEach {
            if (it is BaseHomeSubPage<*>) {
                it.setRefreshListenerNotNull(object : BaseHomeSubPage.RefreshListener {
                    override fun onTopChanged(top: Boolean) {
                        refreshListener!!.onRefresh(top)
                    }

                })
            }
        }
        // Both branches recolor the tabs in the same way, so the reported state only changes
        // selectedTab.
        hotHomePageFragment.setChangeListenerChecked(object : HotHomePageFragment.ChangeListener {
            override fun onStateChanged(state: Int) {
                selectedTab = state
                if (state == 0) {
                        updateTabColors()
          }
        else {
                    updateTabColors()
                }
            }
        })
        // Tapping the sign view opens the sign-in dialog; when signing ends, the user config is
        // reloaded.
        signView.onCallback = object : SignView.CallBackSign {
            override fun openSignWeb() {
                showSignInDialog()
            }

            override fun signOver() {
                viewModel.loadUserConfig()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The last room is stored as JSON under "room" in the "lastliveRoome" preferences; the
        // card stays hidden when that string is empty or isShow is false.
        val lastLiveStr = SpUtil.getInstance("lastliveRoome").getString("room", "")
        val isShow = SpUtil.getInstance("lastliveRoome").getBoolean("isShow", true)

        LogUtil.d("lastLive $lastLiveStr")
        if (TextUtils.isEmpty(lastLiveStr) || !isShow) {
            lastLiverRoom.visibility = View.GONE
        } else {
            val liveModel = JsonUtil.fromJson(lastLiveStr, LiveModel::class.java)
            lastLiverRoom.bindLiveRoom(liveModel, supportFM)
            // The card is bound at once but only shown 300 ms later.
            lastLiverRoom.postDelayed({
                lastLiverRoom.visibility = View.VISIBLE
            }, 300)
        }
        signView.refresh()
        viewModel.loadUserInfo()
        // Reposts the invite check that onPause cancelled, again with the full 3000 ms delay.
        if (invitePending) {
            MainThreadHelper.postDelayed(inviteRunnable, 3000)
        }
    }

    fun refreshHotPage() {
        hotHomePageFragment.refresh()
    }

    /**
     * Does the same as refreshHotPage.
     */
    fun reloadHotPage() {
        hotHomePageFragment.refresh()
    }

    fun setRefreshListener(listener: RefreshListener?) {
        this.refreshListener = listener
    }

    fun getRefreshListener(): RefreshListener? {
        return refreshListener
    }

    interface RefreshListener {
        fun onRefresh(refresh: Boolean)
    }

    /**
     * Same effect as setRefreshListener, but it does not accept null.
     */
    fun registerRefreshListener(refreshListener: RefreshListener) {
        this.refreshListener = refreshListener
    }

    /**
     * Reads pages to size and fill the pager, so initData must already have run. Setting
     * offscreenPageLimit to the page count keeps all five pages alive once created. The adapter
     * and navigator are set before ViewPagerHelper.bind links the tab strip to the pager.
     */
    override fun initView(rootView: View?) {
        lifecycle.addObserver(pre_add)
        adjustStatusBarHeight()
        pre_add.setUid(UserInfoManager.getUserId().toString())
        vpHomePages.offscreenPageLimit = pages.size
        val adapter = CommonPagerAdapter(pages, supportFM)
        vpHomePages.adapter = adapter
        setupTabNavigator()
        ViewPagerHelper.bind(miHomeTabs, vpHomePages)
        vpHomePages.addOnPageChangeListener(this)
        // Tourists get the Wx bind dialog; other users trigger getSuitRoom, which starts the
        // room-entry chain watched in observeLiveData.
        lottieNewAccountGift.setOnClickListener {
            val userInfo = UserInfoManager.getUserInfo()

            if (userInfo?.is_tourist == 1) {
                WxBindWxDialog().show(parentFragmentManager, "wx")
            } else {
                goRoomViewModel.getSuitRoom()
            }
        }

        viewModel.loadWxConfig()

        // Registered here with true and released in onDestroy by the same call with false.
        UserStatusMonitor
                .register(userSTatusMonitor, true)

        // The router service is cast to IUserProvider, so a service of another type makes the
        // click throw.
        pre_tourist.setOnClickListener {
            val dialogFragment = PRouter.getService("/userCenter/WxChatBindDialog") as IUserProvider
            dialogFragment.newWxBindDialog().show(childFragmentManager)

        }
    }

    /**
     * Sizes the spacer view to the system status bar height on API 19 and above; on older versions
     * it keeps its layout height.
     */
    private fun adjustStatusBarHeight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val layoutParams =
                    view_home_status.layoutParams as RelativeLayout.LayoutParams
            layoutParams.height = StatusBarUtil.getStatusBarHeight(activity)
            view_home_status.layoutParams = layoutParams
        }
    }

    /**
     * commonNavigatorAdapter is a property initialized when the fragment is built, so it already
     * exists here; the 0.7 pivot sets where the selected tab sits when the strip scrolls.
     */
    fun setupTabNavigator() {
        val navigator = CommonNavigator(context)
        navigator.scrollPivotX = 0.7f
        navigator.adapter = commonNavigatorAdapter
        miHomeTabs.navigator = navigator
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        ivSearch.setOnClickListener(this)
        ivService.setOnClickListener(this)
        ivRank.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v) {
            ivSearch -> {

                // While isXBCharge is set and isReCharge is not, the search icon shows the
                // first-charge dialog instead of opening search.
                if (ConstantCacha.isXBCharge && !ConstantCacha.isReCharge)
                    FirstChargeDialog().show(childFragmentManager)
                else
                    PRouter.navigate(requireContext(), "/search/search")
            }
            ivService -> {
                // Fire-and-forget statistics report; the empty subscribe callbacks ignore both
                // result and error, and customer service opens whatever happens.
                ReposityManager.getInstance().getReposity(UserReposity::class.java).liveListStatistics(
                        UserInfoManager.getUserId(), "3", "lxkf"
                )
                        .subscribe({ }, { })
                val userInfo = UserInfoManager.getUserInfo()
                // Passes user uid, nickname and avatar (null when there is no user info), plus
                // device brand and build version and app id with channel text.
                CustomerserviceManager.getInstance()
                    .openCustomerService(context?.applicationContext,
                            userInfo?.uid,
                            userInfo?.nickname,
                            userInfo?.avatar,
                            "",
                            "官方客服",
                            Utility.getPhoneBrand() + Utility.getBuildVersion(),
                            "平台 " + BaseApplication.appId + "渠道 " + BaseApplication.chanic)
            }
            ivRank -> {
                WebTransportModel().apply {
                    url = WebUrlConfig.RANKINGLIST
                    title = "排行榜"
                    WebActivity.start(context, this)
                }
            }
        }
    }


    /**
     * Filled by getTitleView in index order; updateTabColors treats a view's position in this list
     * as its tab index.
     */
    var titleViews = ArrayList<ScaleTransitionPagerTitleView>()

    private val commonNavigatorAdapter = object : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return tabTitles.size
        }

        // Each title gets 22 dp text and 3 dp horizontal padding, and tapping it selects page i in
        // vpHomePages.
        override fun getTitleView(context: Context, i: Int): IPagerTitleView {
            val titleView = ScaleTransitionPagerTitleView(context)
            titleView.text = tabTitles[i]
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f)
            val padding = ViewUtil.dp2px(3f)
            titleView.setPadding(padding, 0, padding, 0)
            LogUtil.d("getTitleView indexv--> $i")
            titleViews.add(titleView)
            titleView.setNormalColor(resources.getColor(R.color.color_9B9B9B))
            titleView.setSelectedColor(resources.getColor(R.color.color_dark))
            titleView.setOnClickListener { vpHomePages.currentItem = i }
            return titleView
        }

        // The indicator line is 1 dp high and drawn with a Y offset of -20 dp.
        override fun getIndicator(context: Context): IPagerIndicator {
            val indicator = QiliaoIndicator(context)
            indicator.setMode(2)
            indicator.setLineHeight(UIUtil.dip2px(context, 1.0))
            indicator.setYOffset(UIUtil.dip2px(context, -20.0).toFloat())
            return indicator
        }
    }

    /**
     * Returns early when ivSearch is null, meaning no view is bound. Example: currentItem 2 in
     * light mode gives title 2 color_dark and the others color_9B9B9B; dark mode uses the two
     * night colors. Normal and selected colors are reset too, so later scroll transitions use the
     * current mode.
     */
    fun updateTabColors() {
        if (ivSearch == null) return
        ivSearch.setImageResource(themeConfig.searchIcon)
        val currentItem = vpHomePages.currentItem
        titleViews.forEach {
            if (titleViews.indexOf(it) == currentItem) {
                if (DarkModeManager.isDarkMode()) {
                    it.setTextColor(resources!!.getColor(R.color.color_13_text_night))
                } else
                    it.setTextColor(resources!!.getColor(R.color.color_dark))
            } else {
                if (DarkModeManager.isDarkMode()) {
                    it.setTextColor(resources!!.getColor(R.color.color_12_text_night))
                } else
                    it.setTextColor(resources!!.getColor(R.color.color_9B9B9B))
            }
            if (DarkModeManager.isDarkMode()) {
                it.setNormalColor(resources!!.getColor(R.color.color_12_text_night))
                it.setSelectedColor(resources!!.getColor(R.color.color_13_text_night))
            } else {
                it.setNormalColor(resources!!.getColor(R.color.color_9B9B9B))
                it.setSelectedColor(resources!!.getColor(R.color.color_dark))
            }
        }
    }

    fun refreshCurrentPage() {
        // A null pager gives -1 and nothing is refreshed; otherwise the page at the same index in
        // pages is refreshed.
        val currentPageId = vpHomePages?.currentItem ?: -1
        if (currentPageId >= 0) {
            pages[currentPageId].refresh()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregisterEventBus in onDestroy; both onEvent and refreshLast receive
        // MessageEvent.
        registEventBus(this)
    }

    /**
     * No thread mode is given, so EventBus delivers this on the posting thread. "GO_TO_HOT"
     * selects tab 0, which also runs onPageSelected.
     */
    @Subscribe
    fun onEvent(messageEvent: MessageEvent) {
        if (messageEvent.message == "BIND_SUCCESS_REFRESH_WEB") {
            viewModel.loadUserInfo()
        } else if (messageEvent.message == "GO_TO_HOT") {
            vpHomePages.currentItem = 0
        }
    }

    fun refreshData() {
        viewModel.loadUserInfo()
    }

    override fun onDestroy() {
        unregisterEventBus(this)
        // signView's timer is stopped only while the view reference is non-null.
        if (signView != null) {
            signView.stopTimer()
        }
        UserStatusMonitor
                .register(userSTatusMonitor, false)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread; the last-room card refreshes only while it is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshLast(messageEvent: MessageEvent) {
        if (messageEvent.message.equals("START_REFRESH_LIVE")) {
            LogUtil.d("refresh_last")
            if (lastLiverRoom.isShown) {
                lastLiverRoom.refreshLiveRoom()
            }
        }
    }


    /**
     * Each call reports the "mrhl" statistic with type "2". The image autoplays, and tapping it
     * records bury point 18 and opens the flower-draw page with burType 18.
     */
    fun showDailyDraw() {
        LogUtil.d("refresh_DAILY_DRAW")
        mainWebpView.loadRes(R.drawable.day_lucy)
        mainWebpView.setAutoPlay(true)
        mainWebpView.setOnClickListener {
            BuryPointHelper.buryStatistic(18)
            val webTransportModel = WebTransportModel()
            webTransportModel.url = WebUrlConfig.FLOWER_DRAW
            webTransportModel.burType = 18
            WebDialogFragment.newInstance().run {
                setWebTransportModel(webTransportModel)
                show(this@HomeFragment.childFragmentManager)
            }
        }
        ReposityManager.getInstance().getReposity(UserReposity::class.java)
                .liveListStatistics(UserInfoManager.getUserId(), "2", "mrhl")
                .subscribe({ }, { })
    }


    /**
     * Tab colors are refreshed only when the fragment becomes visible, before the base class
     * records the new hint.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {

        if (isVisibleToUser) {

            updateTabColors()
        }
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * 显示新人礼物
     */
    private fun playNewAccountAnimation(view: LottieAnimationView, show: Boolean) {
        // Shows and loops the Lottie animation from the newaccount assets when show is true;
        // otherwise it hides the view and cancels the animation.
        if (show) {
            view.visibility = View.VISIBLE
            view.setImageAssetsFolder("newaccount")
            view.setAnimation("newaccount.json")
            view.loop(true)
            view.playAnimation()
        } else {
            view.visibility = View.GONE
            view.cancelAnimation()
        }
    }

    fun onReady() {
    }

    /** the home pages show that a refresh runs */
    fun showRefreshing() = BaseHomeSubPage.setRefreshing(true)

    /**
     * Calls setRefreshing on BaseHomeSubPage itself rather than on a page instance, just as
     * showRefreshing does.
     */
    fun hideRefreshing() = BaseHomeSubPage.setRefreshing(false)

    /**
     * 停留在第5个标签页时，每天最多弹一次邀请好友进房弹窗
     */
    inner class InviteRunnable : Runnable {
        // Clears invitePending first, so onResume does not post it again. It acts only when tab 4
        // is still selected and the fragment is resumed.
        override fun run() {
            invitePending = false
            if (vpHomePages.currentItem == 4 && isResumed) {
                var openCount = SpUtil.getInstance("invite").getString("openTime", "2019-11-28")
                val dateToStr = SimpleDateFormat("yyyy-MM-dd").format(Date())
                if (openCount == dateToStr) {
                    return
                }

                // When getRandomLive returns null, no dialog is shown and the date is not stored,
                // so a later selection of tab 4 can try again the same day.
                val ids = makeFriendsFragment.getRandomLive()
                if (ids != null) {
                    // The date is stored before the dialog is shown, so any later run that day
                    // returns at the date check.
                    SpUtil.getInstance("invite").putString("openTime", dateToStr)
                    val dialog = InviteFriendRoomDialog()
                    dialog.liveModel = ids
                    dialog.show(supportFM)
                } else {
                    return
                }
            }

        }
    }



}
