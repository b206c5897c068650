/*
 * Lists a room's members, each row showing the nickname, the level as "LV n" and the avatar. A tap
 * looks up the row's member and hands its uid to the listener set by setOnItemSelected.
 */
package com.galmeto.live.room.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.MamberModel
import com.galmeto.live.R
import com.quararen.imageloader.ImageLoader

/** The members of a room; a tap hands on the member's uid. */
class ItemOnlineUserAdapter : BaseQuickAdapter<MamberModel, BaseViewHolder>(R.layout.item_online_user, ArrayList()) {
    private var onItemSelected: ((String) -> Unit)? = null

    init {
        // This is registered once, at construction, and reads the listener only when a row is
        // tapped, so a tap before setOnItemSelected does nothing.
        setOnItemClickListener { _, _, position -> onItemSelected?.invoke(data[position].uid) }
    }

    fun setOnItemSelected(listener: (String) -> Unit) {
        onItemSelected = listener
    }

    override fun convert(helper: BaseViewHolder, item: MamberModel) {
        helper.setText(R.id.tvName, item.nickname)
        helper.setText(R.id.tvLevel, "LV ${item.level}")
        // The small round default image shows while the avatar loads.
        ImageLoader.with(mContext).load(item.avatar).placeholder(R.drawable.default_circle_small).into(helper.getView<ImageView>(R.id.ivAvatar))
    }
}
