/*
 * Lists the out-of-room gifts and remembers which one was last tapped.
 */
package com.galmeto.lib_giftview.outroom

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.GiftModel
import com.galmeto.lib_giftview.R
import com.quararen.imageloader.ImageLoader

/** The gifts outside a room, one of them picked by a tap. */
class OutRoomGiftItemAdapter : BaseQuickAdapter<GiftModel.GrabBean, BaseViewHolder>(R.layout.item_outroom_gift, ArrayList()) {
    /**
     * -1 means nothing is picked; getSelectedGift then returns null, as it also does when data
     * shrinks below the selected index.
     */
    private var selected = -1

    init {
        setOnItemClickListener { _, _, position ->
            selected = position
            // The whole list is redrawn so the previously picked row loses its selected state too.
            notifyDataSetChanged()
        }
    }

    fun getSelectedGift(): GiftModel.GrabBean? = data.getOrNull(selected)

    override fun convert(helper: BaseViewHolder, item: GiftModel.GrabBean) {
        helper.setText(R.id.tvGiftName, item.grab_name)
        helper.setText(R.id.tvGiftPrice, item.grab_price)
        // Selection is drawn through the item view's selected state, compared by adapter position.
        helper.itemView.isSelected = helper.adapterPosition == selected
        ImageLoader.with(mContext).load(item.grab_img).into(helper.getView(R.id.ivGift))
    }
}
