/*
 * Clips an image view's drawing to a rounded rectangle the size of the view. The corner radius
 * starts at 8 dp, turned into pixels.
 */
package com.quararen.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** An image with rounded corners. */
open class RoundImageView @JvmOverloads constructor(context: Context, attributes: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attributes, defStyleAttr) {
    var radius: Float = 8 * resources.displayMetrics.density
    private val clip = Path()

    override fun onDraw(canvas: Canvas) {
        // The path is rebuilt on every draw so that it follows size and radius changes. save and
        // restore keep the clip from reaching drawing done later on the same canvas.
        clip.reset()
        clip.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radius, radius, Path.Direction.CW)
        canvas.save()
        canvas.clipPath(clip)
        super.onDraw(canvas)
        canvas.restore()
    }
}
