/*
 * Lists moment messages for the signed-in user in pages. setViewData wires MomentMsgAdapter into
 * the list and builds a SmartRefreshHelper whose page callback goes to fetchData. fetchData asks
 * MomentMsgVm for that page, and the LifeCircleCall tied to this activity hands the result back. A
 * null result is reported as an error, and any other result is passed on with viewModel.hasMore().
 * Pressing back releases the view model before the activity finishes.
 */
package com.quararen.moment.dynamic

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.BaseActivity
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.bean.MomentMsg
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.CommonEmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

@Route(path = "/Moment/MomentMsgActivity")
class MomentMsgActivity : BaseActivity<MomentMsgVm>() {
    override fun requestLayoutId(): Int = com.quararen.moment.R.layout.layout_refresh_recyclerview

    override fun onBackPressed() {
        // release runs before super finishes the activity, but only on this back-press path.
        viewModel.release()
        super.onBackPressed()
    }

    override fun onAfterInit() {
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("")
        val layoutManager2 = LinearLayoutManager(this)
        adapter.setEnableLoadMore(true)
        findViewById<RecyclerView>(com.quararen.moment.R.id.recycler_view).layoutManager = layoutManager2
        findViewById<RecyclerView>(com.quararen.moment.R.id.recycler_view).adapter = adapter
        // The helper must be assigned before refresh below, because every page load reports back
        // through it.
        smartRefreshHelper = SmartRefreshHelper(
            adapter,
            findViewById<RecyclerView>(com.quararen.moment.R.id.recycler_view),
            findViewById<SmartRefreshLayout>(com.quararen.moment.R.id.refresh_layout),
            findViewById<CommonEmptyView>(com.quararen.moment.R.id.emptyView),
            5, 5, true
        ) { pageNo: Int ->
            fetchData(pageNo)
        }
        smartRefreshHelper.refresh()
    }

    override fun isTitleCenter(): Boolean {
        return true
    }

    private lateinit var smartRefreshHelper: SmartRefreshHelper<MomentMsg>

    private fun fetchData(pageNo: Int) {
        // Both the user id and the page number are sent as strings.
        viewModel.loadMsgs(UserInfoManager.getUserId().toString(), pageNo.toString(), LifeCircleCall(this, {
            if (it == null) {
                smartRefreshHelper.onFetchDataError()
            } else {
                // hasMore is read from the view model after this page has loaded, so it reflects
                // the latest response.
                smartRefreshHelper.onFetchDataFinish(it, viewModel.hasMore())
            }
        }))
    }

    /**
     * The adapter is lazy, so it is first created when setViewData configures it.
     */
    private val adapter: MomentMsgAdapter by lazy { MomentMsgAdapter() }
    override fun observeLiveData() {
    }


}
