/*
 * Draws a circular highlight with a fixed 25dp radius at the center of the hollow area, whatever
 * the area's size, and one guide image above and to the left of it. A null paint skips only the
 * circle, and info must be non-null.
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

class OpenGiftShape : Shape {
    override fun drawShape(canvas: Canvas?, paint: Paint?, info: HollowInfo?) {
        val centerX = (info!!.d.left + info.d.width() / 2).toFloat()
        val centerY = (info.d.top + info.d.height() / 2).toFloat()
        val radius = ViewUtil.dip2px(25F)
        if (canvas != null) {
            if (paint != null) {
                canvas.drawCircle(centerX, centerY, radius.toFloat(), paint)
            }
            val resources = AppCache.getContext().resources
            //动画一
            val bitmap: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.live_guide_moutai_img_one)
            // The image's top-left corner ends up 87dp left of the center (radius plus 62dp) and
            // 108dp above it (radius plus 83dp).
            canvas.drawBitmap(
                bitmap,
                (centerX - radius - ViewUtil.dip2px(62F)),
                (centerY - radius - ViewUtil.dip2px(83F)),
                Paint()
            )
            bitmap.recycle()
        }
    }

}
