/*
 * Binds medal rows: the image with a placeholder, the name, and a status tip whose text and
 * selected state follow the medal's state. The tip is child-clickable on every row, including
 * medals not yet earned.
 */
package com.galmeto.moudule.user.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.AchievementModel
import com.galmeto.moudule.user.R

/** Medals of one category: the one worn, those to wear, and those not yet had. */
class AchievementAdapter : BaseQuickAdapter<AchievementModel.MedalsItemsBean.ItemsBean, BaseViewHolder>(R.layout.item_achievement, ArrayList()) {
    override fun convert(holder: BaseViewHolder, item: AchievementModel.MedalsItemsBean.ItemsBean) {
        ImageLoader.with(mContext).load(item.img).placeholder(R.drawable.ic_placeholder)
            .into(holder.itemView.findViewById<ImageView>(R.id.ivMedal))
        holder.itemView.findViewById<TextView>(R.id.tvMedalName).text = item.name
        holder.itemView.findViewById<TextView>(R.id.tvStatusTip).apply {
            // Worn is checked first, so a worn medal shows 取消佩戴 whatever its status. Status 1 and
            // not worn shows 佩戴, and anything else shows 未获得.
            text = when {
                item.isOnWeared -> "取消佩戴"
                item.status == 1 -> "佩戴"
                else -> "未获得"
            }
            // The tip is selected only while the medal is worn.
            isSelected = item.isOnWeared
        }
        holder.addOnClickListener(R.id.tvStatusTip)
    }
}
