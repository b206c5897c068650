/*
 * Shows official notice messages as a paged list that is anchored to the bottom. Each
 * pull-to-refresh asks the view model for the current page, and the observer merges what comes
 * back into the adapter. The first page is appended and then scrolled to its last item. Later
 * pages are inserted above the existing rows, with the previous rows kept in view. Tapping an
 * item's content view opens its link.
 */
package com.galmeto.module.chat.office

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.galmeto.base.BaseActivity
import com.galmeto.base.SchemeHandler
import com.galmeto.base.bean.OfficialMsgBean
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.module.chat.R
import kotlinx.android.synthetic.main.chat_official_message_list.*
import web.WebActivity

@Route(path = "/message/official")
class OfficialNoticeActivity : BaseActivity<OfficialViewModel>() {
    private val officialAdapter by lazy { OfficialMessageAdapter() }
    /**
     * Holds the next page to request. It only advances after a non-empty result, so a null or
     * empty result leaves the same page to be requested on the next refresh.
     */
    private var page = 1
    private val layoutManager by lazy {
        val temp = LinearLayoutManager(this)
        // Anchors the rows to the bottom, so the newest notices (largest init_time after sorting)
        // sit at the bottom.
        temp.stackFromEnd = true
        temp
    }

    override fun requestLayoutId(): Int = R.layout.chat_official_message_list

    override fun setViewData(savedInstanceState: Bundle?) {
        val emptyView = mInflater.inflate(R.layout.chat_message_emptyview, null) as TextView
        emptyView.text = "还没有收到过官方公告"
        officialAdapter.emptyView = emptyView

        officialRv.layoutManager = layoutManager
        officialRv.adapter = officialAdapter

        officialRv.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onSimpleItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                // Only taps on contentView act. new_jump takes priority over href, and if both are
                // empty nothing happens.
                if (view!!.id == R.id.contentView) {
                    val item = officialAdapter.getItem(position)
                    if (item != null) {
                        if (!TextUtils.isEmpty(item.new_jump)) {
                            SchemeHandler.parUrl(this@OfficialNoticeActivity, item.new_jump)
                        } else if (!TextUtils.isEmpty(item.href)) {
                            WebActivity.start(this@OfficialNoticeActivity, WebTransportModel().apply {
                                title = "公告详情"
                                url = item.href
                            })
                        }
                    }
                }
            }

        })


        officialRv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Sets top and bottom margins of dp_5 on each row, but only when the row uses
                // ConstraintLayout.LayoutParams. outRect keeps its default offsets.
                val tempMarginTop = resources.getDimensionPixelOffset(com.galmeto.base.R.dimen.dp_5)
                val lps = view.layoutParams as? ConstraintLayout.LayoutParams
                lps?.setMargins(10, tempMarginTop, 10, tempMarginTop)
                super.getItemOffsets(outRect, view, parent, state)
            }
        })
        // Each pull requests whatever page is current, so it fetches older notices.
        refreshLayout.setOnRefreshListener { viewModel.loadMessageList(page) }
        refreshLayout.l()
    }


    override fun observeLiveData() {
        viewModel.getMessageList().observe(this, Observer {
            if (it == null) {
                refreshLayout.x(false)
            } else {
                refreshLayout.x(true)
                if (it.isNotEmpty()) {
                    // Sorts ascending by init_time so the oldest notice comes first. For example,
                    // times 30, 10, 20 become 10, 20, 30.
                    val temp = it.sortedWith(Comparator<OfficialMsgBean> { m, n -> (m.init_time - n.init_time).toInt() })
                    // Page 1 goes after any existing rows, while older pages are inserted at index
                    // 0.
                    if (page == 1) officialAdapter.addData(temp) else officialAdapter.addData(0, temp)
                    if (page == 1) {
                        officialRv.postDelayed({

                            // Waits 500 ms before scrolling to the last item.
                            layoutManager.scrollToPositionWithOffset(
                                officialAdapter.itemCount - 1,
                                0
                            )
                        }, 500L)
                    } else
                        officialRv.post {

                            // After n rows are prepended, the old first row sits at position n, so
                            // scrolling there keeps it in view. For example, prepending 20 rows
                            // puts it at 20.
                            officialRv.scrollToPosition(temp.size)
                        }
                    ++page
                } else {
                    refreshLayout.e(false)
                }
            }
        })
    }
}
