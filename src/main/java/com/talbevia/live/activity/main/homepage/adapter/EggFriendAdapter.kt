/*
 * Binds each egg in the list to an image chosen by the egg's type.
 */
package com.talbevia.live.activity.main.homepage.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.EggModel
import com.talbevia.live.R

/** The eggs of the smash-an-egg page: whole (0), picked (1) or smashed (2). */
class EggFriendAdapter : BaseQuickAdapter<EggModel, BaseViewHolder>(R.layout.item_egg, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: EggModel) {
        helper.setImageResource(
            R.id.ivEgg, when (item.type) {
                1 -> R.drawable.egg_selected
                2 -> R.drawable.egg_smashed
                else -> R.drawable.egg_normal
            }
        )
    }
}
