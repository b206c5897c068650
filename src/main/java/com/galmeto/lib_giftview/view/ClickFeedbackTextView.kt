/*
 * A text view that handles every touch itself. It fires its click when the finger goes down, not
 * when it is lifted. While feedback is on, it grows to 110% on the first move and shrinks back on
 * release or cancel. The scaledUp flag pairs each grow with one shrink, and animateScale cancels
 * any running scale before it starts a new one.
 */
package com.galmeto.lib_giftview.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatTextView

class ClickFeedbackTextView : AppCompatTextView {
    private var animatorSet: AnimatorSet? = null
    private var feedbackEnabled = true
    private var clickEnabled = true
    private var scaledUp = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    )

    fun reset() {

    }

    fun getClickEnabled(): Boolean {
        return clickEnabled
    }

    /**
     * Clicks and scale feedback are turned on or off together; feedback has no separate switch
     * here.
     */
    fun setClickEnabled(enabled: Boolean) {
        this.clickEnabled = enabled
        this.feedbackEnabled = enabled
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {

        when (event.action) {

            MotionEvent.ACTION_DOWN -> {
                if (clickEnabled)
                    // The click listener fires as soon as the finger lands, before any move or
                    // release.
                    performClick()
                // Resetting the flag makes the first move of this gesture start the grow
                // animation.
                scaledUp = false
            }

            MotionEvent.ACTION_MOVE -> {
                if (!scaledUp && feedbackEnabled) {
                    animateScale(1f, 1.1f, 300)
                    scaledUp = true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (scaledUp && feedbackEnabled) {
                    animateScale(1.1f, 1f, 300)
                    scaledUp = false
                }
            }


        }
        // Returning true for every action keeps the MOVE, UP and CANCEL events of the gesture
        // coming to this view, even when clicks are disabled.
        return true
    }

    private fun animateScale(fromScale: Float, toScale: Float, duration: Int) {
        val scaleX = ObjectAnimator.ofFloat(this, "scaleX", fromScale, toScale)
        val scaleY = ObjectAnimator.ofFloat(this, "scaleY", fromScale, toScale)
        // Cancelling the running set first stops a grow and a shrink from driving scaleX and
        // scaleY at the same time; the new set starts from fromScale, so the view jumps to that
        // value.
        animatorSet?.cancel()
        animatorSet = AnimatorSet()
        animatorSet!!.play(scaleX).with(scaleY)
        animatorSet!!.duration = duration.toLong()
        animatorSet!!.start()
    }
}
