/*
 * Fragment base class for a home-page tab that shows a refreshable list of LiveModel rooms and
 * opens a room when one is tapped. A subclass supplies the adapter through createAdapter and a
 * fixed pageType; initData creates the adapter, initView then builds a SmartRefreshHelper around
 * it, and that helper's load callback asks the view model for the list of pageType.
 * observeLiveData sends view model results to the list, error, enter-room, prohibited and
 * secret-dialog handlers. The companion isRefreshing flag is shared by every page instance, so a
 * true value set by any caller affects whichever page delivers its list next.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.talbevia.live.R
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.prouter.PRouter
import com.quararen.prouter.PRouterCallBack
import com.galmeto.base.BaseLazyLoadFragment
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.dialog.SecretDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.IEmptyView
import com.galmeto.base.widget.LoadingDialog
import com.galmeto.base.widget.TopSmoothScroller
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus

abstract class BaseHomeSubPage<T : HomeSubPageViewModel> : BaseLazyLoadFragment<T>() {

    companion object {
        /**
         * Process-wide flag: setRefreshing(true) asks the next page that gets a list to scroll
         * back to the top, and onListLoaded clears it.
         */
        private var isRefreshing = false
        fun setRefreshing(flag: Boolean) {
            isRefreshing = flag
        }

        fun isRefreshing(): Boolean {
            return isRefreshing
        }
    }

    private lateinit var smartRefreshHelper: SmartRefreshHelper<LiveModel>

    var refreshListener: RefreshListener? = null

    /**
     * True until the first list or error arrives; the start-refresh event and the scroll to top
     * are skipped on that first load.
     */
    private var firstLoad = true

    /**
     * Built in initData, which must run before initView because the refresh helper and the click
     * listener both use it.
     */
    private lateinit var adapter: BaseQuickAdapter<LiveModel, BaseViewHolder>

    override fun requestLayoutId(): Int {
        return R.layout.layout_refresh_recyclerview
    }

    abstract fun createAdapter(): BaseQuickAdapter<LiveModel, BaseViewHolder>

    override fun initData(argments: Bundle?) {
        adapter = createAdapter()
        // Load-more stays off; each fetch returns the whole list for the page.
        adapter.setEnableLoadMore(false)
    }

    override fun lazyFetcher(savedInstanceState: Bundle?) {
        if (!firstLoad) {
            // Posted on every fetch except the first, including ones started through refresh().
            EventBus.getDefault().post(MessageEvent("START_REFRESH_LIVE"))
        }
        smartRefreshHelper.refresh()
    }

    override fun observeLiveData() {
        viewModel.anchorLiveData.observe(this, Observer(this::onListLoaded))
        viewModel.anchorErrorLiveData.observe(this, Observer(this::onFetchError))
        viewModel.entenModelLiveData.observe(this, Observer(this::onEnterRoom))
        viewModel.blackDialogLiveData.observe(this, Observer(this::onProhibited))
        viewModel.showSecretDialogLiveModel.observe(this, Observer(this::onModelReceived))
    }

    private fun onListLoaded(list: List<LiveModel>) {
        // The helper is lateinit and set in initView, so this guard keeps a result that arrives
        // earlier from throwing UninitializedPropertyAccessException; the flags below are reset
        // either way.
        if (::smartRefreshHelper.isInitialized) {
            if (!firstLoad && isRefreshing) {
                // Scrolls back to position 0 only when a later refresh was flagged through
                // setRefreshing(true).
                TopSmoothScroller.get().setTargetPosition(0)
                requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager!!.startSmoothScroll(
                    TopSmoothScroller.get()
                )
            }
            smartRefreshHelper.onFetchDataFinish(list)
        }
        isRefreshing = false
        firstLoad = false
        LoadingDialog.getInstance().cancelLoadingDialog()
        EventBus.getDefault().post(MessageEvent("stopRotation"))
    }

    /**
     * Unlike onListLoaded, this leaves isRefreshing as it is and posts no stopRotation event.
     */
    private fun onFetchError(unit: Unit) {
        if (::smartRefreshHelper.isInitialized) {
            smartRefreshHelper.onFetchDataError()
        }
        firstLoad = false
        LoadingDialog.getInstance().cancelLoadingDialog()
    }

    private fun onEnterRoom(wrap: HomeSubPageViewModel.EnterRoomWrap?) {
        wrap?.run {
            gotoRoom(wrap)
        }
    }

    private fun onProhibited(unit: Unit) {
        showProhibitDialog()
    }

    private fun onModelReceived(model: LiveModel?) {
        model?.run {
            showSecretDialog(this)
        }
    }

    abstract var pageType: String

    open fun onPageShown() {

    }

    open fun onPageHide() {}

    /**
     * 跳转到直播间
     */
    open fun gotoRoom(data: HomeSubPageViewModel.EnterRoomWrap) {
        // The room list sent to the room screen is a snapshot of the adapter's current data, so
        // later changes to the adapter do not reach it.
        val roomList = ArrayList<LiveModel>(adapter.data)
        val pageRoomList = ArrayList<LiveModel>()
        // For "gz" only items whose online_live is "1" go through; for example, items with
        // online_live "1", "0", "1" give a list of two. Every other page type sends all items.
        if (pageType == "gz") {
            adapter.data.forEach {
                if (it.online_live == "1") {
                    pageRoomList.add(it)
                }
            }
        } else {
            pageRoomList.addAll(roomList)
        }
        ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
            .withParcelable("liveModel", data.liveModel)
            .withSerializable("entenModel", data.entenModel)
            .withSerializable("fromType", pageType)
            .withSerializable("ROOM_LIST", pageRoomList)//传递房间列表
            .run {
                // The result callback is empty, so whatever the room screen returns is ignored.
                PRouter.navigateWithCallback(context, this, object : PRouterCallBack {
                    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                    }
                })
            }
    }

    override fun initView(rootView: View?) {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        val smartRefreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // The empty view is optional: a missing view or a null cast passes null to the helper.
        val emptyView = view?.findViewById<View>(R.id.emptyView) as IEmptyView?
        smartRefreshHelper = SmartRefreshHelper(
            adapter,
            recyclerView,
            smartRefreshLayout,
            emptyView,
            0,
            0,
            false
        ) { p: Int ->
            viewModel.loadLiveList(pageType)
        }
        adapter.setOnItemClickListener(this::onItemClick)
        requireView().findViewById<RecyclerView>(R.id.recycler_view)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // do nothing
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE, RecyclerView.SCROLL_STATE_SETTLING -> {
                            // Only on idle or settling does the first laid-out child report its
                            // adapter position, so no callbacks fire while dragging.
                            val firstChild = recyclerView.layoutManager!!.getChildAt(0)
                            firstChild?.run {
                                val position = recyclerView.layoutManager!!.getPosition(this)
                                position.run {
                                    // Passes true when the top visible item is not position 0; for
                                    // example, a first child at position 3 gives true and one at
                                    // position 0 gives false.
                                    refreshListener?.onTopChanged(this != 0)
                                }
                            }
                        }
                        else -> {

                        }
                    }
                }
            })
    }

    private fun onItemClick(
        baseAdapter: BaseQuickAdapter<*, *>,
        itemView: View,
        position: Int
    ) {
        val model = adapter.data[position] as LiveModel

        // The first two items of the "rm" page open FirstChargeDialog instead of the room when
        // isXBCharge is set, isReCharge is not and the user is not a manager. Because &&
        // short-circuits, getUserInfo()!! is only evaluated, and can only throw, after the first
        // two checks pass.
        if (ConstantCacha.isXBCharge && !ConstantCacha.isReCharge && !UserInfoManager.getUserInfo()!!
                .isManager &&
            pageType == "rm" && (position == 0 || position == 1)
        ) {
            FirstChargeDialog().show(fragmentManager!!)
            return
        }
        // Entering is left to the view model, which answers through entenModelLiveData,
        // blackDialogLiveData or showSecretDialogLiveModel.
        viewModel.enterLiveRoom(model)
    }

    fun setRefreshListenerNotNull(refreshListener: RefreshListener) {
        this.refreshListener = refreshListener
    }

    interface RefreshListener {
        fun onTopChanged(top: Boolean)
    }

    open fun refresh() {
        // Runs the same path as a lazy load, including the start-refresh event after the first
        // load.
        lazyFetcher(null)
    }

    protected fun prepareView() {

    }

    /**
     * 显示禁止进入提示框
     */
    protected fun showProhibitDialog() {
        // A tip dialog with no cancel button. activity!! throws if the fragment is detached.
        CommonTipDialog.TipBuild()
            .setTittle(activity!!.getString(R.string.dailog_prohibit_goin))
            .setContent(activity!!.getString(R.string.dialog_content_prohibit_goin))
            .isNeedCancelBtn(false)
            .build()
            .show(supportFM)
    }

    /**
     * 调起密码框
     */
    protected fun showSecretDialog(liveModel: LiveModel) {
        // Nothing is shown when supportFM is null.
        supportFM?.run {
            SecretDialog().apply {
                setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                    override fun onDialogPositiveClick(fragment: DialogFragment, data: Any) {
                        // Only a String result is treated as the room secret and sent with the
                        // model to enterRoomWithSecret.
                        if (data is String) {
                            viewModel.enterRoomWithSecret(liveModel, data)
                        }
                    }
                })
            }.show(this)
        }
    }
}
