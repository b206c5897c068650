/*
 * Acts as a pre-click callback for the panel switcher. It currently takes no action for the emoji
 * button or the input field.
 */
package com.quararen.moment.dynamic

import android.view.View
import com.quararen.moment.R

object PanelSwitchEmojiClickListener : ((View?) -> Unit) {

    fun onViewClick(view: View?) {
        // 表情按钮和输入框的点击暂不做处理
        when (view!!.id) {
            R.id.ivFaceEmoji -> {
            }
            R.id.etInput -> {
            }
        }
    }

    override fun invoke(p1: View?) {
        onViewClick(p1)
    }
}
