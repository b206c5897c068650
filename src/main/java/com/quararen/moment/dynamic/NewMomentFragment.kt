/*
 * Shows a single-column list of moments fetched page by page from the view model with the "hot"
 * type, with pull-to-refresh and load-more handled by SmartRefreshHelper. Each page arrives
 * through the view model's moment LiveData and is handed to the helper, which uses last_id to
 * decide whether more can load. When the helper asks for another page, the request goes back to
 * the view model, unless the recharge-guide flags hold; then a first-charge dialog is shown and
 * paging stops. Tapping an item opens a video or plain detail screen, the report icon opens a
 * report dialog, and the list refreshes on resume and on a bind-success event. A random live room
 * can also be picked and opened.
 */
package com.quararen.moment.dynamic

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.moment.R
import com.quararen.moment.dynamic.adapter.MomentListAdapter
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.LastIdModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.widget.IEmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import org.greenrobot.eventbus.Subscribe
import java.io.Serializable

class NewMomentFragment : BaseFragment<DynamicVm>() {

    override fun requestLayoutId(): Int {
        return R.layout.fragment_new_moment
    }

    override fun onDataChanged() {
    }

    /**
     * Created in initView; every page that is delivered is appended to it.
     */
    lateinit var momentList: ArrayList<MomentModel>

    internal var momentListAdapter = MomentListAdapter()

    /**
     * Copied from the last delivered page and sent as a string to the detail screen, so it stays 0
     * until the first page arrives.
     */
    var isFake: Int = 0

    /**
     * lateinit: moment data that arrives before initView builds the helper would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var smartRefreshHelper: SmartRefreshHelper<MomentModel>


    /**
     * One dialog instance is shared by the load-more listener and the paging callback, and the
     * isAdded checks stop it from being shown twice.
     */
    lateinit var firstChargeDialog: FirstChargeDialog
    override fun initData(argments: Bundle?) {
    }

