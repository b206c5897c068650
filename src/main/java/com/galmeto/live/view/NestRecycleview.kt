/*
 * Keeps a touch gesture inside this nested list: on each down event it stops its ancestors from
 * intercepting, and on up or cancel in onTouchEvent it lets them intercept again.
 */
package com.galmeto.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

class NestRecycleview @JvmOverloads constructor(context: Context, attributeSet: AttributeSet) :
    RecyclerView(context, attributeSet) {

    fun reset() {
    }

    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        // A null event is never intercepted.
        return e?.let {
            when (it.action) {
                MotionEvent.ACTION_DOWN -> {
                    // This is asked on down, before any move, so the parent cannot take over the
                    // scroll.
                    parent.requestDisallowInterceptTouchEvent(true)
                    return@let super.onInterceptTouchEvent(it)
                }

                else -> {
                    super.onInterceptTouchEvent(e)
                }
            }
        } ?: false
    }

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        when (e?.action) {
            MotionEvent.ACTION_DOWN -> {
                parent.requestDisallowInterceptTouchEvent(true)
                return super.onTouchEvent(e)
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // Hands interception back to the ancestors once the gesture ends.
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }

        return super.onTouchEvent(e)
    }

}
