/*
 * Binds one MomentModel per row of item_moment_list: the poster's name and avatar, the text, a
 * play badge and a cover image loaded through ImageLoader. The report icon is registered as a
 * child click, so its taps reach the adapter's child-click listener and not the row click.
 */
package com.quararen.moment.dynamic.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.MomentModel
import com.quararen.imageloader.ImageLoader
import com.quararen.moment.R

/** A moment feed in one column: the poster, the text, the first picture; reporting it is a child click. */
class MomentListAdapter : BaseQuickAdapter<MomentModel, BaseViewHolder>(R.layout.item_moment_list, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: MomentModel) {
        helper.setText(R.id.tvMomentName, item.nickname)
            .setText(R.id.tvMomentContent, item.content)
            .setGone(R.id.tvMomentContent, !item.content.isNullOrEmpty())
            .setVisible(R.id.ivMomentPlay, item.video_path.isNotEmpty())
            .addOnClickListener(R.id.ivReport)
        ImageLoader.with(mContext).load(item.avatar).placeholder(R.drawable.default_square_middle)
            .into(helper.getView<ImageView>(R.id.ivMomentAvatar))
        val cover = helper.getView<ImageView>(R.id.ivMomentCover)
        // The cover is the first picture. A moment with no pictures falls back to its video_path
        // string, and the play badge above shows exactly when that path is non-empty.
        ImageLoader.with(mContext).load(item.pic_path.firstOrNull() ?: item.video_path).placeholder(R.drawable.default_square_middle)
            .into(cover)
    }
}
