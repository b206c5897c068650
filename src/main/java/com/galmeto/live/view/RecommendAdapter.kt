/*
 * Binds each LiveModel into an item_recommend row showing the host name, location address, watch
 * count and host avatar. The adapter starts with an empty list, and LiverEndDialog fills it
 * through setNewData.
 */
package com.galmeto.live.view

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.widget.SquareImageView
import com.galmeto.live.R

class RecommendAdapter : BaseQuickAdapter<LiveModel, BaseViewHolder>(R.layout.item_recommend, ArrayList()) {


    override fun convert(holder: BaseViewHolder, item: LiveModel) {
        bindItem(holder, item)
    }

    /**
     * Looks up each view by id on every bind instead of caching it in the holder.
     */
    protected fun bindItem(helper: BaseViewHolder, item: LiveModel) {
        helper.itemView.findViewById<TextView>(R.id.tvName).text = item.host.username
        helper.itemView.findViewById<TextView>(R.id.tvAddress).text = item.lbs.address
        helper.itemView.findViewById<TextView>(R.id.tvCount).text = item.getWatchCount()
        ImageLoader.with(mContext).load(item.host.avatar).into(helper.itemView.findViewById<SquareImageView>(R.id.rivAvatar))
    }
}
