/*
 * Lists the gifts with name, image and a used mark, and keeps one selected position that sets each
 * row's selected state.
 */
package com.galmeto.live.room.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.GrabPinganBean
import com.galmeto.live.R
import com.quararen.imageloader.ImageLoader

/** The gifts a safety charm can guard; one of them is picked. */
class SafeGiftAdapter : BaseQuickAdapter<GrabPinganBean.SafeGift, BaseViewHolder>(R.layout.item_safe_gift, ArrayList()) {
    /**
     * -1 means nothing is picked, so getSelect returns null, as it also does for any index past
     * the list's end.
     */
    private var selected = -1

    fun setSelect(position: Int) {
        selected = position
        // Redraws every row so the previous pick loses its selected state too.
        notifyDataSetChanged()
    }

    /** the picked gift, or null */
    fun getSelect(): GrabPinganBean.SafeGift? = data.getOrNull(selected)

    override fun convert(helper: BaseViewHolder, item: GrabPinganBean.SafeGift) {
        helper.setText(R.id.tvGiftName, item.grab_name)
        // The used label shows only when is_used is 1.
        helper.setGone(R.id.tvGiftUsed, item.is_used == 1)
        helper.itemView.isSelected = helper.adapterPosition == selected
        ImageLoader.with(mContext).load(item.img).into(helper.getView<ImageView>(R.id.ivGift))
    }
}
