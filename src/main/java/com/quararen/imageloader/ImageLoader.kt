package com.quararen.imageloader

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.Bitmap
import android.view.View
import android.view.animation.Animation
import androidx.fragment.app.Fragment
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.quararen.imageloader.config.ScaleMode
import com.quararen.imageloader.config.DiskCacheStrategy
import com.quararen.imageloader.config.GlobalConfig

/**
 * Loads images into views through Glide, as GlobalConfig says:
 * ImageLoader.with(context).load(url).placeholder(res).into(view).
 */
class ImageLoader private constructor(private val requests: RequestManager) {
    private var url: String? = null
    private var placeholder = 0
    private var error = 0
    private var diskCache = DiskCacheStrategy.AUTOMATIC
    private var sizeMultiplier = 1f
    private var width = 0
    private var thumbnail = 0f
    private var height = 0
    private var transformation: Transformation<Bitmap>? = null
    private var animation: Animation? = null
    private var scaleMode = ScaleMode.FIT_CENTER

    fun load(url: String?) = apply { this.url = url }

    /** shown while loading, and where the image can't be had unless error says otherwise */
    fun placeholder(@DrawableRes res: Int) = apply { placeholder = res }

    fun error(@DrawableRes res: Int) = apply { error = res }

    fun placeHolderResId(@DrawableRes res: Int) = placeholder(res)

    fun errorResId(@DrawableRes res: Int) = error(res)

    /** how the picture fills its view */
    fun scaleMode(mode: ScaleMode) = apply { scaleMode = mode }

    /** changes the loaded picture, e.g. crops it to a circle */
    fun transform(transformation: Transformation<Bitmap>) = apply { this.transformation = transformation }

    /** plays on the view when the picture is set */
    fun animation(animation: Animation) = apply { this.animation = animation }

    fun diskCacheStrategy(strategy: com.bumptech.glide.load.engine.DiskCacheStrategy) = apply { diskCache = strategy }

    /** loads the image at this share of the view's size */
    fun sizeMultiplier(multiplier: Float) = apply { sizeMultiplier = multiplier }

    /** shows a copy at this share of the size first */
    fun thumbnail(multiplier: Float) = apply { thumbnail = multiplier }

    /** loads the image at this size in pixels */
    fun resize(width: Int, height: Int) = apply {
        this.width = width
        this.height = height
    }

    /** shows the picture in [target], an ImageView */
    fun into(target: View?) {
        val view = target as? ImageView ?: return
        var options = RequestOptions().placeholder(placeholder).error(if (error != 0) error else placeholder)
            .diskCacheStrategy(diskCache).sizeMultiplier(sizeMultiplier)
        if (width > 0 && height > 0) options = options.override(width, height)
        transformation?.let { options = options.transform(it) }
        if (scaleMode == ScaleMode.CENTER_CROP) options = options.centerCrop()
        var request = requests.load(url).apply(options)
        animation?.let { anim -> request = request.transition(GenericTransitionOptions.with { v: View -> v.startAnimation(anim) }) }
        if (thumbnail > 0f) request = request.thumbnail(thumbnail)
        if (config.crossFadeMillis > 0) {
            request = request.transition(DrawableTransitionOptions.withCrossFade(config.crossFadeMillis))
        }
        request.into(view)
    }

    /** loads the picture as a bitmap and hands it to [listener] */
    fun intoListener(listener: ImageLoadListener) = loadBitmap(listener::onSuccess, listener::onFail)

    /** loads the picture as a bitmap and hands it to [listener] */
    fun listener(listener: ImageLoadListener) = loadBitmap(listener::onLoadSuccess, listener::onLoadFailed)

    private fun loadBitmap(success: (Bitmap) -> Unit, fail: (Throwable) -> Unit) {
        requests.asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) = success(resource)

            override fun onLoadFailed(errorDrawable: Drawable?) = fail(IllegalStateException("can't load $url"))

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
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

        @JvmStatic
        fun with(context: Context?) = ImageLoader(Glide.with(context!!))

        @JvmStatic
        fun bindActivity(activity: Activity) = ImageLoader(Glide.with(activity))

        @JvmStatic
        fun with(view: View) = ImageLoader(Glide.with(view))

        @JvmStatic
        fun with(fragment: Fragment) = ImageLoader(Glide.with(fragment))
    }
}
