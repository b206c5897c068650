/* Stand-in (see PanelSwitchHelper): the input's focus changes. */
package com.effective.android.panel.interfaces.listener

import android.view.View

class OnEditFocusChangeListenerBuilder {
    internal var handler: ((View?, Boolean) -> Unit)? = null

    fun onFocusChange(handler: (View?, Boolean) -> Unit) { this.handler = handler }
}
