package com.quararen.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/** An image view that loads its picture from an address through Glide. */
class GlideImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    fun load(url: String?, options: RequestOptions) {
        Glide.with(this).load(url).apply(options).into(this)
    }

    fun loadImage(url: String?, options: RequestOptions) = load(url, options)

    /** the picture cut to a circle */
    fun loadRoundCircleImg(url: String?, options: RequestOptions) = load(url, options.circleCrop())
}
