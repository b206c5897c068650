/* Stand-in (see PanelSwitchHelper): how tall a panel opens. */
package com.effective.android.panel.interfaces

interface PanelHeightMeasurer {
    /** the panel follows the keyboard's height */
    fun a(): Boolean

    /** the panel's height when it does not */
    fun b(): Int

    /** the id of the view that opens the panel */
    fun c(): Int
}
