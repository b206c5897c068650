/*
 * Restores the default expression-keyboard icon on the emoji toggle button when the panel switcher
 * calls back with a panel view.
 */
package com.quararen.moment.dynamic

import android.widget.ImageView
import com.effective.android.panel.view.panel.IPanelView
import com.quararen.moment.R

/**
 * 功能:恢复，表情切换按钮默认图标
 */
class PanelSwitchResetEmojiIcon(private val fragment: DynamicCommentFragment) : ((IPanelView?) -> Unit) {

    fun resetEmojiIcon(panelView: IPanelView?) {
        // The panelView argument is ignored, and the icon is set the same way for any panel. It
        // throws if the fragment has no view.
        fragment.view?.findViewById<ImageView>(R.id.ivFaceEmoji)!!.setImageResource(R.drawable.chat_btn_expression_keyboard_n)
    }

    override fun invoke(p1: IPanelView?) {
        resetEmojiIcon(p1)
    }
}
