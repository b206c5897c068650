package com.galmeto.moudule.user.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.MomentModel
import com.galmeto.moudule.user.R

/** A user's latest moments on their home page, by their text. */
class MomentAdapter : BaseQuickAdapter<MomentModel, BaseViewHolder>(R.layout.item_user_home_moment, ArrayList()) {
    override fun convert(holder: BaseViewHolder, item: MomentModel) {
        holder.itemView.findViewById<TextView>(R.id.tvMoment).text = item.content
    }
}
