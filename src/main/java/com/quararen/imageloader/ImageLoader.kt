package com.quararen.imageloader

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.quararen.imageloader.config.GlobalConfig

/**
 * Loads images into views through Glide, as GlobalConfig says: ImageLoader.b(context).a(url)
 * .b(placeholder).a(view).
 */
class ImageLoader private constructor(private val requests: RequestManager) {
    private var url: String? = null
    private var placeholder = 0

    /** load */
    fun a(url: String?) = apply { this.url = url }

    /** placeholder, shown while loading and where the image can't be had */
    fun b(@DrawableRes res: Int) = apply { placeholder = res }

    /** into */
    fun a(view: ImageView) {
        var request = requests.load(url).apply(RequestOptions().placeholder(placeholder).error(placeholder))
        if (config.crossFadeMillis > 0) {
            request = request.transition(DrawableTransitionOptions.withCrossFade(config.crossFadeMillis))
        }
        request.into(view)
    }

    companion object {
        /** the Glide engine */
        @JvmField
        val a = 1

        private var config = GlobalConfig.Builder().build()

        /** init */
        @JvmStatic
        fun a(context: Context, builder: GlobalConfig.Builder) {
            config = builder.build()
            Glide.init(
                context, GlideBuilder()
                    .setDiskCache(InternalCacheDiskCacheFactory(context, config.diskCacheSizeMb * 1024 * 1024))
            )
        }

        /** with */
        @JvmStatic
        fun b(context: Context) = ImageLoader(Glide.with(context))
    }
}
