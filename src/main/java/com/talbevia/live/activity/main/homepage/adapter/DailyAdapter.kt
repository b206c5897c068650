package com.talbevia.live.activity.main.homepage.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talbevia.live.R
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.quararen.imageloader.config.DiskCacheStrategy
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.widget.SquareRoundImageView

/**
 * The 热播 page's two-column tiles: the room cover, the host's name, the watch count and the lock.
 */
class DailyAdapter : BaseLiveOptionAdapter<LiveModel, BaseViewHolder>(R.layout.item_daily_room, arrayListOf()) {
    override fun convert(holder: BaseViewHolder, o: LiveModel) {
        convertLiveRoom(holder, o)
    }

    override fun convertLiveRoom(helper: BaseViewHolder, item: LiveModel) {
        super.convertLiveRoom(helper, item)
        ImageLoader.with(mContext)
                .placeholder(R.drawable.default_square_middle)
                .error(R.drawable.default_square_middle)
                .load(item.cover)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(helper.itemView.findViewById<SquareRoundImageView>(R.id.ivCover))
        helper.itemView.findViewById<TextView>(R.id.tvAnchorName).text = item.host.username
        helper.itemView.findViewById<TextView>(R.id.tvOnlineNumber).text = item.watchCount
        helper.itemView.findViewById<ImageView>(R.id.ivLock).visibility = if (item.isSecret) View.VISIBLE else View.GONE
    }
}
