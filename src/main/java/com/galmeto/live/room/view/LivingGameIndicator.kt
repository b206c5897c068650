/*
 * Shows two 32dp icons in a FrameLayout and runs a self-reposting timer tied to window attachment.
 * Attaching posts AutoLoopTask after loopDelay, the task reposts itself, and detaching removes the
 * pending post. Every step is gated by running, so nothing is scheduled while it is false.
 */
package com.galmeto.live.room.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.galmeto.live.R
import java.lang.ref.WeakReference

class LivingGameIndicator(context: Context, attrs: AttributeSet?) :
    FrameLayout(
        context,
        attrs
    ) {
    private val liveIcon: AppCompatImageView
    private val turntableIcon: AppCompatImageView

    private val loopDelay: Long = 1000
    /**
     * Lazy gives one shared task instance, so removeCallbacks in stopLoop matches the exact
     * Runnable that was posted.
     */
    private val loopTask: Lazy<AutoLoopTask> = lazy { AutoLoopTask(this) }
    private var running = false
    private fun dpToPx(dp: Int): Int {
        // Adds 0.5 so the result rounds instead of truncating: 3dp at density 1.5 gives 4.5 + 0.5
        // = 5px rather than 4.
        return (dp * resources.displayMetrics.density + .5f).toInt()
    }

    private val autoLoopTask: AutoLoopTask
        get() = loopTask.value

    fun getLiveIcon() = liveIcon
    fun getTurntableIcon() = turntableIcon

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    private fun restartLoop() {
        if (running) {
            // Clears any pending post first, so repeated attaches leave only one queued task.
            stopLoop()
            postDelayed(autoLoopTask, loopDelay)
        }
    }

    private fun stopLoop() {
        if (running) removeCallbacks(autoLoopTask)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        restartLoop()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopLoop()
    }

    fun reset() {
    }

    class AutoLoopTask(gameIndicator: LivingGameIndicator) : Runnable {
        /**
         * A weak reference keeps a queued task from holding a detached view in memory, and run
         * does nothing once the reference is cleared.
         */
        private val gameIndicatorRef: WeakReference<LivingGameIndicator> =
            WeakReference(gameIndicator)

        override fun run() {
            val gameIndicator = gameIndicatorRef.get()
            if (gameIndicator != null) {
                if (gameIndicator.running) gameIndicator.postDelayed(
                    gameIndicator.autoLoopTask,
                    gameIndicator.loopDelay
                )
            }
        }
    }

    init {
        liveIcon = AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            setImageResource(R.drawable.live_icon_show)

            // No gravity is set, so both icons sit at the top-left, and the turntable, added
            // later, is drawn over this one.
            layoutParams = FrameLayout.LayoutParams(dpToPx(32),dpToPx(32))
        }
        addView(liveIcon)


        turntableIcon = AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            setImageResource(R.drawable.icon_turntable)

            layoutParams = FrameLayout.LayoutParams(dpToPx(32),dpToPx(32))
        }
        addView(turntableIcon)
    }
}