    override fun observeLiveData() {
        viewModel.getUserInfoData().observe(this, object : Observer<UserInfo> {
            override fun onChanged(t: UserInfo?) {
            }

        })

        viewModel.getMomentData().observe(this, object : Observer<LastIdModel<MomentModel>> {
            override fun onChanged(t: LastIdModel<MomentModel>?) {
                if (smartRefreshHelper.isRefreshing) {
                    view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).g()
                }
                // A null value counts as a failed fetch, so the helper shows its error state and
                // nothing is appended.
                if (t == null) {
                    smartRefreshHelper.onFetchDataError()
                } else {
                    // A last_id of "-1" marks the final page. For example, last_id "120" lets more
                    // load, while "-1" ends paging.
                    smartRefreshHelper.onFetchDataFinish(t!!.list, t!!.last_id != "-1")

                    momentList.addAll(t!!.list)

                    isFake = t!!.is_fake
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate and unregistered in onDestroy, so onEvent receives messages for
        // the fragment's whole life, not only while it is visible.
        registEventBus(this)
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // The first page is requested as page 0; later pages come through the helper's callback.
        viewModel.requestList(0, "hot")
    }

    override fun initView(rootView: View?) {

        this.firstChargeDialog = FirstChargeDialog()
        this.momentList = ArrayList<MomentModel>()
        var manager: RecyclerView.LayoutManager

        // One span in a vertical staggered grid gives a plain single-column list.
        manager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        view!!.findViewById<RecyclerView>(R.id.rvMomentList).setLayoutManager(manager)
        view!!.findViewById<RecyclerView>(R.id.rvMomentList).setAdapter(momentListAdapter)
        momentListAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as MomentModel


            // An item with a non-empty video_path goes to the video screen; an item with an empty
            // path goes to the plain detail screen.
            var s = if (item.video_path.isNotEmpty()) "/Moment/DynamicVideoActivity" else "/Moment/DynamicActivity"

            PRouter.navigate(
                context,
                ARouter.getInstance()
                    .build(s)
                    .withParcelable("DynamicItem", adapter.data[position] as Parcelable)
                    .withString("isFake", isFake.toString())

            )
        }


        momentListAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = momentListAdapter!!.data[position]
            // Only clicks on the ivReport child are handled; any other child click is ignored.
            if (item != null) {
                when (view!!.id) {
                    R.id.ivReport -> {
                        DialogMomentReport.newInstance(item).show(childFragmentManager)
                    }
                }
            }
        }



        // Applies the same recharge-guide check as the paging callback, so the dialog can appear
        // from either path.
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                if (ConstantCacha.isFirstRechargeGuide && !ConstantCacha.isReCharge) {
                    if (!firstChargeDialog.isAdded) {
                        firstChargeDialog.show(requireFragmentManager())

                    }
                }

                (view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout)).h()
            }

        })


        // The final lambda receives the page number the helper wants and either asks for it or
        // shuts paging down.
        smartRefreshHelper = SmartRefreshHelper<MomentModel>(
            momentListAdapter,
            view!!.findViewById<RecyclerView>(R.id.rvMomentList),
            view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout),
            view!!.findViewById<IEmptyView>(R.id.emptyView),
            5,
            0, true,
            { pages ->
                // Users who have not recharged yet get the first-charge dialog instead of more items
                if (ConstantCacha.isFirstRechargeGuide && !ConstantCacha.isReCharge) {
                    if (!firstChargeDialog.isAdded) {
                        firstChargeDialog.show(requireFragmentManager())
                    }
                    // Ends load-more on the adapter, so no further page request is made while the
                    // guide applies.
                    momentListAdapter.loadMoreEnd(true)
                    view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).e(true)
                    view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).g()

                } else {
                    // The page comes back through the same observer as the first page and is
                    // appended there.
                    viewModel.requestList(pages, "hot")
                }
            })
    }


    @Subscribe
    public fun onEvent(messageEvent: MessageEvent) {
        // Only this exact message triggers a reload; any other MessageEvent is ignored.
        if (messageEvent.getMessage() == "BIND_SUCCESS_REFRESH_WEB") {
            viewModel.refresh()
        }
    }

    fun refreshData() {
        viewModel.refresh()
    }

    @SuppressLint("CheckResult")
    fun requestLiveList() {
        // A failed request only prints the stack trace, and an empty result opens nothing.
        val liveReposity = ReposityManager.getInstance().getReposity(LiveReposity::class.java)
        // The random index is limited to the rooms actually returned, at most the first three.
        liveReposity!!.liveList(
            UserInfoManager.userId.toString(),
            "rm"
        )
            .subscribe({
                // Opens one of the first three rooms at random
                if (it.isNotEmpty()) {
                    // With five rooms, the index is drawn from 0..2; with two rooms, it is drawn
                    // from 0..1.
                    openLiveRoom(
                        it.get(
                            (0 until minOf(3, it.size)).random()
                        )
                    )
                }
            },
                { t -> t.printStackTrace() })
    }

    @SuppressLint("CheckResult")
    fun openLiveRoom(liveModel: LiveModel) {


        val liveReposity = ReposityManager.getInstance().getReposity(LiveReposity::class.java)
        // Gets the entry data for the chosen host uid and room id before navigating, so the viewer
        // screen opens only after this call succeeds.
        liveReposity!!.getEntenModel(
            liveModel.host.uid,
            liveModel.avRoomId,
            "",
            UserInfoManager.userId
        )
            .subscribe(
                { t ->
                    val mList = java.util.ArrayList<LiveModel>()
                    // The Kotlin casts throw ClassCastException if the room or entry object does
                    // not implement the required interface.
                    PRouter.navigate(
                        context,
                        ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
                            .withParcelable("liveModel", liveModel as Parcelable)
                            .withSerializable("entenModel", t as Serializable)
                        .withSerializable("ROOM_LIST", mList as Serializable),

                        null
                    )
                },
                { t -> t.printStackTrace() })
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so coming back from a detail screen shows fresh data.
        viewModel.refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus(this)
    }

}
