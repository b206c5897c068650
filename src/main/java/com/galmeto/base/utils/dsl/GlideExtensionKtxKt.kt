/*
 * Extension functions that add placeholders, a circle crop, uniform or per-corner radii and
 * rotation to a Glide RequestBuilder, and return the resulting builder. applyCorner and
 * applyGranularCorner pass their radii through ViewUtil.a into GlideRoundedCornersTransformNew.
 * The transform and ByGlide forms hand pixel radii straight to Glide's RoundedCorners and
 * GranularRoundedCorners.
 */
@file:JvmName("GlideExtensionKtxKt")

package com.galmeto.base.utils.dsl

import androidx.annotation.DrawableRes

import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.bitmap.Rotate
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.quararen.ut.ViewUtil
import com.galmeto.base.R

/**
 * Default radius for transformCorner, handed to RoundedCorners unchanged.
 */
const val mDefaultCornerIntDradius = 30
/**
 * Default for every Float radius parameter below.
 */
const val mDefaultCornerFloatDradius = 0f
 fun <TranscodeType> RequestBuilder<TranscodeType>.applyPlaceholderAndError(
    @DrawableRes defalutResourceId: Int = R.drawable.default_circle_small,
    @DrawableRes errorResourceId: Int = R.drawable.default_circle_small,
    @DrawableRes fallbackResourceId: Int = R.drawable.default_circle_small
): RequestBuilder<TranscodeType> {
    // Merges in options: the placeholder shows while loading, error shows on a failed load, and
    // fallback shows when the loaded model is null; all three default to the same drawable.
    return this.apply(
        RequestOptions().placeholder(defalutResourceId)
            .error(errorResourceId)
            .fallback(
                fallbackResourceId
            )
    )
}




/**
圆形图片
 */
 fun <TranscodeType> RequestBuilder<TranscodeType>.applyCircle(): RequestBuilder<TranscodeType> =

    this.apply(RequestOptions().transform(CircleCrop()))


/**
 * The radius goes through ViewUtil.a before reaching GlideRoundedCornersTransformNew with
 * CornerType.ALL; the default is 0f.
 */
fun <TranscodeType> RequestBuilder<TranscodeType>.applyCorner(radius: Float= mDefaultCornerFloatDradius): RequestBuilder<TranscodeType> =
    this.transform(

        GlideRoundedCornersTransformNew(
            ViewUtil.a( radius),

            GlideRoundedCornersTransformNew.CornerType.ALL

        )
    )

/**
 * 设置四个角的曲率
 * 左上，右上，左下，右下
 */
fun <TranscodeType> RequestBuilder<TranscodeType>.applyGranularCorner(topLeftRadius: Float= mDefaultCornerFloatDradius,
                                                                topRightRadius: Float=mDefaultCornerFloatDradius,
                                                                bottomRightLeft: Float=mDefaultCornerFloatDradius,
                                                                bottomRightRadius: Float=mDefaultCornerFloatDradius,
): RequestBuilder<TranscodeType> {
    // Passes the four radii, each through ViewUtil.a, in the order topLeft, topRight,
    // bottomRightLeft, bottomRightRadius, with CornerType.CUSTOM_ALL.
    return this.transform(

        GlideRoundedCornersTransformNew(
            ViewUtil.a(  topLeftRadius),
            ViewUtil.a(  topRightRadius),
            ViewUtil.a(  bottomRightLeft),
            ViewUtil.a( bottomRightRadius),
            GlideRoundedCornersTransformNew.CornerType.CUSTOM_ALL

        )
    )
}





/**
 * Uses the same fixed drawable for all three states, set directly on the builder; unlike
 * applyPlaceholderAndError, it takes no arguments.
 */
fun <TranscodeType> RequestBuilder<TranscodeType>.placeholderAndError(): RequestBuilder<TranscodeType> {
    return this.placeholder(R.drawable.default_circle_small)
        .error(R.drawable.default_circle_small)
        .fallback(R.drawable.default_circle_small)
}

/**
圆形图片
 */
fun <TranscodeType> RequestBuilder<TranscodeType>.transformCircle(): RequestBuilder<TranscodeType> {

    // Same crop as applyCircle, but set through transform instead of by merging a RequestOptions.
    return this.transform(CircleCrop())
}

fun <TranscodeType> RequestBuilder<TranscodeType>.transformCorner(
    radius: Int = mDefaultCornerIntDradius
): RequestBuilder<TranscodeType> {
    // RoundedCorners takes the radius in pixels and rejects a radius of 0 or less with
    // IllegalArgumentException; the default is 30.
    return this.transform(RoundedCorners(radius))
}
/**
 * Rotate turns the bitmap by degreeToRotate degrees, merged in through a new RequestOptions.
 */
fun <TranscodeType> RequestBuilder<TranscodeType>.applyRotate(degreeToRotate:Int): RequestBuilder<TranscodeType> =

    this.apply(RequestOptions().transform(  Rotate(degreeToRotate)))//旋转


/**
四个角的曲率
 */
fun <TranscodeType> RequestBuilder<TranscodeType>.tranformGranularCorner(topLeftRadius: Float= mDefaultCornerFloatDradius,
                                                                    topRightRadius: Float=mDefaultCornerFloatDradius,
                                                                    bottomRightRadius: Float=mDefaultCornerFloatDradius,
                                                                    bottomRightLeft: Float=mDefaultCornerFloatDradius,
): RequestBuilder<TranscodeType> {

    // GranularRoundedCorners expects top-left, top-right, bottom-right, bottom-left, so
    // bottomRightRadius sets the bottom-right corner and bottomRightLeft the bottom-left. Radii
    // are pixels, used without conversion.
    return this.transform(
        GranularRoundedCorners(
            topLeftRadius,
            topRightRadius,
            bottomRightRadius,
            bottomRightLeft
        )
    )
}




/**
 *@Description 设置圆角
 *@param radius 圆角半径
 */
fun <TranscodeType> RequestBuilder<TranscodeType>.applyCornerByGlide(radius: Int = 30): RequestBuilder<TranscodeType> =
    this.apply(RequestOptions().transform(RoundedCorners(radius)))//圆角


/**
 *@Description 作用于glide  设置四个角的曲率
 * 左上，右上，右下，左下
 *@param topLeftRadius 左上
 *@param topRightRadius 右上
 *@param bottomRightRadius 右下
 *@param bottomRightLeft 左下
 */
fun <TranscodeType> RequestBuilder<TranscodeType>.applyGranularCornerByGlide(
    topLeftRadius: Float = mDefaultCornerFloatDradius,
    topRightRadius: Float = mDefaultCornerFloatDradius,
    bottomRightRadius: Float = mDefaultCornerFloatDradius,
    bottomRightLeft: Float = mDefaultCornerFloatDradius,
): RequestBuilder<TranscodeType> {
    // Same corner mapping as tranformGranularCorner, merged through RequestOptions instead of
    // calling transform.
    return this.apply(
        RequestOptions().transform(
            GranularRoundedCorners(
                topLeftRadius,
                topRightRadius,
                bottomRightRadius,
                bottomRightLeft
            )
        )
    )
}
