/*
 * Shows a list of moments in a RecyclerView. On the Baidu channel it uses a two-column staggered
 * grid with BaiduDynamicAdapter, and otherwise a linear list built by createMomentAdapter.
 * Subclasses supply the RecyclerView, root group and refresh helper. The viewModel's moment list
 * feeds the refresh helper, while delete, follow and enter-room results update the adapter or open
 * the live room. When scrolling stops, auto-play is handed to AutoPlayTool, and after a long
 * enough scroll the authids of fully visible items are sent to the viewModel for querying.
 */
package com.quararen.moment.dynamic

import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.AnimationListener
import com.hapi.player.engine.EngineType
import com.hapi.player.video.list.LifeCircleListVideoPlayer
import com.hapi.player.video.list.ListEngineManager
import com.quararen.moment.R
import com.quararen.moment.dynamic.baidu.BaiduDynamicAdapter
import com.quararen.moment.dynamic.baidu.ReItemDecoration
import com.quararen.prouter.PRouter
import com.quararen.ut.AppCache
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.comvm.EnterRoomVm
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.helper.OutGiftAniHelper
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.utils.ChannelUtil
import com.galmeto.base.widget.SimpleWebpView
import java.io.Serializable
import java.util.ArrayList
import kotlin.math.abs

abstract class AbsDynamicFragment<T : DynamicVm> : BaseFragment<T>() {

    /**
     * Built on first access; the non-Baidu adapter casts it to LinearLayoutManager, which holds
     * only because createLayoutManager pairs the linear manager with that same channel check.
     */
    protected val layoutManager: RecyclerView.LayoutManager by lazy {
        createLayoutManager()
    }

    protected val layoutManager2 get() = layoutManager

    /**
     * Lazy because it needs an attached activity; initView registers it as a lifecycle observer.
     */
    private val outGiftAniHelper by lazy {
        // 送礼动画
        OutGiftAniHelper(requireActivity().findViewById(android.R.id.content))
    }

    /**
     * Rebuilt by collectAuthIds on each qualifying scroll stop, as authids each followed by the
     * separator.
     */
    var authIds = ""

    val separator: Char = ','

    /**
     * Read once when the lazy adapter is built, so later assignments do not reach an adapter that
     * already exists.
     */
    var lastIds = ""

    /**
     * Runs at construction, so the player engine is set up before any list item can create a video
     * player.
     */
    init {
        ListEngineManager.initEngine(AppCache.getContext(), EngineType.IJK_PLAYER, true, true, true)
    }

    /**
     * On Baidu, a click opens the video page if video_path is non-empty and the image page
     * otherwise, passing the item as a Parcelable. Elsewhere, the enter-room callback uses
     * mEnterRoomVm, which is assigned only in observeLiveData, so that must run before a click.
     */
    protected val adapter: BaseQuickAdapter<MomentModel, *> by lazy {
        if (ChannelUtil.isBaiduChannel()) {
            BaiduDynamicAdapter().apply {
                setOnItemClickListener { adapter, view, position ->
                    val videoPath = (adapter.data[position] as MomentModel).video_path
                    val path = if (videoPath.isNotEmpty())"/Dynamic/DynamicVideo" else "/Dynamic/DynamicImg"
                    PRouter.navigate(context, ARouter.getInstance()
                            .build(path)
                            .withParcelable( "DynamicItem", adapter.data[position] as Parcelable))
                }
            }
        } else {
            createMomentAdapter(requireContext(), this, { momentModel ->
                mEnterRoomVm.startEnterRoom(momentModel.uid.toInt())
            }, viewModel, layoutManager as LinearLayoutManager, childFragmentManager,
                    outGiftAniHelper, false, lastIds)
        }
    }

    abstract fun getRefreshHelper(): SmartRefreshHelper<MomentModel>

    abstract fun setRefreshHelper(helper: SmartRefreshHelper<MomentModel>)

    abstract fun getRecyclerView(): RecyclerView

    abstract fun getRootGroup(): ViewGroup

    var refreshCallback: (() -> Unit)? = null

    /**
     * 进入直播间ViewModel
     */
    private lateinit var mEnterRoomVm: EnterRoomVm

    /**
     * Two vertical columns on Baidu and a single linear column otherwise; the adapter's cast
     * depends on this pairing.
     */
    private fun createLayoutManager(): RecyclerView.LayoutManager {
        return if (ChannelUtil.isBaiduChannel()) StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        else LinearLayoutManager(context)
    }

