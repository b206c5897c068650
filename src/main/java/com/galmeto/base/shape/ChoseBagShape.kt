/*
 * Draws the bag-step highlight: a fixed-size rounded rectangle around the hollow area's center,
 * whatever the area's size, plus two guide images placed at dp offsets from that center. Each
 * image is decoded, drawn and recycled before the next one is loaded.
 */
package com.galmeto.base.shape

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint

import com.quararen.ut.AppCache
import com.galmeto.base.utils.ViewUtil
import com.galmeto.base.R
import com.qw.curtain.lib.HollowInfo
import com.qw.curtain.lib.shape.Shape

class ChoseBagShape : Shape {
    /**
     * info must be non-null. Unlike the other shapes that use a rectangle, a null paint here only
     * skips the rectangle, and the images are still drawn.
     */
    override fun drawShape(canvas: Canvas?, paint: Paint?, info: HollowInfo?) {
        val centerX = (info!!.d.left + info.d.width() / 2).toFloat()
        val centerY = (info.d.top + info.d.height() / 2).toFloat()

        if (canvas != null) {
            // The rectangle is 40dp wide and 44dp tall: it runs from 14dp above the center to 30dp
            // below it, so it is not vertically centered on the hollow.
            val top: Float = centerY - ViewUtil.dip2px(14f).toFloat()
            val left: Float = centerX - ViewUtil.dip2px(20f).toFloat()
            val right: Float = centerX + ViewUtil.dip2px(20f).toFloat()
            if (paint != null) {
                canvas.drawRoundRect(left, top, right, centerY + ViewUtil.dip2px(30f).toFloat(), ViewUtil.dip2px(6f).toFloat(),
                    ViewUtil.dip2px(6f).toFloat(), paint)
            }
            val context = AppCache.getContext()
            val resources = context.resources
            //动画一小手
            var bitmap: Bitmap =
                BitmapFactory.decodeResource(resources, R.drawable.live_guide_moutai_img_hand_one)
            // The hand's top-left corner sits on the center's row, 70dp to its left.
            canvas.drawBitmap(bitmap, (centerX - ViewUtil.dip2px(70f)), centerY, Paint())
            bitmap.recycle()
            //二,动画二
            bitmap = BitmapFactory.decodeResource(resources, R.drawable.live_guide_moutai_img_two)
            // The offsets add up to 79dp left of the center (21 - 100) and 67dp above it (-20 -
            // 47).
            canvas.drawBitmap(
                bitmap,
                (centerX + ViewUtil.dip2px(21f) - ViewUtil.dip2px(100f)),
                (centerY - ViewUtil.dip2px(20f) - ViewUtil.dip2px(47f)),
                Paint()
            )
            bitmap.recycle()
        }
    }
}
