/*
 * A text view that counts down from three seconds to zero and then shows a tap-to-skip prompt. A
 * linear ValueAnimator drives the count: each frame rewrites the text from the elapsed fraction,
 * and its end callback calls the finish listener when notifyOnFinish is set and then clears the
 * running flag. The running flag is set by hand in start, pause, resume and cancel, not read back
 * from the animator.
 */
package com.talbevia.live.activity.splash

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.ceil

@SuppressLint("SetTextI18n")
class CountDownNumberView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {

    /**
     * Also sets the animator's length, so 3 seconds gives 3000 ms.
     */
    private var initialSeconds = 3  // 初始秒数
    private var animator: ValueAnimator? = null
    private var finishListener: OnCountDownFinishListener? = null
    private var isRunning = false
    private var lastValue = 0
    private var notifyOnFinish = false

    init {
        text = "倒计时\n${initialSeconds}s"
        textAlignment = View.TEXT_ALIGNMENT_CENTER
        gravity = Gravity.CENTER
        initAnimator()
        notifyOnFinish = true
    }

    fun setRunning(isRunning: Boolean) {
        this.isRunning = isRunning
    }

    fun isRunning(): Boolean {
        return isRunning
    }

    // ========== 基础控制方法 ==========

    /**
     * 开始倒计时
     */
    fun start() {
        if (animator == null) {
            initAnimator()
        }
        // After release the animator is rebuilt here with fresh listeners, while the
        // finishListener field itself survives release.
        animator?.start()
        isRunning = true
    }

    /**
     * 暂停倒计时
     */
    fun pause() {
        isRunning = false
        animator?.pause()
    }

    /**
     * 恢复倒计时
     */
    fun resume() {
        isRunning = true
        animator?.resume()
    }

    fun reset() {

    }

    /**
     * 取消倒计时
     */
    /** stops the countdown without telling the finish listener */
    fun stop() {
        // ValueAnimator.cancel on a started animator also calls onAnimationEnd synchronously, so a
        // plain cancel would notify the finish listener; turning notifyOnFinish off around cancel
        // suppresses that call, and the saved value is put back afterwards.
        val notify = notifyOnFinish
        notifyOnFinish = false
        cancel()
        notifyOnFinish = notify
    }

    fun cancel() {
        isRunning = false
        animator?.cancel()
    }


    fun setNotifyOnFinish(notifyOnFinish: Boolean) {
        this.notifyOnFinish = notifyOnFinish
    }

    fun isNotifyOnFinish(): Boolean {
        return notifyOnFinish
    }

    // ========== 配置方法 ==========

    private fun initAnimator() {
        animator = ValueAnimator.ofInt(initialSeconds, 0).apply {
            duration = (initialSeconds * 1000).toLong()
            interpolator = LinearInterpolator()
            repeatCount = 0
            addUpdateListener { animation ->
                updateText(animation)
            }
            addListener(object : android.animation.Animator.AnimatorListener {
                override fun onAnimationStart(animation: android.animation.Animator?) {}
                // Reached both on a natural end and after cancel, which is why the notifyOnFinish
                // check decides whether the listener runs.
                override fun onAnimationEnd(animation: android.animation.Animator?) {
                    if (isNotifyOnFinish()) {
                        finishListener?.onFinish()
                    }
                    setRunning(false)
                }
                override fun onAnimationCancel(animation: android.animation.Animator?) {}
                override fun onAnimationRepeat(animation: android.animation.Animator?) {}
            })
        }
    }

    private fun updateText(animation: ValueAnimator) {
        // Rounding up keeps each whole-second label until that second has fully passed: fraction
        // 0.5 gives ceil(1.5) = 2, fraction 0.9 gives ceil(0.3) = 1, and only fraction 1 gives 0
        // and the skip text.
        val value = ceil(initialSeconds * (1f - animation.animatedFraction)).toInt()
        text = if (value > 0) {
            "倒计时\n${value}s"
        } else {
            "点击\n跳过"
        }
    }


    fun setOnCountDownFinishListener(listener: OnCountDownFinishListener) {
        this.finishListener = listener
    }

    fun release() {
        animator?.removeAllListeners()
        animator?.removeAllUpdateListeners()
        animator = null
    }

    fun interface OnCountDownFinishListener {
        fun onFinish()
    }
}
