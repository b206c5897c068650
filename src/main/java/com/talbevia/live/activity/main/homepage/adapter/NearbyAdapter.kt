/*
 * Binds NearbyModel entries to item_nearby rows. convert passes each entry to convertNearby, which
 * registers the click targets, fills in the nickname, location, state and distance text, and loads
 * the avatar. Clicks come through BaseQuickAdapter's child click listener, so the hosting screen
 * tells the message button from a whole-row tap by view id.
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

class NearbyAdapter : BaseQuickAdapter<NearbyModel, BaseViewHolder>(R.layout.item_nearby, arrayListOf()) {
    override fun convert(holder: BaseViewHolder, o: NearbyModel) {
        convertNearby(holder,o)
    }

    protected fun convertNearby(helper: BaseViewHolder, item: NearbyModel) {
        // Registering both ids lets one listener handle two actions per row.
        helper.addOnClickListener(R.id.tv_nearby_message)
        helper.addOnClickListener(R.id.item_nearby)
        helper?.setText(R.id.tv_nearby_nickname, item.host.username)
        helper?.setText(R.id.tv_nearby_location, if (TextUtils.isEmpty(item.lbs.address)) "来自火星" else item.lbs.address)
        helper?.setText(R.id.tv_nearby_state, item.state)
        // A distance of "1.2" shows as "距离：1.2km". An empty distance writes "" so that a recycled
        // row does not keep the previous entry's text.
        if (!TextUtils.isEmpty(item.distance)) {
            helper?.setText(R.id.tv_nearby_distance, "距离：" + item.distance + "km")
        } else {
            helper?.setText(R.id.tv_nearby_distance, "")
        }

        // The avatar is decoded at 150x150 with a 0.1 thumbnail pass first, and the same
        // placeholder stays on screen if the load fails.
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