    override fun initView(rootView: View?) {
        lifecycle.addObserver(outGiftAniHelper)
        if (ChannelUtil.isBaiduChannel()) {
            getRecyclerView().addItemDecoration(ReItemDecoration())
        }

        getRecyclerView().addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // One instance per listener; it is told about every scroll step and every return to
            // idle.
            var autoPlayTool = AutoPlayTool(60, 1)

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayTool.onScrollIdle(recyclerView)
                    val isLinearLayoutManager = if (layoutManager is LinearLayoutManager) {
                        true
                    } else recyclerView.layoutManager is LinearLayoutManager
                    // For example, with a list height of 1200 the threshold is 400; scrolling 300
                    // down then 200 up gives 500, so ids are collected. Only linear lists qualify,
                    // so the Baidu grid never queries.
                    if (scrollOffset > this@AbsDynamicFragment.getRecyclerView().height / 3 && layoutManager is LinearLayoutManager) {
                        val first = (layoutManager as LinearLayoutManager?)?.findFirstCompletelyVisibleItemPosition()
                        val end = (layoutManager as LinearLayoutManager?)?.findLastCompletelyVisibleItemPosition()
                        collectAuthIds(first, end)
                    }
                    // Reset at every idle so each scroll gesture is measured on its own.
                    scrollOffset = 0
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                autoPlayTool.onScrolling()
                // Absolute value, so movement in both directions adds to the total.
                scrollOffset += abs(dy)
            }
        })
    }

    var scrollOffset = 0

    /**
     * Positions are inclusive. For example, items 3 to 5 with authids x, y and z give "x,y,z," and
     * the trailing separator is trimmed to "x,y,z". If either position is null, an empty string is
     * still sent to queryAuthIds.
     */
    private fun collectAuthIds(first: Int?, end: Int?) {
        authIds = ""
        if (first != null && end != null) {
            (first..end).forEach {
                val model = adapter.getItem(it)
                // Positions with no item are skipped.
                model?.run { authIds += authid + "," }
            }
        }
        viewModel.queryAuthIds(authIds.trimEnd(separator))
    }

    /**
     * Empty by default for subclasses to override.
     */
    open fun onReload() {
    }

    override fun observeLiveData() {
        // Scoped to this fragment; setting it here is what the non-Baidu adapter's enter-room
        // callback depends on.
        mEnterRoomVm = ViewModelProviders.of(this)[EnterRoomVm::class.java]
        mEnterRoomVm.supportFM = getSupportFM()
        val entenModelLiveData = mEnterRoomVm.entenModelLiveData

        // A null result is ignored. Otherwise the viewer live room opens with an empty ROOM_LIST.
        entenModelLiveData.observe(this, Observer<EnterRoomVm.EnterRoomWrap?> {
            it?.run{
                val list = ArrayList<Serializable>()
                PRouter.navigateWithCallback(context, ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
                        .withParcelable("liveModel", it.liveModel as Parcelable)
                        .withSerializable("entenModel", it.entenModel as Serializable)
                        .withSerializable("ROOM_LIST", list as Serializable), null
                )
            }
        })

        // When a pull-to-refresh is in progress, refreshCallback fires before the data is handed
        // over. A null model reports an error, and a last_id of "-1" is passed as "no more pages".
        viewModel.momentListData().observe(this, Observer {model ->

            if (getRefreshHelper().isRefreshing()) {
                refreshCallback?.invoke()
            }
            model?.run {
                // On Baidu, while the first-recharge guide is active and the user has not
                // recharged, only the first 10 moments are shown.
                if (ChannelUtil.isBaiduChannel() && ConstantCacha.isFirstRechargeGuide && !ConstantCacha.isReCharge) {
                    getRefreshHelper().onFetchDataFinish(list.take(10), last_id != "-1")
                } else
                    getRefreshHelper().onFetchDataFinish(list, last_id != "-1")
            } ?: getRefreshHelper().onFetchDataError()
        })

        viewModel.deletedMomentData().observe(this, Observer { model ->
            var position = -1
            var deleted: MomentModel? = null
            // Matches on authid; if several items match, the last one wins.
            adapter.data.forEachIndexed { index, item ->
                if (item.authid == model?.authid) {
                    position = index
                    deleted = item
                }
            }
            if (deleted != null) {
                // 删除前停止该条目正在播放的视频
                val player = getRecyclerView().layoutManager?.findViewByPosition(position)
                        ?.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer)
                // Stops the item's playing video before its view is removed from the list.
                if (player != null && player.isPlaying()) {
                    player.stop()
                }
                adapter.remove(position)
            }
        })

        // Marks the item as followed, then plays the follow animation only if the row's view
        // currently exists; otherwise it returns.
        viewModel.followSuccessData().observe(this, Observer{ position ->
            adapter.getItem(position)?.isfollow = true
            val simpleWebpView = adapter.getViewByPosition(position, R.id.follow_webp) as? SimpleWebpView ?: return@Observer
            simpleWebpView.visibility = View.VISIBLE
            simpleWebpView.setAutoPlay(true, object : AnimationListener{

                override fun onAnimationStart(drawable: AnimatedDrawable2?) {
                    // 动画开始时检测是否在视图中
                    if (layoutManager is LinearLayoutManager) {
                        val firstVisibleItemPosition = (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                        val lastVisibleItemPosition = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                        // An animation whose row has scrolled out of the visible range is stopped
                        // at once, which leads to onAnimationStop hiding it.
                        if (firstVisibleItemPosition > position || lastVisibleItemPosition < position) {
                            // 没有在列表显示范围内的立刻停止动画
                            simpleWebpView.stop()
                        }
                    }

                }
                override fun onAnimationRepeat(drawable: AnimatedDrawable2?) {
                }

                override fun onAnimationFrame(drawable: AnimatedDrawable2?, frameNumber: Int) {
                }

                override fun onAnimationReset(drawable: AnimatedDrawable2?) {
                }

                // Hides the view and clears its animation so that a recycled row does not show it
                // again.
                override fun onAnimationStop(drawable: AnimatedDrawable2?) {
                    simpleWebpView.visibility = View.GONE
                    simpleWebpView.stop()
                    simpleWebpView.clearAnimation()
                }

            })
        })
    }

}
