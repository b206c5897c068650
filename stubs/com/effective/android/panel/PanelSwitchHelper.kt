/*
 * Stand-in for PanelSwitchHelper (com.effective.android.panel), which no registry serves: it
 * switches a page's input between the soft keyboard, a panel (the emoji one) and nothing, and
 * tells the listeners the app gave it. There is no keyboard to measure here: a panel takes the
 * height the app's measurer asks for.
 */
package com.effective.android.panel

import androidx.fragment.app.Fragment
import com.effective.android.panel.interfaces.PanelHeightMeasurer
import com.effective.android.panel.interfaces.listener.OnEditFocusChangeListenerBuilder
import com.effective.android.panel.interfaces.listener.OnPanelChangeListenerBuilder
import com.effective.android.panel.interfaces.listener.OnViewClickListenerBuilder

class PanelSwitchHelper private constructor(private val builder: Builder) {
    /** 0 nothing, 1 the keyboard, else the id of the panel's trigger */
    var state = 0
        private set

    /** shows the panel that [triggerId] opens */
    fun a(triggerId: Int) {
        state = triggerId
        builder.panelChange.onPanel?.invoke(null)
        val height = builder.measurers.firstOrNull { it.c() == triggerId }?.b() ?: 0
        builder.panelChange.onPanelSize?.invoke(null, true, 0, 0, 0, height)
    }

    /** the keyboard in place of a panel, or nothing in place of the keyboard */
    fun a() {
        if (state == 1) {
            state = 0
            builder.panelChange.onNone?.invoke()
        } else {
            state = 1
            builder.panelChange.onKeyboard?.invoke()
        }
    }

    class Builder(val fragment: Fragment) {
        internal val panelChange = OnPanelChangeListenerBuilder()
        internal val measurers = ArrayList<PanelHeightMeasurer>()
        internal var logTrack = true

        /** listens to the input's focus */
        fun d(block: OnEditFocusChangeListenerBuilder.() -> Unit): Builder = apply { OnEditFocusChangeListenerBuilder().block() }

        /** listens to clicks on the triggers */
        fun a(block: OnViewClickListenerBuilder.() -> Unit): Builder = apply { OnViewClickListenerBuilder().block() }

        fun addPanelChangeListener(block: OnPanelChangeListenerBuilder.() -> Unit): Builder = apply { panelChange.block() }

        fun a(measurer: PanelHeightMeasurer): Builder = apply { measurers.add(measurer) }

        /** logs the switches or not */
        fun d(log: Boolean): Builder = apply { logTrack = log }

        fun a(): PanelSwitchHelper = PanelSwitchHelper(this)
    }
}
