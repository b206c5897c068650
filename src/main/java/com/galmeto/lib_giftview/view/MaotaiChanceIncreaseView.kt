/*
 * Shows a floating chance message. Each startAnim call inflates a fresh copy of the layout into
 * this frame, then slides it upward from below its place while it fades out over 1.5 s. The copy
 * is removed when the animation ends. The text is filled in when the animation starts, from the
 * helper's current chance value, so overlapping calls each animate and remove their own copy.
 */
package com.galmeto.lib_giftview.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView

import com.galmeto.lib_giftview.R
import com.galmeto.live.room.maotai.MaotaiHelper

class MaotaiChanceIncreaseView(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs) {
    /**
     * The final upward translation of each message: 40 dp converted to pixels.
     */
    val offsetPx = dpToPx(40)
    fun reset() {

    }


    /**
     * Rounds to the nearest pixel: at density 2.75, 20 dp gives 55 + 0.5 = 55.5, which becomes 55.
     */
    private fun dpToPx(dp: Int): Int {
        val scale = resources.displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }

    fun startAnim() {


        // attachToRoot is false, so the inflated view itself is returned and then attached by
        // addView.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_maotai_chance_increase_view, this, false)
        addView(view)


        val alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
        // The message starts half the frame's height plus 20 dp below its laid-out position and
        // ends offsetPx above it. Height is read at call time, so a frame that is not yet laid out
        // starts the message only 20 dp low.
        val translateAnim = ObjectAnimator.ofFloat(
            view,
            "translationY",
            height.toFloat() / 2 + dpToPx(20),
            -offsetPx.toFloat()
        )

        val animSet = AnimatorSet().apply {
            playTogether(alphaAnim, translateAnim)
            interpolator = AccelerateInterpolator()
            duration = 1500
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {
                    val percent = MaotaiHelper.getMaotaiChance()
                    // Chance shown as a percentage with two decimals, 0 when unknown
                    val chance = if (percent == 0) {
                        0f
                    } else {
                        String.format("%.2f", (1f / percent) * 100)
                    }
                    view.findViewById<TextView>(R.id.tv_maotai_chance)
                        .setText(Html.fromHtml("茅台获奖率增加<font color='#FFE566'>${chance}%</font>"))
                    view.visibility = VISIBLE
                }

                // Removing the copy on end stops repeated calls from piling up children in the
                // frame.
                override fun onAnimationEnd(animation: Animator?) {
                    view.visibility = GONE
                    view.clearAnimation()
                    removeView(view)
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationRepeat(animation: Animator?) {
                }
            })
            start()
        }

    }


}
