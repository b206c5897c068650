/*
 * Draws a sliding position indicator: a rounded background that fills the view, with one smaller
 * rounded bar inside it, inset by leftDistance and topDistance. Callers first pass the number of
 * slots to layoutItems, which splits the inner width into equal item widths. They then call
 * updateOffset as scrolling progresses, which moves the bar and redraws.
 */
package com.galmeto.live.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.quararen.ut.ViewUtil
import com.galmeto.live.R

class IndicationMarkView : View {

    var viewWidth = 0;
    var viewHeight = 0;
    var bgColor = Color.parseColor("#ffffff");
    var offset = 0f;
    var itemCount = 0;
    var itemColor = 0;
    var bgRadius = 0;
    var itemRadius = 0;
    var topDistance = 0f;
    var leftDistance = 0f;
    var itemWidth = 0f;
    var itemHeight = 0f;
    /**
     * One paint is reused for both shapes, so onDraw sets its color before each drawRoundRect; the
     * lazy color only covers the first use.
     */
    val bgPaint: Paint by lazy {
        Paint().apply {
            color = bgColor
            style = Paint.Style.FILL
        }
    }


    @JvmOverloads
    constructor(context: Context, attributeSet: AttributeSet? = null) : super(context, attributeSet) {
        attributeSet?.let {
            val typeArray = context.obtainStyledAttributes(
                it,
                R.styleable.IndicationMarkView
            )

            topDistance = typeArray.getDimension(R.styleable.IndicationMarkView_pdTopDistance, 0f)
            leftDistance = typeArray.getDimension(R.styleable.IndicationMarkView_pdLeftDistance, 0f)
            bgColor = typeArray.getColor(R.styleable.IndicationMarkView_bgColor, bgColor)
            // When no item color is given, it falls back to the background color, so the bar would
            // blend into the background.
            itemColor = typeArray.getColor(R.styleable.IndicationMarkView_itemColor, bgColor)
            typeArray.recycle()
        }

        bgRadius = ViewUtil.dp2px(15f)
        itemRadius = ViewUtil.dp2px(3f)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        viewHeight = MeasureSpec.getSize(heightMeasureSpec)
        // The bar leaves topDistance above and below it, e.g. a view height of 40 with topDistance
        // 6 gives a bar height of 28.
        itemHeight = viewHeight - topDistance * 2
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.apply {
            bgPaint.color = bgColor
            drawRoundRect(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat(), bgRadius.toFloat(), bgRadius.toFloat(), bgPaint)
        }

        canvas?.apply {
            bgPaint.color = itemColor
            drawRoundRect(
                (leftDistance + offset),
                topDistance,
                (leftDistance + offset + itemWidth),
                topDistance + itemHeight,
                itemRadius.toFloat(),
                itemRadius.toFloat(),
                bgPaint
            )
        }
    }


    fun layoutItems(count: Int) {
        itemCount = count
        if (viewWidth == 0) {
            // not measured yet: compute the item width once the view has been laid out
            post {
                initItemWidth(this)
            }
        } else {
            // The inner width is shared equally: width 300 with leftDistance 10 and four items
            // gives (300 - 20) / 4 = 70 per item. The division is in floats, so a count of zero
            // yields an infinite width, not an exception.
            itemWidth = (viewWidth - leftDistance * 2) / itemCount
        }
    }

    private fun initItemWidth(view: IndicationMarkView) {
        // Reads measuredWidth after layout, since viewWidth was still zero when layoutItems queued
        // this.
        view.viewWidth = view.measuredWidth
        view.itemWidth = (view.viewWidth - view.leftDistance * 2) / view.itemCount
    }

    fun updateOffset(progress: Float, position: Int) {
        // The offset is whole slots plus the truncated fraction of the current one: with itemWidth
        // 70, position 1 and progress 0.5, it is 70 + 35 = 105. Until layoutItems sets a width,
        // every offset is zero.
        offset = position * itemWidth + (itemWidth * progress).toInt()
        invalidate()
    }

    fun reset() {

    }
}
