/*
 * Binds a LiveModel to an item_newest_anchor card. After the base binding runs, it loads the
 * room's cover image, while MkfRoomAdapter and NewrecomAdapter load the host avatar instead. It
 * then fills in the anchor name, the location and the lock icon.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talbevia.live.R
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.quararen.imageloader.config.DiskCacheStrategy
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.widget.SquareRoundImageView

class NewestAdapter : BaseLiveOptionAdapter<LiveModel, BaseViewHolder>(R.layout.item_newest_anchor, arrayListOf()) {
    override fun convert(holder: BaseViewHolder, o: LiveModel) {
        convertLiveRoom(holder,o)
    }

    override fun convertLiveRoom(helper: BaseViewHolder, item: LiveModel) {
        super.convertLiveRoom(helper, item)
        // Loads item.cover, not the host avatar, at 150x150 with a 0.1 thumbnail pass first; the
        // square placeholder covers both loading and failure.
        ImageLoader.with(mContext)
                .placeholder(R.drawable.default_square_middle)
                .error(R.drawable.default_square_middle)
                .load(item.cover)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .thumbnail(0.1f)
                .resize(150, 150)
                .into(helper.itemView.findViewById<SquareRoundImageView>(R.id.ivCover))
        val tvAnchorName = helper.itemView.findViewById<TextView>(R.id.tvAnchorName)
        tvAnchorName.text = item.host.username
        val tvAnchorLocation = helper.itemView.findViewById<TextView>(R.id.tvAnchorLocation)
        // Null and "" both fall back to the fixed placeholder text.
        tvAnchorLocation.text = if (TextUtils.isEmpty(item.lbs.address)) "来自火星" else item.lbs.address
        // The lock is set in both branches so a recycled card from a secret room does not keep
        // showing the icon for an open room.
        if (item.isSecret) {
            helper.itemView.findViewById<ImageView>(R.id.ivLock).visibility = View.VISIBLE
        } else {
            helper.itemView.findViewById<ImageView>(R.id.ivLock).visibility = View.GONE
        }
    }
}
