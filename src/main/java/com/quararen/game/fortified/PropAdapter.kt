/*
 * Binds a grid of fortifiable props. It highlights the prop stored in the companion's selectedProp
 * and hides the count label when a prop has no count. Because the selection lives in the
 * companion, every PropAdapter instance shares it, and it holds until something reassigns it;
 * PropFragment sets it on each tap and then refreshes.
 */
package com.quararen.game.fortified

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.game.R
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.FortifiedProp

class PropAdapter : BaseQuickAdapter<FortifiedProp, BaseViewHolder>(R.layout.game_item_prop, arrayListOf()) {



    companion object {

        /**
         * bindItem compares against this with ==, so a match follows FortifiedProp's equals. A
         * null value highlights nothing.
         */
        var selectedProp : FortifiedProp?= null

    }

    override fun convert(helper: BaseViewHolder, item: FortifiedProp) {

        bindItem(helper, item)
    }


    protected open fun bindItem(helper: BaseViewHolder, item: FortifiedProp) {
        // Both branches set the backgrounds and the text color, because recycled item views keep
        // the styling of the item they last showed.
        if (item == selectedProp) {
            helper.itemView.findViewById<FrameLayout>(R.id.flItem).setBackgroundResource(R.drawable.game_turntable_gift_btn_active)
            helper.itemView.findViewById<TextView>(R.id.tvPropCount).setBackgroundResource(R.drawable.game_turntable_label_img_active)
            helper.itemView.findViewById<TextView>(R.id.tvPropCount).setTextColor(Color.parseColor("#5F4707"))
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvPropCount).setBackgroundResource(R.drawable.game_turntable_label_img_normal)
            helper.itemView.findViewById<FrameLayout>(R.id.flItem).setBackgroundResource(R.drawable.game_turntable_gift_btn_normal)
            helper.itemView.findViewById<TextView>(R.id.tvPropCount).setTextColor(Color.parseColor("#191E26"))
        }
        helper.itemView.findViewById<TextView>(R.id.tvPropName).setText(item.grab_name)
        // TextUtils.isEmpty treats null as empty, so a null, empty or "0" count hides the label,
        // while a count of "3" shows it.
        if (TextUtils.isEmpty(item.num) || item.num == "0") {
            helper.itemView.findViewById<TextView>(R.id.tvPropCount).setVisibility(View.GONE)
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvPropCount).setVisibility(View.VISIBLE)
            if (!TextUtils.isEmpty(item.id)) {
                helper.itemView.findViewById<TextView>(R.id.tvPropCount).setText(item.num.toString())
            }
        }
        // An empty or null image URL skips the load entirely.
        if (!TextUtils.isEmpty(item.img)) {
            ImageLoader.with(mContext).load(item.img).into(helper.itemView.findViewById<ImageView>(R.id.ivProp))
        }

    }
}
