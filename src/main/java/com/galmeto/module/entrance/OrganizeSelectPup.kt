/*
 * A popup listing the entries of R.array.guild_types as a vertical column of text rows. Tapping a
 * row passes that row's array index and label to the listener set with setOnTypeSelectListener,
 * then closes the popup. The index is the id, so the first entry reports 0.
 */
package com.galmeto.module.entrance

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.galmeto.module.R

/** Picks a kind of guild: its id (0 for all) and its name. */
class OrganizeSelectPup(context: Context?) : PopupWindow(context) {
    private var listener: ((Int, String) -> Unit)? = null

    init {
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // With a null context the string array is never read, so the popup opens with no rows.
        context?.resources?.getStringArray(R.array.guild_types)?.forEachIndexed { id, name ->
            list.addView(TextView(context).apply {
                text = name
                setPadding(32, 24, 32, 24)
                setOnClickListener {
                    // If no listener was set, a tap only closes the popup.
                    listener?.invoke(id, name)
                    dismiss()
                }
            })
        }
        contentView = list
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable, together with the background set below, lets a tap outside close the popup.
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(0xFFFFFFFF.toInt()))
    }

    fun setOnTypeSelectListener(listener: (Int, String) -> Unit) {
        this.listener = listener
    }
}
