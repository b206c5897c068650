/*
 * Draws a progress ring: a faint full-circle track, then a yellow arc over it whose sweep is
 * progress/max of 360 degrees, starting at startAngle. Each setter stores its value and
 * invalidates, so onDraw repaints.
 */
package com.galmeto.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A ring that fills clockwise from the start angle as progress goes to max. */
class CircleProgressBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var max = 100
    private var progress = 0
    private var startAngle = -90f
    private val track = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = Color.parseColor("#33FFFFFF") }
    private val bar = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = Color.parseColor("#FFD54F") }

    fun setMax(max: Int) {
        this.max = max
        invalidate()
    }

    fun setStartAngle(angle: Float) {
        startAngle = angle
        invalidate()
    }

    fun setProgress(progress: Int) {
        // Clamped against the max at the time of the call, so call setMax first: with max 100, 150
        // stores 100. A later smaller max does not re-clamp, and a negative max makes coerceIn
        // throw.
        this.progress = progress.coerceIn(0, max)
        invalidate()
    }

    fun getProgress() = progress

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The stroke is a tenth of the shorter side, and the box is inset by a full stroke: a
        // 200x200 view gives stroke 20 and a box from 20 to 180.
        val stroke = minOf(width, height) / 10f
        track.strokeWidth = stroke
        bar.strokeWidth = stroke
        val box = RectF(stroke, stroke, width - stroke, height - stroke)
        canvas.drawArc(box, 0f, 360f, false, track)
        // Progress times 360f comes first, so 25 of 100 sweeps 90 degrees. A max of 0 draws only
        // the track and never divides.
        if (max > 0) canvas.drawArc(box, startAngle, 360f * progress / max, false, bar)
    }
}
