/*
 * Draws a guide-overlay highlight for the curtain library: a rounded rectangle grown by 8dp on
 * every side of the hollow area info.d, then two guide images placed relative to that area. Each
 * image is decoded from resources, drawn with a fresh Paint, and recycled right after it is drawn,
 * so only one bitmap is held at a time.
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

class ChooseSendShape : Shape {
    /**
     * info must be non-null, since the !! throws otherwise. A null canvas draws nothing, and paint
     * is only dereferenced once canvas is known to be present.
     */
    override fun drawShape(canvas: Canvas?, paint: Paint?, info: HollowInfo?) {
        val centerX = info!!.d.left + info.d.width() / 2
        val centerY = info.d.top + info.d.height() / 2
        if (canvas != null) {
            // Example: a 100x40 px hollow with left 200 and top 300 gives a rectangle from 200-8dp
            // to 300+8dp horizontally and from 300-8dp to 340+8dp vertically, with 6dp corners.
            canvas.drawRoundRect(RectF((info.d.left).toFloat() - ViewUtil.dip2px(8f), (info.d.top).toFloat() - ViewUtil.dip2px(8f),
                ((info.d.right).toFloat() + ViewUtil.dip2px(8f)), (info.d.bottom).toFloat() + ViewUtil.dip2px(8f)), ViewUtil.dip2px(6f).toFloat(), ViewUtil.dip2px(6f).toFloat(), paint!!)
            val context = AppCache.getContext()
            val resources = context.resources
            //小手
            var bitmap = BitmapFactory.decodeResource(resources, R.drawable.live_guide_moutai_img_hand_three)
            // centerX - width/2 equals info.d.left exactly, so the hand's left edge sits 55dp left
            // of the hollow, with its top 30dp above the vertical center.
            canvas.drawBitmap(bitmap, (centerX - info.d.width() / 2 - ViewUtil.dip2px(55f)).toFloat(), (centerY - ViewUtil.dip2px(30f)).toFloat(), Paint())
            bitmap.recycle()
            //四
            bitmap = BitmapFactory.decodeResource(resources, R.drawable.live_guide_moutai_img_four)
            // centerX + width/2 lands on the right edge for even widths. The image starts 100dp
            // left of that edge, and centerY - height/2 puts its top 55dp above the hollow's top.
            canvas.drawBitmap(bitmap, (centerX + info.d.width() / 2 - ViewUtil.dip2px(100f)).toFloat(), (centerY - info.d.height() / 2 - ViewUtil.dip2px(55f)).toFloat(), Paint())
            bitmap.recycle()
        }
    }

}
