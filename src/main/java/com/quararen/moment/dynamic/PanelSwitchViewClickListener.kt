/*
 * Acts as a function value for the panel-switch builder that adds PanelSwitchEmojiClickListener as
 * the callback run before view clicks.
 */
package com.quararen.moment.dynamic

import com.effective.android.panel.interfaces.listener.OnViewClickListenerBuilder

/**
 * 功能:添加 点击监听
 */
object PanelSwitchViewClickListener : ((OnViewClickListenerBuilder) -> Unit) {

    fun addViewClickListener(builder: OnViewClickListenerBuilder) {
        builder.onClickBefore(PanelSwitchEmojiClickListener)
    }

    override fun invoke(p1: OnViewClickListenerBuilder) {
        addViewClickListener(p1)
    }
}
