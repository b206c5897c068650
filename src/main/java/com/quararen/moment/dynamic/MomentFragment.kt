/*
 * Hosts the moments section: a ViewPager of feed pages with a MagicIndicator tab bar, an operator
 * button and the pop_layout topic picker. The page set depends on the channel. The Baidu channel
 * gets two pages (topic, short video). An audit channel in review mode gets one topic page.
 * Otherwise there are four pages (follow, topic, new, short video), and tabTitles and pageList are
 * built in the same order. Page selection drives the operator button, the follow dot, the refresh
 * listener and DynamicPageVm.currentPage, while tab colors follow values posted to the
 * activity-scoped indicationColorLiveData. The IM listener is added in initData and removed in
 * onDestroy.
 */
package com.quararen.moment.dynamic

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.frame.mvvm.ViewModelFactory
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.moment.R
import com.quararen.moment.dynamic.page.MomentListFragment
import com.quararen.moment.dynamic.page.MomentVideoFragment
import com.quararen.moment.dynamic.page.MomentWithTabFragment
import com.quararen.prouter.PRouter
import com.quararen.ut.ViewUtil
import com.galmeto.base.BaseFragment
import com.galmeto.base.LazyFragmentAdapter
import com.galmeto.base.SimpleBaseFragment
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.ChannelUtil
import com.galmeto.base.utils.DarkModeManager
import com.galmeto.base.utils.StatusBarUtil
import com.galmeto.base.widget.ScaleTransitionPagerTitleView
import com.galmeto.im.MessageReceiver
import com.galmeto.im.msg.BaseCustomMessage
import com.galmeto.im.msg.TextMessage
import kotlinx.android.synthetic.main.moment_fragment.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class MomentFragment : SimpleBaseFragment() {
    /**
     * When true, the operator button stays visible and switches between the more and release
     * icons; when false, its visibility is toggled per page, and a click on the topic page opens
     * pop_layout directly instead of the operator popup.
     */
    private var showMoreOperator = false

    /**
     * Scoped to the activity, so it is shared with other fragments of that activity; it is null if
     * the fragment has no activity at first access, and lazy keeps that first result.
     */
    private val dynamicPageVm by lazy {
        activity?.let { ViewModelProviders.of(it).get(DynamicPageVm::class.java) }
    }

    /**
     * Scoped to this fragment and built through ViewModelFactory with the application and an empty
     * Bundle; here it only loads a topic picked in pop_layout.
     */
    private val topicDetailsVm by lazy {
        ViewModelProviders.of(this,ViewModelFactory(requireActivity().application, Bundle()))[TopicDetailsVm::class.java]
    }

    /**
     * Must stay index-aligned with pageList: the same channel checks pick the same number and
     * order of entries, since navigatorAdapter takes its count and labels from here while the
     * pager shows pageList.
     */
    private val tabTitles by lazy {
        if (ChannelUtil.isBaiduChannel()) {
            arrayOf("话题动态", "短视频")
        } else {
            if (ChannelUtil.isAuditChannel() && ConstantCacha.IS_REVIEW_ANCHOR) {
                arrayOf("动态")
            } else {
                arrayOf(
                    "关注",
                    "话题动态",
                    "最新动态",
                    "短视频"
                )
            }
        }
    }

    /**
     * Held as fields so pageList, setUserVisibleHint and the topic code all refer to the same
     * instances the pager shows.
     */
    private var videoFragment = MomentVideoFragment()
    private var topicFragment = MomentWithTabFragment()

    /**
     * Built on first use in initView; topicFragment sits at index 0 in the Baidu and audit cases
     * and at index 1 otherwise, which is the index initToolbar and onPageSelected treat as the
     * topic page.
     */
    private val pageList: List<BaseFragment<out BaseViewModel>> by lazy {
        if (ChannelUtil.isBaiduChannel()) {
            listOf(topicFragment, videoFragment)
        } else {
            if (ChannelUtil.isAuditChannel() && ConstantCacha.IS_REVIEW_ANCHOR){
                listOf(topicFragment)
            }else{
                val followFragment =
                    MomentListFragment.getMomentListFragment("follow")
                followFragment.setOnShowImListener {
                }

                listOf(
                    followFragment,
                    topicFragment,
                    MomentListFragment.getMomentListFragment("new"),
                    videoFragment
                )
            }

        }
    }

    /**
     * Shows the follow-tab dot when a custom IM message carries user action 70, except in the
     * Baidu channel, whose page set has no follow tab; text messages are ignored.
     */
    private var c2cMsgListener = object : MessageReceiver.C2cExtraMsgLister {
        override fun onCustomMessage(imMessage: BaseCustomMessage) {
            if (imMessage.getUserAction() == 70 && !ChannelUtil.isBaiduChannel()) {
                followNewDot?.visibility = View.VISIBLE
            }
        }

        override fun onTextMessage(imMessage: TextMessage) {
        }
    }

    /**
     * Observing with the fragment as owner stops updates once it is destroyed; each posted value
     * recolors every tab through updateTabColors.
     */
    override fun observeLiveData() {
        super.observeLiveData()
        dynamicPageVm?.indicationColorLiveData?.observe(this, Observer { color ->
            updateTabColors(color)
        })
    }

    /**
     * Filled by navigatorAdapter.getTitleView with one view per tab in tab order, so a list index
     * equals a tab index.
     */
    private val titleViews = ArrayList<ScaleTransitionPagerTitleView>()
    /**
     * 根据当前主题和position更新tab颜色.
     */
    private fun updateTabColors(position: Int?) {
        // The argument is the page value posted to indicationColorLiveData, not always a tab
        // index. Each title is first reset to its normal color, and then only the title whose
        // index matches the adjusted value gets the selected color; a null value leaves every tab
        // in normal color. Example, four-page order in light mode: value 1 keeps the light pair
        // and highlights tab 1.
        for ((i, titleView) in titleViews.withIndex()) {
            if (DarkModeManager.isDarkMode()) {
                titleView.setNormalColor(resources.getColor(R.color.color_15_text))
                titleView.setSelectedColor(resources.getColor(R.color.color_16_text))
                titleView.setTextColor(titleView.normalColor)
                // The Baidu channel posts this value on the four-page order, two higher (see
                // onPageSelected and postCurrentPage), so subtracting two restores the tab index.
                val position = if(ChannelUtil.isBaiduChannel()) position!!-2 else position
                if (position != null) {
                    if (i == position) {
                        titleView.setTextColor(titleView.selectedColor)
                    }
                }
            } else {
                // In light mode, value 3, the short-video page in both channels, switches every
                // tab to the dark-mode color pair.
                if (position != null && position == 3) {
                    titleView.setNormalColor(resources.getColor(R.color.color_15_text))
                    titleView.setSelectedColor(resources.getColor(R.color.color_16_text))
                } else {
                    titleView.setNormalColor(resources.getColor(R.color.color_17_text))
                    titleView.setSelectedColor(resources.getColor(R.color.color_18_text))
                }
                titleView.setTextColor(titleView.normalColor)
                // The Baidu value is shifted back to the tab index as in the dark-mode branch.
                val position = if(ChannelUtil.isBaiduChannel()) position?.minus(2) else position
                if (position != null) {
                    if (i == position) {
                        titleView.setTextColor(titleView.selectedColor)
                    }
                }
            }
        }
    }

    /**
     * Re-posts the pager's current item so every observer, updateTabColors included, recolors; it
     * does nothing while dynamicPageVm is null.
     */
    fun postCurrentPage(){
        val liveData = dynamicPageVm?.indicationColorLiveData
        if (liveData != null) {
            // In the Baidu channel the index is posted two higher, on the four-page order as the
            // page listener posts it, and updateTabColors subtracts two to get back the tab index.
            // Example: currentItem 1 posts 3, so tab 1 is highlighted.
            val currentPage = if(ChannelUtil.isBaiduChannel()) vpMomentPages.currentItem + 2 else vpMomentPages.currentItem
            liveData.value = currentPage
        }
    }

    /**
     * Supplies one scaled title per tab and the QiliaoIndicator to the CommonNavigator set up in
     * initView.
     */
    private val navigatorAdapter = object : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return tabTitles.size
        }

        override fun getTitleView(context: Context, i: Int): IPagerTitleView {
            val commonPagerTitleView = ScaleTransitionPagerTitleView(context)
            commonPagerTitleView.text = tabTitles[i]
            commonPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
            val padding = ViewUtil.dp2px(2f)
            commonPagerTitleView.setPadding(padding, 0, padding, 0)

            if (DarkModeManager.isDarkMode()) {
                commonPagerTitleView.setNormalColor(resources.getColor(R.color.color_15_text))
                commonPagerTitleView.setSelectedColor(resources.getColor(R.color.color_16_text))
            } else {
                commonPagerTitleView.setNormalColor(resources.getColor(R.color.color_17_text))
                commonPagerTitleView.setSelectedColor(resources.getColor(R.color.color_18_text))
            }
            // Each call appends, so index alignment with the tabs depends on initView clearing the
            // list before the navigator is attached.
            titleViews.add(commonPagerTitleView)

            // A tap selects the matching page and closes the topic picker if it is open.
            commonPagerTitleView.setOnClickListener {
                vpMomentPages.currentItem = i
                if(pop_layout != null) {
                    if (pop_layout!!.isShowing()) {
                        pop_layout!!.dismiss()
                    }
                }
            }
            return commonPagerTitleView
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            return QiliaoIndicator(context)
        }
    }

    override fun requestLayoutId() = R.layout.moment_fragment

    override fun initData(argments: Bundle?) {

        refreshOperatorForUser()

        MessageReceiver.getInstance().addC2cExtraMsgLister(c2cMsgListener)
    }

    override fun onDestroy() {
        super.onDestroy()

        MessageReceiver.getInstance().removeC2cExtraMsgLister(c2cMsgListener)
    }

    override fun initView(rootView: View?) {
        // 顶部状态栏padding
        initToolbar()

        // A limit equal to the page count keeps every page attached while switching tabs, instead
        // of destroying distant pages.
        vpMomentPages.offscreenPageLimit = pageList.size
        vpMomentPages.adapter = LazyFragmentAdapter(pageList,supportFM)
        val commonNavigator = CommonNavigator(context)
        commonNavigator.scrollPivotX = 0.7f
        // Cleared before the adapter is attached because getTitleView appends; if the view is
        // recreated without this, stale titles would stay ahead of the new ones and indices would
        // stop matching tabs.
        titleViews.clear()
        commonNavigator.adapter = navigatorAdapter
        miMomentTabs.navigator = commonNavigator
        // Binds the indicator to the pager, so swipes move the tab highlight and indicator with
        // the page.
        ViewPagerHelper.bind(miMomentTabs, vpMomentPages)
        vpMomentPages.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // The topic page is position 0 in the Baidu and audit cases and 1 otherwise, and the
            // operator button is tied to it.
            override fun onPageSelected(position: Int) {
                if (ChannelUtil.isBaiduChannel()) {
                    if (showMoreOperator) {
                        if (position == 0) {
                            imgOperator.setImageResource(R.drawable.moments_btn_icon_more)
                        } else {
                            imgOperator.setImageResource(R.drawable.moments_btn_icon_release)
                        }
                    } else {
                        if (position == 0) {
                            imgOperator.visibility = View.VISIBLE
                        } else {
                            imgOperator.visibility = View.GONE
                        }
                    }
                } else {
                    // The audit case has a single page, so without showMoreOperator the button
                    // simply stays visible.
                    if (ChannelUtil.isAuditChannel() && ConstantCacha.IS_REVIEW_ANCHOR) {
                        if (showMoreOperator) {
                            if (position == 0) {
                                imgOperator.setImageResource(R.drawable.moments_btn_icon_more)
                            } else {
                                imgOperator.setImageResource(R.drawable.moments_btn_icon_release)
                            }
                        } else {
                            imgOperator.visibility = View.VISIBLE
                        }
                    } else {
                        if (showMoreOperator) {
                            if (position == 1) {
                                imgOperator.setImageResource(R.drawable.moments_btn_icon_more)
                            } else {
                                imgOperator.setImageResource(R.drawable.moments_btn_icon_release)
                            }
                        } else {
                            if (position == 1) {
                                imgOperator.visibility = View.VISIBLE
                            } else {
                                imgOperator.visibility = View.GONE
                            }
                        }
                    }
                }

                // The follow page is index 0 in the four-page order, so selecting it clears the
                // dot set by c2cMsgListener.
                if (position == 0) {
                    // 点进去之后就消失
                    followNewDot.visibility = View.GONE
                }

                // Example: in the Baidu channel, position 1 (short video) gives 3, which shows
                // ivMask and enables refresh, while position 0 gives 2, which hides the mask and
                // disables refresh.
                val currentPage = if(ChannelUtil.isBaiduChannel()) position + 2 else position
                dynamicPageVm?.currentPage = currentPage
                // Refresh toggling and the mask are skipped until setRefreshListenerNonNull has
                // been called.
                if(refreshListener != null){
                    if(currentPage == 3){
                        ivMask.visibility = View.VISIBLE
                        refreshListener!!.setRefreshEnabled(true)
                    }else{
                        ivMask.visibility = View.GONE
                        refreshListener!!.setRefreshEnabled(false)
                    }
                }
            }
        })

        imgOperator.setOnClickListener { onOperatorClick(it) }
        initOperatorPopup()
        // The pager opens on the topic page; in the single-page audit case, ViewPager clamps item
        // 1 to the last page, 0.
        if(ChannelUtil.isBaiduChannel()){
            vpMomentPages.currentItem = 0
        }else{
            vpMomentPages.currentItem = 1
        }
    }

    /**
     * Uses the same topic-page index as onPageSelected. On the topic page, a click opens the
     * operator popup, or, while showMoreOperator is false, the topic picker preset with the name
     * saved for topicFragment's current sub-tab; nothing opens if no name is saved. On any other
     * page, it routes to the publish screen through ARouter and PRouter.
     */
    private fun onOperatorClick(view: View?) {
        if (ChannelUtil.isBaiduChannel()) {
            if (vpMomentPages.currentItem == 0) {
                if (showMoreOperator) {
                    showOperatorPopup(imgOperator)
                } else {
                    MomentTabState.tabNames.get(topicFragment.currentPage)?.let {
                        pop_layout.show(it)
                    }
                }
            } else {
                val postcard = ARouter.getInstance().build("/Moment/PublishUpdataActivity")
                PRouter.route(context, postcard)
            }
        } else {
            if (ChannelUtil.isAuditChannel() && ConstantCacha.IS_REVIEW_ANCHOR) {
                if (vpMomentPages.currentItem == 0) {
                    if (showMoreOperator) {
                        showOperatorPopup(imgOperator)
                    } else {
                        MomentTabState.tabNames.get(topicFragment.currentPage)?.let {
                            pop_layout.show(it)
                        }
                    }
                } else {
                    val postcard = ARouter.getInstance().build("/Moment/PublishUpdataActivity")
                    PRouter.route(context, postcard)
                }
            } else {
                if (vpMomentPages.currentItem == 1) {
                    if (showMoreOperator) {
                        showOperatorPopup(imgOperator)
                    } else {
                        MomentTabState.tabNames.get(topicFragment.currentPage)?.let {
                            pop_layout.show(it)
                        }
                    }
                } else {
                    val postcard = ARouter.getInstance().build("/Moment/PublishUpdataActivity")
                    PRouter.route(context, postcard)
                }
            }
        }
    }

    private fun initToolbar() {
        // Sizes the view_moment_status spacer to the status bar height on API 19 and up; on lower
        // levels the layout's own height is kept.
        if (Build.VERSION.SDK_INT >= 19) {
            val params = view_moment_status.layoutParams as RelativeLayout.LayoutParams
            params.height = StatusBarUtil.getStatusBarHeight(activity)
            view_moment_status.layoutParams = params
        }

        // A picked topic is first saved under topicFragment's current sub-tab. It is then handed
        // to that host's current child fragment, found at topicFragment's pageList index, and
        // finally loaded into topicDetailsVm.
        pop_layout.setOnTopicSelectedListener { text ->
            MomentTabState.tabNames.set(topicFragment.currentPage,text)

            if(ChannelUtil.isBaiduChannel()){
                if (pageList[0] is MomentWithTabFragment) {
                    (pageList[0] as MomentWithTabFragment).currentFragment?.setTopic(text)
                }
            }else {
                if (ChannelUtil.isAuditChannel() && ConstantCacha.IS_REVIEW_ANCHOR) {
                    if (pageList[0] is MomentWithTabFragment) {
                        (pageList[0] as MomentWithTabFragment).currentFragment?.setTopic(text)
                    }
                } else {
                    if (pageList[1] is MomentWithTabFragment) {
                        (pageList[1] as MomentWithTabFragment).currentFragment?.setTopic(text)
                    }
                }
            }

            topicDetailsVm.loadTopic(text)
        }
        // pop_layout receives this fragment's view lifecycle events.
        viewLifecycleOwner.lifecycle.addObserver(pop_layout)
    }

    /**
     * Returns null when the fragment has no view, instead of going through the synthetic
     * vpMomentPages accessor.
     */
    fun getViewPager(): ViewPager? {
        return view?.findViewById<ViewPager>(R.id.vpMomentPages)
    }

    /**
     * Set by the host; onPageSelected enables refresh only for page value 3, the short-video page.
     */
    var refreshListener:RefreshListener? = null

    fun setRefreshListenerNonNull(refreshListener: RefreshListener){
        this.refreshListener = refreshListener
    }

    private fun refreshOperatorForUser() {
        if (UserInfoManager.getUserInfo() != null) {
            view?.findViewById<View>(R.id.imgOperator)
        }
    }

    override fun onUserVisible() {

    }

    /**
     * When hidden, the short-video page is told it is hidden and the pager returns to the default
     * topic page. The findViewById check skips the pager step while no view exists, where
     * vpMomentPages could not be resolved. super runs last, after these steps.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (!isVisibleToUser) {
            videoFragment.setUserVisibleHint(isVisibleToUser)
            if (view?.findViewById<ViewPager>(R.id.vpMomentPages) != null) {
                if(ChannelUtil.isBaiduChannel()) {
                    vpMomentPages.currentItem = 0
                }else{
                    vpMomentPages.currentItem = 1
                }
            }
        } else {
            refreshOperatorForUser()
        }
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    var popupWindow:PopupWindow? = null
    var operatorView:View? = null

    private fun showOperatorPopup(view:View) {
        // Gravity.CENTER centers the popup in the anchor's window, and view.bottom is added as a
        // downward y offset from that center.
        popupWindow?.showAtLocation(view, Gravity.CENTER, 0, view.bottom)
    }

    /**
     * Inflated without a parent, so the root's layout params from XML are not applied. The
     * full-size popup is created only when none exists, and it is focusable, so outside touches
     * and the back key close it.
     */
    private fun initOperatorPopup() {
        operatorView = layoutInflater.inflate(R.layout.layout_operator, null)

        val llRelease = operatorView?.findViewById<LinearLayout>(R.id.llRelease)
        val llScreen = operatorView?.findViewById<LinearLayout>(R.id.llScreen)
        val conOut = operatorView?.findViewById<ConstraintLayout>(R.id.conOut)
        if (popupWindow == null) {
            popupWindow = PopupWindow(
                operatorView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true
            )
            popupWindow?.isOutsideTouchable = true
            popupWindow?.isTouchable = true
            if (popupWindow!!.isShowing) {
                popupWindow?.dismiss()
            }
        }

        // llRelease opens the publish screen, llScreen opens the topic picker, and conOut only
        // closes the popup; each handler dismisses the popup first.
        llRelease?.setOnClickListener { onReleaseClick(it) }
        llScreen?.setOnClickListener { onTopicDetailClick(it) }
        conOut?.setOnClickListener { onCancelClick(it) }
    }

    private fun onReleaseClick(view: View?) {
        popupWindow?.dismiss()
        val postcard = ARouter.getInstance().build("/Moment/PublishUpdataActivity")
        PRouter.route(context, postcard)
    }

    private fun onTopicDetailClick(view: View?) {
        popupWindow?.dismiss()

        MomentTabState.tabNames.get(topicFragment.currentPage)?.let {
            pop_layout.show(it)
        }
    }

    private fun onCancelClick(view: View?) {
        popupWindow?.dismiss()
    }

    /**
     * Implemented by the host to turn pull-to-refresh on or off as pages change.
     */
    interface RefreshListener{
        fun setRefreshEnabled(enabled:Boolean)
    }
}
