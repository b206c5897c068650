/*
 * Implements a FrameLayout whose width is the smaller of the two measure-spec sizes and whose
 * height is derived from that width. The Int mode isSquare picks the ratio, and in mode 0 the
 * Boolean isSqare picks between square and 1.3. Neither setter requests a new layout, so a change
 * applies at the next measure pass.
 */
package com.galmeto.base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 宽度等于高度的FrameLayout，可以设置长度为宽度的1.3倍
 */
class SqareFrameLayout : FrameLayout {
    var isSqare = true //true为正方形 false为1.3
    /**
     * Height mode. Values other than 0, 1 and 2 keep the size from super.onMeasure.
     */
    var isSquare = 0
    constructor(context: Context) : this(context,null)
    constructor(context: Context,attributes: AttributeSet?) : this(context, attributes,0)
    constructor(context: Context,attributes: AttributeSet?,defStyleAttr:Int) : super(context,attributes, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Spec sizes are used whatever the spec mode. For example, width 300 and height 500 give
        // size 300.
        val size = Math.min(MeasureSpec.getSize(widthMeasureSpec),MeasureSpec.getSize(heightMeasureSpec))

        when(isSquare){
            0->{
                if (isSqare) {
                    // 设置等宽等高
                    setMeasuredDimension(size, size)
                }
                else{
                    // With size 300, the height is (300 * 1.3).toInt() = 390.
                    val hwRatio = (size*1.3).toInt()
                    setMeasuredDimension(size, hwRatio)
                }
            }
            1->{
                // With size 300, the height is 480. It can exceed the height the parent offered.
                val hwRatio = (size*1.6).toInt()
                setMeasuredDimension(size, hwRatio)
            }
            2->{
                // With size 300, the height is 510.
                val hwRatio = (size*1.7).toInt()
                setMeasuredDimension(size, hwRatio)
            }
        }

    }

    /*
    0：由isSqare决定
    1：高为宽的1.6倍
    2：高为宽的1.7倍
     */
    fun isSquareView(square: Int){
        this.isSquare = square
    }

    fun isSqareView(boolean: Boolean){
        this.isSqare = boolean
    }
}
