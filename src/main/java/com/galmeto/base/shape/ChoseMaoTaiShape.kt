/*
 * Highlights the hollow area with a rounded rectangle that matches info.d exactly, then draws a
 * hand image to its right and a second guide image above it. Both images are decoded and recycled
 * within the call, and paint must be non-null whenever canvas is present.
 */
package com.galmeto.base.shape

import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

import com.quararen.ut.AppCache
import com.galmeto.base.utils.ViewUtil
import com.galmeto.base.R
import com.qw.curtain.lib.HollowInfo
import com.qw.curtain.lib.shape.Shape

class ChoseMaoTaiShape : Shape {
    override fun drawShape(canvas: Canvas?, paint: Paint?, info: HollowInfo?) {
        var centerX = info!!.d.left + info.d.width() / 2
        var centerY = info.d.top + info.d.height() / 2
        if (canvas != null) {
            canvas.drawRoundRect(RectF(info.d.left.toFloat(), info.d.top.toFloat(), info.d.right.toFloat(), info.d.bottom.toFloat()), ViewUtil.dip2px(6f).toFloat(), ViewUtil.dip2px(6f).toFloat(), paint!!)
            val resources = AppCache.getContext().resources
            var bitmap = BitmapFactory.decodeResource(resources, R.drawable.live_guide_moutai_img_hand_two)
            // centerX + width/2 is the right edge for even widths; for an odd width such as 101 it
            // lands one pixel short because of integer division. The image's top is 15dp above the
            // vertical center.
            canvas.drawBitmap(bitmap, (centerX + info.d.width() / 2).toFloat(), (centerY - ViewUtil.dip2px(15f)).toFloat(), Paint())
            bitmap.recycle()
            //图三
            bitmap = BitmapFactory.decodeResource(resources, R.drawable.live_guide_moutai_img_three)
            // centerX - width/2 and centerY - height/2 give the exact left and top edges, so the
            // image sits flush left and 47dp above the hollow.
            canvas.drawBitmap(bitmap, (centerX - info.d.width() / 2).toFloat(), (centerY - info.d.height() / 2 - ViewUtil.dip2px(47f)).toFloat(), Paint())
            bitmap.recycle()
        }
    }

}
