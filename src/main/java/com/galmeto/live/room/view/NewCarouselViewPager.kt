/*
 * A carousel pager fixed at three pages that keeps ancestors from stealing touches and claims
 * gestures itself once the finger moves vertically more than 10px from where it went down.
 */
package com.galmeto.live.room.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.galmeto.live.view.CarouselViewPager
import kotlin.math.abs

class NewCarouselViewPager(context: Context?, attrs: AttributeSet?) : CarouselViewPager(
    context, attrs
) {
    override val pages: Int
        get() = 3

    fun clearState() {}
    var intercepting = false

    var downY = 0f

    var lastY = 0f
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Sent on every event so that no ancestor intercepts this gesture, vertical ones included.
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(event)
    }


    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Starts from the base pager's decision, so horizontal swipes it claims are still
        // intercepted.
        intercepting = super.onInterceptTouchEvent(ev)
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                lastY = ev.y
                // Take over vertical drags longer than 10px
                if (abs(lastY - downY) > 10.0f) {
                    intercepting = true
                }
            }
        }

        return intercepting
    }


}
