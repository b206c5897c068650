/*
 * Lists mic seats with a name and an avatar in a layout the caller supplies, and routes clicks on
 * llMember to the adapter's child-click listener.
 */
package com.galmeto.live.room.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.LinkMicInfoBean
import com.galmeto.live.R
import com.quararen.imageloader.ImageLoader

/** The seats linked to the anchor's mic; an empty seat shows as such. */
class LinkMicAdapter(layoutResId: Int) : BaseQuickAdapter<LinkMicInfoBean, BaseViewHolder>(layoutResId, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: LinkMicInfoBean) {
        // A seat whose uid is empty shows the fixed empty-seat label in place of any nickname.
        helper.setText(R.id.tvName, if (item.uid.isEmpty()) "空位" else item.nickname)
        ImageLoader.with(mContext).load(item.avatar).placeholder(R.drawable.default_circle_small).into(helper.getView<ImageView>(R.id.ivAvatar))
        helper.addOnClickListener(R.id.llMember)
    }
}
