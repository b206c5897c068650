/*
 * Builds one banner page as a cropped ImageView showing the banner's image. A tap opens the
 * banner's url in WebActivity, titled with the banner's title.
 */
package com.galmeto.base.widget

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.galmeto.base.bean.BannerModel
import com.galmeto.base.bean.WebTransportModel
import com.ibanner.HolderCreator
import com.quararen.imageloader.ImageLoader
import web.WebActivity

/** A home banner's page: its picture; a tap opens its page. */
class BannerMeHolderCreator : HolderCreator {
    override fun createView(context: Context, position: Int, item: Any?): View = ImageView(context).apply {
        // The item must be a BannerModel: a null or other item throws here.
        val banner = item as BannerModel
        scaleType = ImageView.ScaleType.CENTER_CROP
        ImageLoader.with(context).load(banner.image).into(this)
        setOnClickListener {
            // A banner with an empty or null url does nothing on tap.
            if (!banner.url.isNullOrEmpty()) WebActivity.start(context, WebTransportModel().apply { url = banner.url; title = banner.title })
        }
    }
}
