/*
 * Binds a LiveModel to one item_mkf_room row in a list: convert hands each row to convertLiveRoom,
 * which first runs the base adapter's binding and then fills in the cover, lock, PK badge, name,
 * location, viewer count, red packet animation and the optional frame overlay. Every visibility
 * toggle sets both branches because holders are recycled, so a row bound earlier would otherwise
 * keep its old state. showRedPacket is the only helper, and it owns starting and stopping the
 * Lottie animation.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.talbevia.live.R
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.drawable.ScalingUtils
import com.quararen.imageloader.ImageLoader
import com.quararen.imageloader.config.DiskCacheStrategy
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.base.widget.SquareRoundImageView

class MkfRoomAdapter : BaseLiveOptionAdapter<LiveModel, BaseViewHolder>(R.layout.item_mkf_room, arrayListOf()) {
    override fun convert(holder: BaseViewHolder, o: LiveModel) {
        convertLiveRoom(holder,o)
    }

    override fun convertLiveRoom(helper: BaseViewHolder, item: LiveModel) {
        // The base binding runs before this row touches its own views, so any view that both of
        // them set ends up with the value written here.
        super.convertLiveRoom(helper, item)
        var itemViewTemp = helper.itemView
        var ivCover = helper.itemView.findViewById<SquareRoundImageView>(R.id.ivCover)
        val flBottom = helper.itemView.findViewById<FrameLayout>(R.id.flBottom)
        flBottom.layoutParams = flBottom.layoutParams as FrameLayout.LayoutParams
        ivCover.visibility = View.VISIBLE

        // The cover slot shows the host's avatar, not a room cover image. It is decoded at
        // 150x150, a 0.1 thumbnail pass shows first, and one square placeholder covers both
        // loading and failure.
        ImageLoader.with(mContext)
            .load(item.host.avatar)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .thumbnail(0.1f)
            .resize(150, 150)
            .placeholder(R.drawable.default_square_middle)
            .error(R.drawable.default_square_middle)
            .into(ivCover)
        val webpHuoJian = itemViewTemp.findViewById<SimpleWebpView>(R.id.webpHuoJian)
        val ivLock = itemViewTemp.findViewById<ImageView>(tt.tv.app.R.id.ivLock)
        val ivPk = itemViewTemp.findViewById<ImageView>(R.id.ivPk)
        val tvAnchorName = itemViewTemp.findViewById<TextView>(tt.tv.app.R.id.tvAnchorName)
        val tvAnchorLocation = itemViewTemp.findViewById<TextView>(tt.tv.app.R.id.tvAnchorLocation)
        val tvOnlineNumber = itemViewTemp.findViewById<TextView>(tt.tv.app.R.id.tvOnlineNumber)
        val animationRedView = itemViewTemp.findViewById<LottieAnimationView>(tt.tv.app.R.id.animationRedView)
        //显示加密标志
        if (item.isSecret) {
            ivLock.visibility = View.VISIBLE
        } else {
            ivLock.visibility = View.GONE
        }
        tvAnchorName.text = item.host.username
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to a fixed
        // placeholder text instead of leaving the field blank.
        tvAnchorLocation.text = if (TextUtils.isEmpty(item.lbs.address)) "来自火星" else item.lbs.address
        // Only is_on_pk equal to exactly 1 shows the PK badge; 0 or any other value hides it.
        if (item.is_on_pk==1){
            ivPk.visibility=View.VISIBLE
        }else{
            ivPk.visibility=View.GONE
        }
        // The font is read from the app assets and assigned again on every bind of the row.
        tvOnlineNumber.typeface = Typeface.createFromAsset(mContext.assets, "DINCond-Bold.otf")
        tvOnlineNumber.text = item.watchCount
        // A red_package_num of 1 or more starts the looping animation; 0 or a negative count hides
        // it.
        if (item.red_package_num > 0) {
            showRedPacket(animationRedView, true)
        } else {
            showRedPacket(animationRedView, false)
        }
        var webpFrame = helper.getView<SimpleWebpView>(R.id.webpFrame)
        // A null or empty coverFrame hides the overlay. Otherwise the scale type is set before the
        // network load starts, and the animated image plays on its own.
        if (TextUtils.isEmpty(item.coverFrame)) {
            webpFrame.visibility = View.GONE
        } else {
            webpFrame.visibility = View.VISIBLE
            webpFrame.hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.b)
            webpFrame?.loadNet(item.coverFrame)
            webpFrame?.setAutoPlay(true)
        }
    }

    // Shows or hides the red packet animation
    private fun showRedPacket(view: LottieAnimationView, show: Boolean) {
        // Both branches matter for recycled rows: the show path reloads the JSON animation and its
        // image folder from assets on each call, while GONE together with cancelAnimation stops a
        // loop left running from an earlier row.
        if (show) {
            view.visibility = View.VISIBLE
            view.setImageAssetsFolder("images")
            view.setAnimation("redpaper.json")
            view.loop(true)
            view.playAnimation()
        } else {
            view.visibility = View.GONE
            view.cancelAnimation()
        }
    }
}
