/*
 * Lists a province's cities as plain rows, reusing the province row layout and its name view. It
 * sets no click handling of its own, so taps are wired by whoever owns the list.
 */
package com.galmeto.moudule.user.selectcity.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.selectcity.CityBean

/** A province's cities. */
class CityListAdapter : BaseQuickAdapter<CityBean, BaseViewHolder>(R.layout.item_province, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: CityBean) {
        helper.itemView.findViewById<TextView>(R.id.tvProvinceName).text = item.name
    }
}
