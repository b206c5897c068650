/*
 * Declares the options a caller can set for loading one image with Glide: a result listener,
 * circle, uniform or per-corner rounding, rotation, and placeholder, error and fallback drawables.
 */
package com.galmeto.base.utils.dsl

import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import com.bumptech.glide.request.RequestListener
import com.galmeto.base.R

interface SingleTransform {
    fun addListener(listener: RequestListener<Drawable>)
    fun transformCircle()
    fun transformCorner(transformCornerRadius: Float)
    fun transformGranularCorner( topLeftRadius: Float = 0f, topRightRadius: Float = 0f, bottomRightLeft: Float =0f,  bottomRightRadius: Float =0f)
    fun applyRotate(degreeToRotate: Int)
    /**
     * When omitted, all three drawables default to the same resource.
     */
    fun applyPlaceholderAndError(
        @DrawableRes defalutResourceId: Int = R.drawable.default_circle_small,
        @DrawableRes errorResourceId: Int = R.drawable.default_circle_small,
        @DrawableRes fallbackResourceId: Int = R.drawable.default_circle_small) }
