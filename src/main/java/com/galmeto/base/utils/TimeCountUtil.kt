/*
 * Runs a countdown of millisInFuture in one-second steps, forwards each tick and the end to one
 * listener, and cancels itself when an observed lifecycle is destroyed; register it as an observer
 * and set the listener before start.
 */
package com.galmeto.base.utils

import android.os.CountDownTimer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * A countdown (the wait before a code can be sent again) that stops with its screen.
 */
class TimeCountUtil(private val millisInFuture: Long) : LifecycleObserver {
    interface TimeCountUtilListener {
        fun onFinish()
        fun onTick(millisUntilFinished: Long)
    }

    private var listener: TimeCountUtilListener? = null
    private var timer: CountDownTimer? = null

    fun setTimeCountUtilListener(listener: TimeCountUtilListener) {
        this.listener = listener
    }

    fun start() {
        // Cancelling first keeps only one timer running, so a restart begins again from the full
        // time.
        cancel()
        timer = object : CountDownTimer(millisInFuture, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                listener?.onTick(millisUntilFinished)
            }

            override fun onFinish() {
                // Clearing here makes isCountDownTimering false once the count ends; cancel never
                // calls onFinish.
                timer = null
                listener?.onFinish()
            }
        }.start()
    }

    /** a countdown runs */
    fun isCountDownTimering(): Boolean = timer != null

    fun cancel() {
        timer?.cancel()
        timer = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() = cancel()
}
