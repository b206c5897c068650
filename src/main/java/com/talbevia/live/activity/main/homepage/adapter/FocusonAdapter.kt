/*
 * Binds each followed room's tile through convertLiveRoom, the path shared with the base adapter.
 * The tile's view therefore keeps the room as its tag, along with the host's name, the watch count
 * and the avatar.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.LiveModel
import com.quararen.imageloader.ImageLoader
import com.talbevia.live.R

/** The rooms of the anchors the user follows: avatar, name and audience. */
class FocusonAdapter : BaseLiveOptionAdapter<LiveModel, BaseViewHolder>(R.layout.item_focuson, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: LiveModel) = convertLiveRoom(helper, item)

    override fun convertLiveRoom(helper: BaseViewHolder, item: LiveModel) {
        super.convertLiveRoom(helper, item)
        // Name and avatar come from the room's host, which may be null.
        helper.setText(R.id.tvFocusName, item.host?.username).setText(R.id.tvFocusWatch, item.watchCount)
        ImageLoader.with(mContext).load(item.host?.avatar).placeholder(R.drawable.default_square_middle)
            .into(helper.getView<ImageView>(R.id.ivFocusAvatar))
    }
}
