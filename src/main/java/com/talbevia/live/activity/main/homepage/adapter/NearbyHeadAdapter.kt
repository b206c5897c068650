/*
 * Binds NearbyModel entries to compact item_nearby_head cards showing name, address, distance and
 * avatar. Unlike NearbyAdapter, it registers no click targets, shows no state line and puts no
 * prefix before the distance.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.text.TextUtils
import com.talbevia.live.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.quararen.imageloader.config.DiskCacheStrategy
import com.quararen.widget.RoundImageView
import com.galmeto.base.bean.NearbyModel

class NearbyHeadAdapter : BaseQuickAdapter<NearbyModel, BaseViewHolder>(R.layout.item_nearby_head, arrayListOf()) {
    override fun convert(holder: BaseViewHolder, o: NearbyModel) {
        convertNearbyHead(holder,o)
    }
    protected fun convertNearbyHead(helper: BaseViewHolder, item: NearbyModel) {
        helper?.setText(tt.tv.app.R.id.tvName, item.host.username)
        // A null or empty address falls back to the same fixed placeholder text the other adapters
        // use.
        helper?.setText(tt.tv.app.R.id.tvAddress, if (TextUtils.isEmpty(item.lbs.address)) "来自火星" else item.lbs.address)
        // A distance of "3" shows as "3km". An empty distance writes "" so a recycled card does
        // not keep the old value.
        if (!TextUtils.isEmpty(item.distance)) {
            helper?.setText(R.id.tvDistance, item.distance + "km")
        } else {
            helper?.setText(R.id.tvDistance, "")
        }
        // The avatar is decoded at 150x150 after a 0.1 thumbnail pass, and one placeholder covers
        // both loading and error.
        ImageLoader.with(helper.itemView.context)
                .placeholder(R.drawable.default_square_middle)
                .error(R.drawable.default_square_middle)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .thumbnail(0.1f)
                .resize(150, 150)
                .load(item.host.avatar)
                .into(helper.itemView.findViewById<RoundImageView>(R.id.rivAvatar))
    }
}
