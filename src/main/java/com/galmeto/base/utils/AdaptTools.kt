/*
 * Scales view sizes and bitmaps from design-draft dimensions, 360x800 by default, to the current
 * screen, using ViewUtil for screen size and dp/px conversion. The view helpers read layoutParams,
 * overwrite width and height, and assign the params back so the view lays out again; layoutParams
 * must already be set.
 */
package com.galmeto.base.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.view.View

import kotlin.math.roundToInt

object AdaptTools {
    fun adaptView(v: Array<View>, designWidth: Int = 360, designHeight: Int = 800) {
        for (view in v) {
            val params = view.layoutParams
            val width = ViewUtil.getScreenWidth(view.context)
            val height = ViewUtil.getScreenHeight(view.context)
            // The current pixel width is turned into dp and taken as a share of the design width.
            // Example: 180dp on a 360 design gives 0.5, so on a 1080px-wide screen the view
            // becomes 540px.
            val scaleWidth = ViewUtil.px2dip(params.width.toFloat()).toFloat() / designWidth
            val scaleHeight = ViewUtil.px2dip(params.height.toFloat()).toFloat() / designHeight
            val w: Int = (width * scaleWidth).roundToInt()
            // Height is scaled against screen height on its own, so the view's aspect ratio
            // follows the screen's, not the design's.
            val h: Int = (height * scaleHeight).roundToInt()
            params.width = w
            params.height = h
            view.layoutParams = params
        }
    }

    /**
     * 按设计稿尺寸换算适配后的尺寸
     */
    fun getAdaptDp(
        dp: Int,
        context: Context,
        isHorizontalDp: Boolean = true,
        designWidth: Int = 360,
        designHeight: Int = 800
    ): Int {
        val width = ViewUtil.getScreenWidth(context)
        val height = ViewUtil.getScreenHeight(context)
        // Example: dp 36 with a 360 design gives 0.1; on a 1080px-wide screen that is 108px, which
        // px2dip turns back into dp for the return value.
        val scaleWidth = dp.toFloat() / designWidth
        val scaleHeight = dp.toFloat() / designHeight
        return if (isHorizontalDp) {
            ViewUtil.px2dip((width * scaleWidth).toFloat())
        } else {
            ViewUtil.px2dip((height * scaleHeight).toFloat())

        }
    }

    /**
     * targetWidth and targetHeight are in dp. dip2px turns them into pixels before they are
     * divided by the bitmap's pixel size, which gives the matrix scale factors.
     */
    fun scaleBitmap(targetWidth: Float, targetHeight: Float, bitmap: Bitmap): Bitmap? {
        val matrix = Matrix()
        // 设置指定的缩放比例
        val scaleX = ViewUtil.dip2px(targetWidth).toFloat() / bitmap.width
        val scaleY = ViewUtil.dip2px(targetHeight).toFloat() / bitmap.height
        matrix.setScale(scaleX, scaleY)

        // Passing true turns on filtering for smoother scaling. The source bitmap is not recycled
        // here, so the caller still owns it.
        return Bitmap.createBitmap(
            bitmap,
            0,
            0,
            bitmap.width,
            bitmap.height,
            matrix,
            true
        )
    }


    /**
     * 把自己适配到屏幕尺寸， 按比例的宽度和高度
     * wPercentInParent 宽度占屏幕宽度的百分比
     * proportionYdivX y占x的比例 proportionY/proportionX
     * @param v
     */
    fun vToAdaptView(wPercentInParent: Float, proportionYdivX: Float, v: View) {


        val width = ViewUtil.getScreenWidth(v.context)
        val params = v.layoutParams

        // Example: on a 1080px screen, 0.8 gives a width of 864; a proportionYdivX of 0.5 then
        // gives a height of 432, derived from the already rounded width.
        params.width = (width * wPercentInParent).roundToInt()
        params.height = (params.width * proportionYdivX).roundToInt()

        v.layoutParams = params
    }

    /**
     * 把自己适配到屏幕尺寸，上面的是 高是适配屏幕宽度计算！
     * 按比例 wPercentInParent和hPercentInParent
     * wPercentInParent 宽度占屏幕宽度的百分比
     * hPercentInParent 高度占屏幕高度的百分比
     */
    private fun vToAdaptView3(wPercentInParent: Float, hPercentInParent: Float, v: View) {


        val width = ViewUtil.getScreenWidth(v.context)
        val height = ViewUtil.getScreenHeight(v.context)
        val params = v.layoutParams

        // Each axis is scaled against its own screen dimension, so 0.5 and 0.25 on a 1080x2400
        // screen give 540x600.
        params.width = (width * wPercentInParent).roundToInt()
        params.height = (height * hPercentInParent).roundToInt()

        v.layoutParams = params
    }
}
