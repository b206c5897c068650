/*
 * An image view that flies a fixed icon along a curved path. startFlight builds a Bezier curve
 * from a start point to a spot just beside an end point, moves the view along it with a
 * ValueAnimator and shrinks it to half size at the same time. The shared update listener writes
 * each animated point into the view's x and y. The caller's listener gets the path animator's
 * events, so it can react when the flight ends.
 */
package com.galmeto.lib_giftview.view

import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.galmeto.lib_giftview.R

class MaotaiCheersGiftView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    /**
     * The view starts hidden; startFlight makes it visible.
     */
    init {
        scaleType = ImageView.ScaleType.CENTER_CROP
        setImageResource(R.drawable.maotai_icon_ganbei)
        visibility = View.GONE
    }

    // Moves the view along the animated Bezier point
    private val updateListener = ValueAnimator.AnimatorUpdateListener {
        moveToAnimatedPoint(this, it)
    }

    fun reset() {

    }

    /**
     * Ignores the parent's measure specs and always reports 50 by 44 dp.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(dpToPx(50), dpToPx(44))
    }

    fun startFlight(
        startPoint: Point?,
        endPoint: Point?,
        animationListener: AnimatorListenerAdapter
    ) {
        // Visibility is set before the null check, so a call with a missing point shows the icon
        // where it is without animating it.
        visibility = View.VISIBLE
        if (startPoint == null || endPoint == null) {
            return
        }

        // The flight ends 15 dp to the right of and 10 dp above endPoint.
        val tempPoint = Point()
        tempPoint.x = endPoint.x + dpToPx(15)
        tempPoint.y = endPoint.y - dpToPx(10)
        // The control point is the midpoint shifted 15 dp to the right, so the path bows to the
        // right. At density 1, start (0,400) and end (200,0) give a control point of (115,200).
        val middlePoint = Point((startPoint.x + endPoint.x) / 2 + dpToPx(15), (startPoint.y + endPoint.y) / 2)
        val bezierEvaluator = BezierEvaluator(middlePoint)
        alpha = 1f
        val animator = ValueAnimator.ofObject(bezierEvaluator, startPoint, tempPoint)
        animator.addUpdateListener(updateListener)
        animator.setTarget(animator)
        animator.duration = 1200
        // The caller's listener is attached to the path animator, not to the set.
        animator.addListener(animationListener)
        animator.interpolator = AccelerateInterpolator()

        val scaleYVal = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.5f)
        val scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(
            this,
            PropertyValuesHolder.ofFloat("scaleX", 1f, 0.5f),
            scaleYVal
        )
        scaleAnimator.duration = 600
        scaleAnimator.interpolator = AccelerateInterpolator()
        val set = AnimatorSet()
        set.play(animator).with(scaleAnimator)
        // AnimatorSet.setDuration applies to every child, so the path and the scale both run for
        // 1200 ms.
        set.duration = 1200


        set.start()
    }


    /**
     * Sets the view's x and y, so each curve point becomes the view's top-left corner.
     */
    private fun moveToAnimatedPoint(cheersView: MaotaiCheersGiftView, valueAnimator: ValueAnimator?) {
        valueAnimator?.let {
            val point = it.animatedValue as Point
            cheersView.x = point.x.toFloat()
            cheersView.y = point.y.toFloat()
        }
    }

    private fun dpToPx(dp: Int): Int {
        val scale = resources.displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }


}
