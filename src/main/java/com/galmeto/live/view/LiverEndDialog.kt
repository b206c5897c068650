/*
 * Shows a two-column grid of recommended anchors when a live ends, and reports the viewer's choice
 * through callback. The list source depends on the channel: the audit channel with the
 * review-anchor flag loads a list for the current user, and any other case loads recommendations
 * for the viewer room's id. Picking an anchor notifies the callback and closes the dialog, while
 * the exit button only notifies.
 */
package com.galmeto.live.view

import android.annotation.SuppressLint

import androidx.recyclerview.widget.GridLayoutManager

import com.quararen.frame.mvvm.architecture.ReposityManager
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.utils.ChannelUtil
import com.galmeto.live.R
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity
import kotlinx.android.synthetic.main.liver_end_dialog.*

class LiverEndDialog : BaseDialogFragment() {
    lateinit var adapter: RecommendAdapter
    override fun getViewLayoutId() = R.layout.liver_end_dialog

    // The subscriptions' return values are not kept, and failures are swallowed, which leaves the
    // grid empty.
    @SuppressLint("CheckResult")
    override fun init() {
        adapter = RecommendAdapter()
        rcvRecommendAnchor.layoutManager = GridLayoutManager(context, 2)
        rcvRecommendAnchor.adapter = adapter
        if (ChannelUtil.isAuditChannel() && ConstantCacha.IS_REVIEW_ANCHOR) {
            ReposityManager.getInstance().getReposity(LiveReposity::class.java).rwLiveList(UserInfoManager.getUserId().toString(), "tag")
                .subscribe({ liveModels: List<LiveModel> -> adapter.setNewData(liveModels) }, { _: Throwable -> })
        } else {
            ReposityManager.getInstance().getReposity(LiveReposity::class.java).getTjAnchorList(ViewerLiveRoomActivity.roomId)
                .subscribe({ liveModels: List<LiveModel> -> adapter.setNewData(liveModels) }, { _: Throwable -> })
        }
        adapter.setOnItemClickListener { baseQuickAdapter, _, position ->
            val item = baseQuickAdapter.data[position]
            // A null callback or a non-LiveModel entry skips the notification, but the dialog
            // still closes.
            if (null != callback && item is LiveModel) {
                callback?.onAnchorSelected(item)
            }
            dismiss()
        }
        // Exit does not dismiss here; closing is left to the callback.
        tvExit.setOnClickListener { callback?.onExit() }
        tvBack.setOnClickListener { dismiss() }


    }

    var callback: OnCallback? = null

    interface OnCallback {
        fun onExit()
        fun onAnchorSelected(anchor: LiveModel)
    }
}
