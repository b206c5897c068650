/* Stand-in (see PanelSwitchHelper): what the app does when the input switches. */
package com.effective.android.panel.interfaces.listener

import com.effective.android.panel.view.panel.IPanelView

class OnPanelChangeListenerBuilder {
    internal var onKeyboard: (() -> Unit)? = null
    internal var onNone: (() -> Unit)? = null
    internal var onPanel: ((IPanelView?) -> Unit)? = null
    internal var onPanelSize: ((IPanelView?, Boolean, Int, Int, Int, Int) -> Unit)? = null

    /** the keyboard shows */
    fun a(block: () -> Unit) { onKeyboard = block }

    /** nothing shows */
    fun b(block: () -> Unit) { onNone = block }

    /** a panel shows */
    fun a(block: (IPanelView?) -> Unit) { onPanel = block }

    /** a panel changed its size */
    fun a(block: (IPanelView?, Boolean, Int, Int, Int, Int) -> Unit) { onPanelSize = block }
}
