/*
 * Shows live rooms of page type "jy" in a two-column grid with pull-to-refresh. initView builds a
 * SmartRefreshHelper whose load callback asks the view model for the list, and lazyFetcher starts
 * a refresh through it. The view model's results and errors come back in observeLiveData, which
 * hands them to the same helper. Because smartRefreshHelper is lateinit, initView has to run
 * before lazyFetcher or any observer fires. The firstLoad2 flag is shared by these paths and
 * changes what happens on every load after the first.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.adapter.MkfRoomAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.ut.ViewUtil
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.LoadingDialog
import com.galmeto.base.widget.TopSmoothScroller
import kotlinx.android.synthetic.main.layout_refresh_mk.*
import org.greenrobot.eventbus.EventBus
import java.util.Random

class MkfRoomFragment : BaseHomeSubPage<HomeSubPageViewModel>() {

    /**
     * One lazily created adapter instance serves the RecyclerView, the refresh helper and the
     * click handling, so all three see the same data list.
     */
    private val adapter2 by lazy {
        MkfRoomAdapter()
    }


    /**
     * Stays true until the first load returns a result or an error, and only then are refresh
     * events posted and the scroll to top allowed.
     */
    private var firstLoad2 = true

    fun getAdapter(): MkfRoomAdapter {
        return adapter2
    }

    override fun createAdapter(): BaseQuickAdapter<LiveModel, BaseViewHolder> = getAdapter()


    private lateinit var smartRefreshHelper: SmartRefreshHelper<LiveModel>


    /**
     * The first fetch only refreshes, while each later fetch also posts START_REFRESH_LIVE before
     * the refresh starts.
     */
    override fun lazyFetcher(savedInstanceState: Bundle?) {
        if (!firstLoad2) {
            EventBus.getDefault().post(MessageEvent("START_REFRESH_LIVE"))
        }
        smartRefreshHelper.refresh()
    }


    override fun observeLiveData() {
        // Scrolls to the top only on a reload that was asked to return to the top, then passes the
        // list to the helper, clears both flags, hides the loading dialog and posts stopRotation.
        viewModel.anchorLiveData.observe(this) {
            if (firstLoad2.not() && isPendingTop) {
                TopSmoothScroller.get().targetPosition = 0
                recycler_view.layoutManager!!.startSmoothScroll(TopSmoothScroller.get())
            }
            isPendingTop = false
            smartRefreshHelper.onFetchDataFinish(it)
            firstLoad2 = false
            LoadingDialog.getInstance().cancelLoadingDialog()

            EventBus.getDefault().post(MessageEvent("stopRotation"))
        }
        // Clears firstLoad2 on failure too, so the next fetch still counts as a reload.
        viewModel.anchorErrorLiveData.observe(this) {
            smartRefreshHelper.onFetchDataError()
            firstLoad2 = false
            LoadingDialog.getInstance().cancelLoadingDialog()
        }

        viewModel.entenModelLiveData.observe(this) {
            it?.apply {
                gotoRoom(this)
            }
        }
        viewModel.blackDialogLiveData.observe(this) {
            showProhibitDialog()
        }
        viewModel.showSecretDialogLiveModel.observe(this) {
            it?.apply {
                showSecretDialog(this)
            }
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        prepareView()

        val gridLayoutManager = GridLayoutManager(context, 2)

        recycler_view.adapter = getAdapter()
        recycler_view.layoutManager = gridLayoutManager


        recycler_view.addItemDecoration(GridItemDecoration())

        mkEmptyView.setOnLiveClickListener {
            it?.let { liveModel ->
                viewModel.enterLiveRoom(liveModel)
            }
        }
    }


    override fun initView(rootView: View?) {
        // The load callback always passes pageType, which is fixed to "jy".
        smartRefreshHelper =
            SmartRefreshHelper(getAdapter(), recycler_view, refresh_layout, mkEmptyView, 0, 0, false) {
                viewModel.loadLiveList(pageType)
            }


        adapter2.setOnItemClickListener { _, _, position ->
            val liveModel = getAdapter().data[position]
            //是否为首充
            if (ConstantCacha.isXBCharge && !ConstantCacha.isReCharge) {
                //如果是管理就不显示
                if (!UserInfoManager.getUserInfo()!!.isManager) {
                    // While isXBCharge is set and isReCharge is not, a non-manager who taps the
                    // first or second card sees FirstChargeDialog instead of entering that room.
                    if (position == 0 || position == 1) {
                        val firstChargeDialog = FirstChargeDialog()
                        firstChargeDialog.show(fragmentManager!!)
                        return@setOnItemClickListener
                    }
                }

            }
            viewModel.enterLiveRoom(liveModel)
        }
        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Checks the first attached child on idle or settling: if its adapter position is
                // not 0, the list has left the top and onTopChanged(true) is reported.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    val findViewByPosition = recyclerView.layoutManager!!.getChildAt(0)
                    findViewByPosition?.apply {
                        val position = recyclerView.layoutManager!!.getPosition(this)
                        refreshListener?.onTopChanged(position != 0)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            }
        })

    }



    private var isPendingTop = false

    /**
     * Always returns "jy", and the setter ignores any value assigned.
     */
    override var pageType: String
        get() = "jy"
        set(value) {}

    override fun onPageShown() {

    }

    override fun requestLayoutId(): Int {
        return R.layout.layout_refresh_mk
    }

    /**
     * Position % 2 picks the column. Even positions (left column) get left 2*gap and right gap,
     * and odd positions get gap and 2*gap. With gap = 4.5dp, each outer edge gets 9dp and the
     * middle gets 4.5 + 4.5 = 9dp. Every item also gets a 9dp top offset and no bottom offset.
     */
    class GridItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val layoutParams = view.layoutParams as RecyclerView.LayoutParams
            val position = layoutParams.viewLayoutPosition
            val gap = ViewUtil.dp2px(4.5f)

            val remainder = position % 2 //列数
            val left: Int
            val right: Int
            if (remainder == 0 || remainder == 2) {
                left = gap * 2
                right = gap
            } else {
                left = gap
                right = gap * 2
            }
            outRect.set(left, 2 * gap, right, 0)
        }
    }

    /**
     * Returns null for an empty list, otherwise a uniformly chosen item from the adapter's current
     * data.
     */
    fun getRandomLive(): LiveModel? {
        if (getAdapter().data.size > 0) {
            return getAdapter().data[Random().nextInt(getAdapter().data.size)]
        }
        return null
    }
}
