/*
 * Relative layout that, on each touch-down it receives, asks its parent not to intercept the rest
 * of that gesture, and logs each dispatch result.
 */
package com.galmeto.live.room.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout
import com.quararen.logger.LogUtil

class GiftRelativeLayout : RelativeLayout {

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // super runs first so children get the event before the request, and its result is
        // returned unchanged.
        val result = super.dispatchTouchEvent(ev)
        when (ev!!.action) {
            MotionEvent.ACTION_DOWN -> parent.requestDisallowInterceptTouchEvent(true)
        }
        LogUtil.b("GiftVP-dispatchTouchEvent--> $result")
        return result
    }

    fun reset(){}

}
