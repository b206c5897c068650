/*
 * Acts as a function value that a panel-switch builder invokes, adding EditFocusChangeHandler as
 * its edit-focus callback.
 */
package com.quararen.moment.dynamic

import com.effective.android.panel.interfaces.listener.OnEditFocusChangeListenerBuilder

/**
 * 功能：添加EditText焦点监听
 */
object PanelSwitchEditFocusListener : ((OnEditFocusChangeListenerBuilder) -> Unit) {
    fun addEditTextFocusChangeListener(builder: OnEditFocusChangeListenerBuilder) {
        // The handler is registered on the builder that the panel library passes in.
        builder.onFocusChange(EditFocusChangeHandler)
    }

    override fun invoke(p1: OnEditFocusChangeListenerBuilder) {
        addEditTextFocusChangeListener(p1)
    }
}
