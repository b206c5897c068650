/*
 * Inflates chat_conversation_pop for a single conversation and wires its three entries. Each entry
 * first changes the item or the IM SDK's state, then calls its callback so the caller can update
 * its list, then closes the popup. The caller builds the menu and then calls show to display it
 * under the anchor.
 */
package com.galmeto.module.chat.conv

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.galmeto.module.chat.R
import com.galmeto.module.chat.bean.ConversationItem
import com.tencent.imsdk.ext.message.TIMManagerExt

/** A conversation's long-press menu: pin or unpin, mark read, delete. */
class ConversationPopMenu(
    activity: Activity,
    private val anchor: View,
    private val item: ConversationItem,
    private val onTopChanged: (ConversationItem) -> Unit,
    private val onRead: () -> Unit,
    private val onDelete: () -> Unit
) {
    private val content = LayoutInflater.from(activity).inflate(R.layout.chat_conversation_pop, null)
    /**
     * The popup is created focusable, so it takes touches and a tap outside closes it.
     */
    private val popup = PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

    init {
        content.findViewById<TextView>(R.id.tvTop).apply {
            // The label is chosen once, when the menu is built, from the pin state at that moment.
            text = if (item.topType == 1) "取消置顶" else "置顶"
            setOnClickListener {
                // This only flips topType in memory (1 becomes 0, 0 becomes 1). Nothing is stored
                // here; onTopChanged receives the changed item.
                item.topType = if (item.topType == 1) 0 else 1
                onTopChanged(item)
                popup.dismiss()
            }
        }
        content.findViewById<View>(R.id.tvRead).setOnClickListener {
            // Clears the item's unread count and marks the conversation read in the SDK before the
            // caller is told.
            item.setReadMessage()
            onRead()
            popup.dismiss()
        }
        content.findViewById<View>(R.id.tvDelete).setOnClickListener {
            // The conversation is deleted through the SDK, but this class removes nothing from any
            // list; onDelete is called afterwards.
            TIMManagerExt.getInstance().deleteConversation(item.convType, item.peer)
            onDelete()
            popup.dismiss()
        }
    }

    /**
     * x and y are offsets from the anchor's bottom-left corner.
     */
    fun show(x: Int, y: Int) = popup.showAsDropDown(anchor, x, y)
}
