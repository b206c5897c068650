/*
 * Binds guild rows: cover, name and an apply button. The constructor's showApply decides for every
 * row whether the button appears, and a status of "1" marks a guild already applied to. Taps on
 * the button and on the row body are reported as child clicks.
 */
package com.galmeto.module.entrance

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.GuildListModel
import com.galmeto.module.R
import com.quararen.imageloader.ImageLoader

/** The guild list: cover and name; the apply button shows where applying is offered and not yet done. */
class GuildListAdapter(layoutResId: Int, data: MutableList<GuildListModel>, private val showApply: Boolean) :
    BaseQuickAdapter<GuildListModel, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: GuildListModel) {
        helper.setText(R.id.tvGuildName, item.name)
            .setText(R.id.tv_apply, mContext.getString(if (item.status == "1") R.string.guild_applied else R.string.guild_apply))
            .setGone(R.id.tv_apply, showApply)
            .addOnClickListener(R.id.tv_apply)
            .addOnClickListener(R.id.rl_content)
        helper.getView<ImageView>(R.id.ivGuildCover).let { ImageLoader.with(mContext).load(item.cover).into(it) }
        // An applied guild's button is disabled, and a disabled view receives no taps, so its
        // child click never fires.
        helper.getView<android.view.View>(R.id.tv_apply).isEnabled = item.status != "1"
    }
}
