/*
 * Lists LiveModel items in a three-column grid, loaded by viewModel.loadGuanzhuList and returned
 * through followPlayingLiveData on success or anchorErrorLiveData on failure. observeLiveData
 * passes both results to a SmartRefreshHelper, which also reruns the load on pull-to-refresh.
 * createAdapter must run before initView, because initView's click listener and the helper use the
 * adapter field that createAdapter assigns. Tapping an item whose online_live is "1" enters its
 * live room unless a first-charge dialog intercepts, and any other item opens the host's user home
 * page. Scroll stops tell refreshListener whether the list is away from its top.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.adapter.FocusonAdapter
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.ut.ViewUtil
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.CommonEmptyView
import com.galmeto.base.widget.LoadingDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.EventBus

class FocusonFragment : BaseHomeSubPage<HomeSubPageViewModel>() {

    /**
     * Assigned only in createAdapter; any use before that call throws, since the field is
     * lateinit.
     */
    private lateinit var adapter: BaseQuickAdapter<LiveModel, BaseViewHolder>
    /**
     * Built in initView; the observers in observeLiveData use it, so a result arriving before
     * initView has run would throw.
     */
    private lateinit var smartRefreshHelper: SmartRefreshHelper<LiveModel>
    /**
     * Cleared by whichever result arrives first, success or error, so the loading dialog is
     * cancelled only once.
     */
    private var firstLoad = true

    override fun createAdapter(): BaseQuickAdapter<LiveModel, BaseViewHolder> {
        adapter = FocusonAdapter()
        return adapter
    }

    /**
     * Always returns "gz"; the setter ignores any value assigned to it.
     */
    override var pageType: String
        get() = "gz"
        set(value) {}

    override fun lazyFetcher(savedInstanceState: Bundle?) {
        viewModel.loadGuanzhuList()
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    /**
     * Every cell gets half of the 8dp gap on its left and right, 7dp above and 8dp below. For
     * example, two neighbouring cells each add 4dp, which leaves 8dp between columns. position % 3
     * picks the column, but each branch applies the same offsets.
     */
    class FoucusonItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val params = view.layoutParams as RecyclerView.LayoutParams
            val position = params.viewLayoutPosition
            val postion = position % 3

            val vMargin0 = ViewUtil.dp2px(8f)
            val vMargin1 = ViewUtil.dp2px(7f)
            val vMargin2 = ViewUtil.dp2px(8f)
            when (postion) {
                0 -> outRect.set(vMargin0 / 2, vMargin1, vMargin0 / 2, vMargin2)
                1 -> outRect.set(vMargin0 / 2, vMargin1, vMargin0 / 2, vMargin2)
                else -> outRect.set(vMargin0 / 2, vMargin1, vMargin0 / 2, vMargin2)
            }
        }
    }

    override fun initView(rootView: View?) {
        prepareView()
        adapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            val liveModel = this.adapter.data[position]
            if (liveModel.online_live.equals("1")) {
                // Only when isXBCharge is set and isReCharge is not: a non-manager user tapping
                // position 0 or 1 sees FirstChargeDialog instead of entering the room. getUserInfo
                // is force-unwrapped, so a null user throws here.
                if (ConstantCacha.isXBCharge && !ConstantCacha.isReCharge) {
                    var userInfo: UserInfo = UserInfoManager.getUserInfo()!!
                    if (!userInfo.isManager()) {
                        if (position  == 0 || position == 1) {
                            FirstChargeDialog().show(supportFM!!)
                            return@setOnItemClickListener
                        }
                    }
                }
                viewModel.enterLiveRoom(liveModel)
            } else {
                // The uid goes through Integer.parseInt, so a host uid that is not numeric throws
                // NumberFormatException.
                PRouter.navigate(
                    context, ARouter.getInstance()
                        .build("/userCenter/userHome")
                        .withInt("uid", Integer.parseInt(liveModel.host.uid))
                )
            }
        }
        // Starts a load here as well as in lazyFetcher.
        viewModel.loadGuanzhuList()
        val layoutManager = androidx.recyclerview.widget.GridLayoutManager(this.context, 3)
        view!!.findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        view!!.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
        view!!.findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(FoucusonItemDecoration())
        // Clears the empty view before inflating focus_empty into it. Because inflate is given a
        // parent, it returns that CommonEmptyView, and the button lookup below searches inside it.
        view!!.findViewById<CommonEmptyView>(R.id.emptyView).removeAllViews()
        val emptyPageView = LayoutInflater.from(this@FocusonFragment.context)
            .inflate(R.layout.focus_empty, view?.findViewById<CommonEmptyView>(R.id.emptyView));
        // The trailing lambda reruns the list load when the helper asks for a refresh.
        smartRefreshHelper = SmartRefreshHelper(
            adapter,
            view?.findViewById<RecyclerView>(R.id.recycler_view)!!,
            view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!,
            view?.findViewById<CommonEmptyView>(R.id.emptyView),
            0,
            0,
            false
        ) { viewModel.loadGuanzhuList() }
        // The empty page's button posts "GO_TO_HOT" on the default EventBus for whatever
        // subscriber handles it.
        emptyPageView.findViewById<Button>(R.id.bt_focus_gotohot).setOnClickListener {
            EventBus.getDefault().post(MessageEvent("GO_TO_HOT"))
        }
        view!!.findViewById<RecyclerView>(R.id.recycler_view).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // When scrolling stops or settles, finds the adapter position of the first
                // laid-out child. The listener gets false only when that child is item 0. If there
                // is no child or refreshListener is null, nothing is reported.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                    || newState == RecyclerView.SCROLL_STATE_SETTLING
                ) {
                    var view = recyclerView?.layoutManager?.getChildAt(0)
                    if (view != null) {
                        // true unless the first child is known to be the item at position 0
                        refreshListener?.onTopChanged(recyclerView?.layoutManager?.getPosition(view) != 0)
                    }
                }
            }
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            }
        })
    }

    override fun onPageShown() {
    }

    override fun observeLiveData() {
        super.observeLiveData()
        // On success, hands the list to the helper and dismisses the first-load dialog. If a
        // refresh is in progress, it scrolls back to the top and clears the flag, then posts
        // "stopRotation".
        viewModel.followPlayingLiveData.observe(this@FocusonFragment, {
            smartRefreshHelper.onFetchDataFinish(it)
            LogUtil.debug("关注1-->" + it?.size)
            if (firstLoad) {
                firstLoad = false
                LoadingDialog.getInstance().cancelLoadingDialog()
            }
            if (isRefreshing()) {
                view!!.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
                setRefreshing(false)
            }
            EventBus.getDefault().post(MessageEvent("stopRotation"))
        })
        // On failure, lets the helper show its error state, dismisses the first-load dialog and
        // posts "stopRotation". It does not clear the refreshing flag.
        viewModel.anchorErrorLiveData.observe(this@FocusonFragment, {
            smartRefreshHelper.onFetchDataError()
            LogUtil.debug("关注2")
            if (firstLoad) {
                firstLoad = false
                LoadingDialog.getInstance().cancelLoadingDialog()
            }
            EventBus.getDefault().post(MessageEvent("stopRotation"))
        })
    }

}
