/*
 * Binds each moment into a grid card. It sizes the cover from the screen, shows the name, the
 * optional text and a play marker for videos, then loads the avatar and the cover image. convert
 * hands every row to bindItem, which reads only the item and the holder's adapter position, so
 * nothing is kept between binds.
 */
package com.quararen.moment.dynamic.baidu

import android.net.Uri
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.quararen.imageloader.config.ScaleMode
import com.quararen.moment.R
import com.quararen.ut.ScreenUtil
import com.galmeto.base.bean.MomentModel

class BaiduDynamicAdapter : BaseQuickAdapter<MomentModel, BaseViewHolder>(R.layout.item_baidu_dynamic, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: MomentModel) {
        bindItem(helper, item)
    }

    /**
     * Position decides the cover shape. On a 1080x1920 screen, row 0 becomes 540x640 and every
     * other row becomes a 540x540 square.
     */
    protected fun bindItem(helper: BaseViewHolder, item: MomentModel) {
        val cover = helper.itemView.findViewById<ImageView>(R.id.iv_dynamic_cover)
        val layoutp = cover.layoutParams
        // 第一项封面更高，其余为正方形
        if (helper.adapterPosition == 0) {
            layoutp.width = ScreenUtil.getScreenWidth() / 2
            layoutp.height = ScreenUtil.getScreenHeight() / 3
            helper.itemView.findViewById<ImageView>(R.id.iv_dynamic_cover).layoutParams = layoutp
        } else {
            layoutp.width = ScreenUtil.getScreenWidth() / 2
            layoutp.height = ScreenUtil.getScreenWidth() / 2
            helper.itemView.findViewById<ImageView>(R.id.iv_dynamic_cover).layoutParams = layoutp
        }

        helper.setText(R.id.tv_dynamic_name, item.nickname)
        // setGone with false removes the content view from layout, so cards without text lose that
        // row's height instead of showing an empty line.
        if (item.content.isNullOrEmpty()) {
            helper.setGone(R.id.tv_dynamic_content, false)
        } else {
            helper.setGone(R.id.tv_dynamic_content, true)
                    .setText(R.id.tv_dynamic_content, item.content)
        }
        // setVisible hides the play icon but keeps its space, unlike the setGone used for the
        // content.
        val video = item.video_path
        if (video.isNotEmpty()) {
            helper.setVisible(R.id.iv_play_icon, true)
        } else {
            helper.setVisible(R.id.iv_play_icon, false)
        }
        ImageLoader.with(mContext)
                .load(item.avatar)
                .placeholder(R.drawable.default_square_middle)
                .error(R.drawable.default_square_middle)
                .into(helper.getView(R.id.tv_dynamic_head))
        // The cover comes from the first picture, then the video path, then the default drawable.
        // The default is set explicitly in the last branch because a recycled holder would
        // otherwise keep the previous item's cover.
        if (item.pic_path.isNotEmpty()) {
            ImageLoader.with(mContext)
                    .load(item.pic_path[0])
                    .placeholder(R.drawable.default_square_middle)
                    .error(R.drawable.default_square_middle)
                    .scaleMode(ScaleMode.CENTER_CROP)
                    .into(helper.getView(R.id.iv_dynamic_cover))
        } else {
            // 没有图片时用视频地址作为封面
            if (video.isNotEmpty()) {
                ImageLoader.with(mContext)
                        .load(Uri.parse(video).toString())
                        .placeholder(R.drawable.default_square_middle)
                        .error(R.drawable.default_square_middle)
                        .into(helper.getView(R.id.iv_dynamic_cover))
            } else {
                cover.setImageResource(R.drawable.default_square_middle)
            }
        }
    }
}
