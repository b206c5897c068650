/*
 * Before the list handles a touch, a down event may ask the PanelSwitchHelper set through
 * setPanelSwitchHelper to act. With no helper set, touches pass through unchanged.
 */
package com.quararen.moment.dynamic.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.effective.android.panel.PanelSwitchHelper

/** A list under an input: a touch on it puts the keyboard or panel away. */
class AutoHidePanelRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {
    private var panelSwitchHelper: PanelSwitchHelper? = null

    fun setPanelSwitchHelper(helper: PanelSwitchHelper) {
        panelSwitchHelper = helper
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent?): Boolean {
        // Only a down event, and only while the helper's state is 1, calls a(). The event still
        // reaches super, so scrolling and clicks are unaffected.
        if (e?.action == MotionEvent.ACTION_DOWN) panelSwitchHelper?.takeIf { it.state == 1 }?.a()
        return super.onTouchEvent(e)
    }
}
