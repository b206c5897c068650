/*
 * Binds a moment id into a row holding a nested RecyclerView. That list shows the moment adapter
 * given through setMomentAdapter. The setters must run before the first bind; with no adapter set,
 * the bind does nothing. On bind, the shared adapter is attached to the nested list once. If the
 * adapter has no data yet, the moment is fetched by id for the current user and set as its only
 * item.
 */
package com.quararen.moment.dynamic.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.helper.OutGiftAniHelper
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.moment.MomentReposity
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.moment.R
import me.drakeet.multitype.ItemViewBinder

/** The moment above its comments: the row holds the moment list with the moment the id names. */
class MomentCommentAdapter : ItemViewBinder<String, MomentCommentAdapter.ViewHolder>() {
    private var layoutManager: LinearLayoutManager? = null
    private var outGiftAniHelper: OutGiftAniHelper? = null
    private var momentAdapter: BaseQuickAdapter<MomentModel, *>? = null

    fun setLayoutManager(layoutManager: LinearLayoutManager) {
        this.layoutManager = layoutManager
    }

    fun setOutGiftAniHelper(helper: OutGiftAniHelper) {
        outGiftAniHelper = helper
    }

    fun setMomentAdapter(adapter: BaseQuickAdapter<MomentModel, *>) {
        momentAdapter = adapter
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rvMoment: RecyclerView = view.findViewById(R.id.rvMoment)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        ViewHolder(inflater.inflate(R.layout.item_comment_moment, parent, false))

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: ViewHolder, item: String) {
        val adapter = momentAdapter ?: return
        // The identity check keeps a rebind of the same row from attaching the adapter and layout
        // manager again.
        if (holder.rvMoment.adapter !== adapter) {
            holder.rvMoment.layoutManager = layoutManager
            adapter.bindToRecyclerView(holder.rvMoment)
        }
        // The fetch runs only while the adapter is empty, so later binds reuse the moment already
        // loaded.
        if (adapter.data.isEmpty()) {
            ReposityManager.getInstance().getReposity(MomentReposity::class.java)
                .singmoment(item, "${UserInfoManager.userId}")
                .subscribe({ adapter.setNewData(listOf<MomentModel>(it)) }, { it.printStackTrace() })
        }
    }
}
