/*
 * Binds each photo in a user's home-page list to a media row. The picture loads from the item's
 * url into the cover, and a review marker shows or hides by the item's status.
 */
package com.galmeto.moudule.user.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.PhotoOrVideoBeen
import com.galmeto.moudule.user.R

/** A user's photos on their home page; one under review (status "1") says so. */
class PhotoAdapter : BaseQuickAdapter<PhotoOrVideoBeen, BaseViewHolder>(R.layout.item_user_home_media, ArrayList()) {
    override fun convert(holder: BaseViewHolder, item: PhotoOrVideoBeen) {
        ImageLoader.with(mContext).load(item.url).placeholder(R.drawable.default_circle_small)
            .into(holder.itemView.findViewById<ImageView>(R.id.ivCover))
        // This sets the marker in both directions because rows are recycled: a row that showed it
        // for a status "1" item must hide it for the next item.
        holder.itemView.findViewById<View>(R.id.tvReview).visibility = if (item.status == "1") View.VISIBLE else View.GONE
    }
}
