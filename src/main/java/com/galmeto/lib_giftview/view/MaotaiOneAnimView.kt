/*
 * An image view that plays a single float-away effect. flyOut places it near a given screen point,
 * then over 1.5 s raises it by its size value while fading it out. At the end it hides the view
 * and removes it from the given root view. xPos and yPos hold the start position the animator
 * reads; size sets the rise distance, not the drawn size.
 */
package com.galmeto.lib_giftview.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.galmeto.lib_giftview.R

class MaotaiOneAnimView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {


    init {
        scaleType = ImageView.ScaleType.CENTER_CROP
        setImageResource(R.drawable.moutai_icon_one)
        visibility = View.GONE
    }

    /**
     * Start coordinates for flyOut, in the same pixel space as the view's x and y.
     */
    private var yPos: Int = 0
    private var xPos: Int = 0
    /**
     * Rise distance of 60 dp in pixels; the measured size is set separately in onMeasure.
     */
    private val size: Int = dpToPx(60)

    fun reset() {


    }

    fun getYPos(): Int {
        return yPos
    }

    fun setYPos(newYPos: Int) {
        yPos = newYPos
    }

    fun getXPos(): Int {
        return xPos
    }

    fun setXPos(newXPos: Int) {
        xPos = newXPos
    }

    fun getSize(): Int {
        return size
    }

    /**
     * Ignores the parent's measure specs and always reports 33 by 24 dp.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(dpToPx(33), dpToPx(24))
    }

    fun flyOut(startScreenLocation: Point?, rootView: ViewGroup) {
        // A null location does nothing: the view stays hidden and stays attached to rootView.
        if (startScreenLocation != null) {
            // The start is moved 20 dp left and 28 dp up; at density 2, (300,500) becomes
            // (260,444).
            setXPos(startScreenLocation.x - dpToPx(20))
            setYPos(startScreenLocation.y - dpToPx(28))
            visibility = View.VISIBLE
            // At density 2 size is 120 px, so y goes from 444 to 324.
            val yPosVal =
                PropertyValuesHolder.ofFloat("y", getYPos().toFloat(), (getYPos() - getSize()).toFloat())
            // x starts and ends at the same value, so each frame just holds x at the start
            // position.
            val xPosVal =
                PropertyValuesHolder.ofFloat("x", getXPos().toFloat(), getXPos().toFloat())
            val alphaVal = PropertyValuesHolder.ofFloat("alpha", 1f, 0f)
            ObjectAnimator.ofPropertyValuesHolder(this, yPosVal, xPosVal, alphaVal).apply {
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator?) {
                        visibility = View.VISIBLE
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        visibility = View.GONE
                        // Detaches the view from rootView once the fade ends.
                        rootView.removeView(this@MaotaiOneAnimView)
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationRepeat(animation: Animator?) {
                    }

                })
                duration = 1500
            }.start()
        }
    }



    private fun dpToPx(dp: Int): Int {
        val scale = resources.displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }


}
