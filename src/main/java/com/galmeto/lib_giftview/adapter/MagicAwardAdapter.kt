/*
 * Binds each magic-box reward's icon, prop name and count into the item_magic_award row, for a
 * BaseQuickAdapter-driven list.
 */
package com.galmeto.lib_giftview.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.PackPropBean
import com.galmeto.lib_giftview.R

/**
 * 魔法开盒奖励列表适配器
 */

class MagicAwardAdapter :
    BaseQuickAdapter<PackPropBean.MagicAwardBean, BaseViewHolder>(R.layout.item_magic_award) {

    override fun convert(holder: BaseViewHolder?, item: PackPropBean.MagicAwardBean?) {
        bindAward(holder,item)
    }

    /**
     * A null holder skips all binding. A null bean still binds, with null icon and text values.
     * The count label is built by string concatenation, so num 3 shows as "x3".
     */
    protected fun bindAward(holder: BaseViewHolder?, bean: PackPropBean.MagicAwardBean?) {
        if (holder != null) {
            ImageLoader.with(mContext).load(bean?.icon)
                .into(holder.itemView.findViewById<ImageView>(R.id.ivMagicAward))
            holder.setText(R.id.tvMagicBoxDes, bean?.prop)
            holder.setText(R.id.tvMagicBoxNum, "x" + bean?.num)

        }

    }


}
