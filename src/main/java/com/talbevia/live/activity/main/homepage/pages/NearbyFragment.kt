/*
 * Shows the nearby page: a list of offline users topped by a header grid of online live rooms,
 * both filled from the view model. Observed LiveData drives everything. A combined nearby result
 * is split between the two adapters. An enter-room result opens the viewer room. A blacklist
 * signal opens a tip dialog. The observers rely on initView having already created the adapters
 * and the refresh helper, because those lateinit fields are read in the handlers.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.adapter.NearbyAdapter
import com.talbevia.live.activity.main.homepage.adapter.NearbyHeadAdapter
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quararen.logger.LogUtil
import com.quararen.moment.dynamic.baidu.ReItemDecoration
import com.quararen.prouter.PRouter
import com.quararen.prouter.PRouterCallBack
import com.quararen.ut.ViewUtil
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.NearAllBean
import com.galmeto.base.bean.NearbyModel
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.utils.ScreenUtils
import com.tencent.imsdk.TIMConversationType
import kotlinx.android.synthetic.main.layout_refresh_recyclerview.*

class NearbyFragment : BaseFragment<HomeSubPageViewModel>() {

    private lateinit var headAdapter: NearbyHeadAdapter
    private lateinit var mAdapter: NearbyAdapter
    private lateinit var rcvLiver: RecyclerView
    private lateinit var smartRefreshHelper: SmartRefreshHelper<NearbyModel>

    override fun observeLiveData() {
        viewModel.nearAllBeanLiveModel.observe(this, Observer {
            handleNearAllBean(it)
        })

        viewModel.entenModelLiveData.observe(this, Observer {
            handleEnterRoom(it)
        })

        viewModel.blackDialogLiveData.observe(this, Observer {
            handleProhibitSignal(it)
        })
    }


    // offline_list goes through the refresh helper that wraps mAdapter, while online_list replaces
    // the header grid's data outright.
    private fun handleNearAllBean(it: NearAllBean?) {

        smartRefreshHelper.onFetchDataFinish(it!!.offline_list)
        headAdapter.setNewData(it.online_list)

    }

    // Reached after onHeadItemClick asks the view model to enter a room and it posts the result
    // back; a null result is ignored.
    private fun handleEnterRoom(it: HomeSubPageViewModel.EnterRoomWrap?) {
        it?.let { gotoRoom(it) }
    }

    //点击进入已被拉黑的房间
    private fun handleProhibitSignal(it: Unit) {
        showProhibitDialog()
    }

    private fun showProhibitDialog() {
        CommonTipDialog.TipBuild()
            .setTittle(activity!!.getString(R.string.dailog_prohibit_goin))
            .setContent(activity!!.getString(R.string.dialog_content_prohibit_goin))
            .isNeedCancelBtn(false)
            .build().show(getSupportFM())
    }


    // Passes the header grid's current rooms as ROOM_LIST, copied into an ArrayList so they travel
    // as one Serializable value, along with the fixed source tag "fj".
    fun gotoRoom(data: HomeSubPageViewModel.EnterRoomWrap) {
        val dataList = headAdapter.data
        ARouter.getInstance()
            .build("/liveroom/ViewerLiveRoomActivity")
            .withParcelable("liveModel", data.liveModel)
            .withSerializable("entenModel", data.entenModel)
            .withSerializable("fromType", "fj")
            .withSerializable("ROOM_LIST",  ArrayList<LiveModel>(dataList))
            .apply {
                // The arrival callback is empty, so nothing happens here after navigation.
                PRouter.navigateWithCallback(this@NearbyFragment.context, this, object : PRouterCallBack {
                    override fun onRouteArrived() {
                    }
                })
            }
    }

    override fun initView(rootView: View?) {
        mAdapter = NearbyAdapter()
        headAdapter = NearbyHeadAdapter()
        recycler_view
            .apply {
                layoutManager = LinearLayoutManager(this@NearbyFragment.context)
            }
        recycler_view.adapter = mAdapter
        //初始化公共刷新组件
        smartRefreshHelper = SmartRefreshHelper<NearbyModel>(
            mAdapter,
            recycler_view,
            refresh_layout,
            emptyView,
            0,
            0,
            false
        ) { forceRefresh -> viewModel.loadNearbyList() }

        //创建头布局
        val headerView = LayoutInflater.from(context)
            .inflate(R.layout.nearby_head, recycler_view, false)
        // The header holds its own two-column RecyclerView of live rooms, nested inside the main
        // list's header view.
        rcvLiver =
            headerView.findViewById<RecyclerView>(R.id.rcvLiver).apply {
                layoutManager = GridLayoutManager(this@NearbyFragment.context, 2)
            }
        rcvLiver.adapter = headAdapter
        rcvLiver.addItemDecoration(ReItemDecoration())

        //设置head的布局参数
        rcvLiver.layoutParams = rcvLiver.layoutParams.apply {
            // The header height is the screen width minus 10dp, so two square-ish columns fit. For
            // example, a 1080px-wide screen where 10dp is 30px gives a height of 1050px.
            height = ScreenUtils.getScreenWidth(requireContext()) - ScreenUtils.dip2px(context, 10f)
        }

        headAdapter.setOnItemClickListener { adapter, view, position ->
            onHeadItemClick(adapter, view, position)
        }

        //添加头布局
        mAdapter.addHeaderView(headerView)


        //添加点击事件
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            onChildItemClick(adapter, view, position)
        }

        //加载数据
        viewModel.loadNearbyList()

    }

    /**
     * head CHild 点击事件
     */
    private fun onHeadItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // position indexes straight into the header adapter's data, which online_list filled.
        val nearbyModel = headAdapter.data[position]
        nearbyModel?.let {
            // Entering a room is asked of the view model rather than routed here; its answer comes
            // back through handleEnterRoom.
            viewModel.enterLiveRoom(it as LiveModel)
        }
    }

    //点击条目打开用户主页，点击消息按钮进入私聊
    private fun onChildItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Two targets in each row lead to different places: the row itself opens the user's home
        // page, and the message button opens a one-to-one chat with that user.
        val nearby = mAdapter.data[position]
        nearby?.let {
            when (view.id) {
                R.id.item_nearby -> {
                    ARouter.getInstance()
                        .build("/userCenter/userHome")
                        .withInt("uid", nearby.uid.toInt())
                        .apply { PRouter.route(this@NearbyFragment.context, this) }
                }
                R.id.tv_nearby_message -> {
                    ARouter.getInstance()
                        .build("/message/private_chat")
                        .withSerializable("conv_type", TIMConversationType.C2C)
                        .withString("conv_peer", nearby.uid)
                        .apply { PRouter.route(this@NearbyFragment.context, this) }
                }
                else -> {}
            }
        }
    }



    override fun onResume() {
        super.onResume()
        LogUtil.debug("onResume")
    }

    fun onReady() {

    }

    override fun initData(argments: Bundle?) {
    }

    override fun requestLayoutId(): Int = R.layout.layout_refresh_recyclerview

    override fun setViewData(savedInstanceState: Bundle?) {}
}
