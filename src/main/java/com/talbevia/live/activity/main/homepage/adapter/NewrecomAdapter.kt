/*
 * A minimal LiveModel adapter for item_newrecom rows: after the base binding, it only loads the
 * host avatar into the iv image view.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.widget.ImageView
import com.talbevia.live.R
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.quararen.imageloader.config.DiskCacheStrategy
import com.galmeto.base.bean.LiveModel

class NewrecomAdapter : BaseLiveOptionAdapter<LiveModel, BaseViewHolder>(R.layout.item_newrecom,arrayListOf()) {
    override fun convert(holder: BaseViewHolder, o: LiveModel) {
        convertLiveRoom(holder,o)
    }
    override fun convertLiveRoom(helper: BaseViewHolder, item: LiveModel) {
        super.convertLiveRoom(helper, item)
        // The avatar is decoded at 150x150 after a 0.1 thumbnail pass, and if the load fails the
        // square placeholder stays in place as the error image.
        ImageLoader.with(mContext)
            .load(item.host.avatar)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .thumbnail(0.1f)
            .resize(150, 150)
            .placeholder(R.drawable.default_square_middle)
            .error(R.drawable.default_square_middle)
            .into(helper.itemView.findViewById<ImageView>(R.id.iv))
    }
}
