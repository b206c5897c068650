/*
 * Implements a RoundImageView whose width is the smaller of the two spec sizes and whose height
 * equals that width, or 1.3 times it when isSquare is false.
 */
package com.galmeto.base.widget

import android.content.Context
import android.util.AttributeSet

import com.quararen.widget.RoundImageView

/**
 * 宽度等于高度的imageview，可以设置长度为宽度的1.3倍
 */
class SquareRoundImageView : RoundImageView {
    var isSquare = true //true为正方形 false为1.3
    constructor(context: Context) : this(context,null)
    constructor(context: Context,attributes: AttributeSet?) : this(context, attributes,0)
    constructor(context: Context,attributes: AttributeSet?,defStyleAttr:Int) : super(context,attributes, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // For example, width 300 and height 500 give 300 by 300, or 300 by 390 when isSquare is
        // false.
        val size = Math.min(MeasureSpec.getSize(widthMeasureSpec),MeasureSpec.getSize(heightMeasureSpec))
        if (isSquare) {
            // 设置等宽等高
            setMeasuredDimension(size, size)
        }
        else{
            val hwRatio = (size*1.3).toInt()
            setMeasuredDimension(size, hwRatio)
        }

    }

    /**
     * Does not request a new layout, so the change applies at the next measure pass.
     */
    fun isSquareView(boolean: Boolean){
        this.isSquare = boolean
    }
}
