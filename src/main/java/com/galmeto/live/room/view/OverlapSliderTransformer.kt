package com.galmeto.live.room.view

import android.os.Build
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/**
 * @param orientation Orientation of the viewpager2; only [ViewPager2.ORIENTATION_HORIZONTAL] is supported
 * @param minScale Minimum scale of ViewPagerItem
 * @param otherTranslationX The number of pixels that you want do move translation between pager items.
 * @param unSelectedItemAlpha Item alpha value which is not selected. It value should be between 1.0 to 0.0
 */
class OverlapSliderTransformer
(
    private val orientation: Int,
    private val minScale: Float = 0.0f,
    private val unSelectedItemAlpha: Float = 0f,
    private val otherTranslationX: Float = 0f
) : ViewPager2.PageTransformer {

    // Out-of-range values throw IllegalArgumentException when the transformer is constructed.
    init {
        require(minScale in 0f..1f) {
            "minScale value should be between 1.0 to 0.0"
        }

        require(unSelectedItemAlpha in 0f..1f) {
            "unSelectedItemAlpha value should be between 1.0 to 0.0"
        }
    }

    // Negative elevation by distance puts the centred page on top and its neighbours beneath it;
    // elevation needs API 21.
    override fun transformPage(page: View, position: Float) {
        if (Build.VERSION.SDK_INT >= 21) {
            page.elevation = -abs(position)
        }

        if (orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
            when {
                position < -1 -> {    // [-Infinity,-1)
                    // This page is way off-screen to the left.
                    page.alpha = 0f
                }
                position <= 0 -> {    // [-1,0]
                    // Use the default slide transition when moving to the left page
                    page.alpha = 1f
                    page.translationX = 0f
                    page.scaleX = 1f
                    page.scaleY = 1f
                }
                position <= 1 -> {    // (0,1]
                    page.alpha = 1 - position
                    // With width 1000 and minScale 0.8, position 0.5 gives translationX -250 and
                    // scale 0.9.
                    page.translationX = page.width * ((1 - minScale) + 0.3f) * -position
                    val scaleFactor = minScale + (1 - minScale) * (1 - abs(position))
                    page.scaleX = scaleFactor
                    page.scaleY = scaleFactor
                }
                else -> {    // (1,+Infinity]
                    // This page is way off-screen to the right.
                    page.translationX = -otherTranslationX
                    // Scale is measured from position 2, so at 2 the scale is 1, and at 1.5 it is
                    // minScale + (1 - minScale) * 0.5.
                    val scaleFactor = minScale + (1 - minScale) * (1 - abs(2 - position))
                    page.scaleX = scaleFactor
                    page.scaleY = scaleFactor
                }
            }

            // This overrides the alpha set above: it runs from 0.5 to 1 within [-1,1], e.g. 0.75
            // at 0.5, and beyond 1 it falls as 0.5/position², e.g. 0.125 at 2.
            if (unSelectedItemAlpha != 1.0f) {
                if (position <= -1) {
                    page.alpha = 0f
                } else if (position >= -1 && position <= 1) {
                    page.alpha = 0.5f + (1 - abs(position)) * 0.5f
                } else {
                    page.alpha = 0.5f / abs(position * position)
                }
            }
        } else {
            // Any orientation other than horizontal throws on every call.
            throw IllegalArgumentException("Gives correct orientation value, ViewPager2.ORIENTATION_HORIZONTAL or ViewPager2.ORIENTATION_VERTICAL")
        }
    }
}
