/* Stand-in (see PanelSwitchHelper): a click on a trigger, before the switch. */
package com.effective.android.panel.interfaces.listener

import android.view.View

class OnViewClickListenerBuilder {
    internal var before: ((View?) -> Unit)? = null

    fun onClickBefore(handler: (View?) -> Unit) { before = handler }
}
