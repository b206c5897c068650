/*
 * Shows a tabbed pager of TopicDetailsFragment pages, one per topic after a fixed leading tab. The
 * topic list is requested from DynamicVm once, on the first onResume, and its observer builds
 * topicList, fragmentList, the pager adapter and the tab strip a single time, ignoring later
 * emissions. currentFragment follows the visible page through page-change events, tab clicks and
 * the top icon, which jumps to the first tab or, on the Baidu channel, may open the gold recharge
 * dialog.
 */
package com.quararen.moment.dynamic.page

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.quararen.moment.R
import com.quararen.moment.dynamic.DynamicVm
import com.quararen.moment.dynamic.MomentTabAdapter
import com.quararen.moment.dynamic.MomentTabState
import com.quararen.moment.dynamic.TopicDetailsFragment
import com.quararen.moment.dynamic.TopicDetailsVm
import com.galmeto.base.BaseFragment
import com.galmeto.base.LazyFragmentAdapter
import com.galmeto.base.bean.TopicBean
import com.galmeto.base.dialog.GoldChargeDialog
import com.galmeto.base.utils.ChannelUtil
import com.galmeto.base.utils.GoldAnchorHelper
import kotlinx.android.synthetic.main.fragment_momentwithtab.*

class MomentWithTabFragment : BaseFragment<DynamicVm>() {
    var pagerAdapter: LazyFragmentAdapter? = null
    var currentFragment: TopicDetailsFragment? = null
    var initialTab = 0
    private var dataRequested = false
    // Lazy because topicList is declared below and is still null while earlier initializers run;
    // it is first used in the observer, after the pager view exists.
    private val tabAdapterLazy: MomentTabAdapter by lazy {
        MomentTabAdapter(
            topicList,
            momentWithTabViewPager
        ).apply {
            selectListener = { }
            // Tab clicks set currentFragment directly as well as switching the page.
            clickListener = { position ->
                currentFragment = fragmentList[position]
                momentWithTabViewPager.currentItem = position
            }
        }
    }
    private val goldChargeDialog = GoldChargeDialog()
    private val topicList = ArrayList<TopicBean>()
    private val fragmentList = ArrayList<TopicDetailsFragment>()
    // Copied from initialTab at construction, so changing initialTab later does not change it.
    var currentPage = initialTab

    override fun requestLayoutId(): Int {
        return R.layout.fragment_momentwithtab
    }

    override fun initData(argments: Bundle?) {

    }

    override fun setViewData(viewCreate: Bundle?) {

    }

    override fun initView(view: View?) {
        momentWithTabViewPager.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                currentFragment = fragmentList[position]
                currentPage = position
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        ivTopIcon.setOnClickListener {
            (if (ChannelUtil.isBaiduChannel()) {
                // On the Baidu channel the recharge dialog may be shown instead of jumping to the first tab
                GoldAnchorHelper.checkBaiduShowRechargeDialog({
                    // fragmentList stays empty until the topic list arrives; the first page is
                    // used only once the tabs are built.
                    currentFragment = fragmentList.firstOrNull()
                    momentWithTabViewPager.currentItem = 0
                }, {
                    showGoldCharge()
                })

            } else {
                currentFragment = fragmentList.firstOrNull()
                momentWithTabViewPager.currentItem = 0
            })
        }
    }

    fun refresh() {

    }

    override fun onResume() {
        super.onResume()
        // The flag makes the load one-shot, so coming back to the fragment does not reload or
        // rebuild the tabs.
        if (!dataRequested) {
            dataRequested = true
            viewModel.loadTopicList()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        currentFragment = null
    }

    override fun observeLiveData() {
        viewModel.topicListLiveData.observe(this, {
            // Once tabs are built, later list emissions are dropped and the first fragments stay.
            if (topicList.isNotEmpty()) {
                return@observe
            }
            // The leading tab with TopicBean.topID goes before the server topics, so the pager has
            // at least one page and index 0 is valid even for an empty list.
            val tabBean = TopicBean()
            tabBean.setContent("精选")
            tabBean.setId(TopicBean.topID)
            topicList.add(tabBean)
            topicList.addAll(it)
            fragmentList.clear()
            val indexRange: IntRange = topicList.indices
            for (i in indexRange) {
                // Each tab index without an entry in MomentTabState.tabNames gets
                // TopicDetailsVm.defaultValue(); existing entries are kept.
                if (MomentTabState.tabNames[i] == null) {
                    MomentTabState.tabNames[i] = TopicDetailsVm.defaultValue()
                }
                fragmentList.add(TopicDetailsFragment.newInstance(topicList[i]))
            }
            // Keeps up to four pages on each side of the current one alive rather than destroyed.
            momentWithTabViewPager.offscreenPageLimit = 4
            // initialTab must be below topicList.size; with only the leading tab, any value above
            // 0 throws.
            currentFragment = fragmentList[initialTab]
            pagerAdapter = LazyFragmentAdapter(fragmentList, childFragmentManager)
            momentWithTabViewPager.adapter = pagerAdapter
            momentWithTabViewPager.currentItem = initialTab
            monWithTabMagicTab.setupWithViewPager(
                tabAdapterLazy, momentWithTabViewPager, initialTab
            )

        })
    }

    private fun showGoldCharge() {
        // Shows only when neither this dialog instance nor a fragment tagged GoldCharge is already
        // in supportFM.
        if (!goldChargeDialog.isAdded && supportFM.findFragmentByTag("GoldCharge") == null) {
            goldChargeDialog.show(supportFM, "GoldCharge")
        }
    }
}
