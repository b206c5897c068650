/*
 * Implements a FrameLayout measured to the smaller of the two spec sizes in width, with a height
 * equal to that width or 1.4 times it. isSqare starts false, so the taller shape is the default.
 */
package com.galmeto.base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 宽度等于高度的FramentLayout，可以设置长度为宽度的1.4倍
 */
class SqareFrameLayout2 : FrameLayout {
    var isSqare = false
    constructor(context: Context) : this(context,null)
    constructor(context: Context,attributes: AttributeSet?) : this(context, attributes,0)
    constructor(context: Context,attributes: AttributeSet?,defStyleAttr:Int) : super(context,attributes, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // For example, width 200 and height 400 give size 200, and a height of 280 when isSqare is
        // false.
        val size = Math.min(MeasureSpec.getSize(widthMeasureSpec),MeasureSpec.getSize(heightMeasureSpec))
        if (isSqare) {
            // 设置等宽等高
            setMeasuredDimension(size, size)
        }
        else{
            val hwRatio = (size*1.4).toInt()
            setMeasuredDimension(size, hwRatio)
        }

    }

    /**
     * Does not request a new layout, so the change shows at the next measure pass.
     */
    fun isSqareView(boolean: Boolean){
        this.isSqare = boolean
    }
}
