/*
 * Shows the strings from the "items" argument as a column of tappable rows at the bottom of the
 * screen, with one fixed closing row after them. A tap on any other row reports that row's string
 * to mDefaultListener as the positive answer. Every tap, including the closing row, dismisses the
 * dialog.
 */
package com.galmeto.base.dialog

import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.R

/** A list of choices from the bottom; the positive answer is the choice tapped. */
class ItemListDialog : BaseDialogFragment() {
    init {
        // This is set in the initializer, before onStart reads it, so the window opens full width
        // at the bottom.
        applyGravityStyle(GravityEnum.Bottom)
    }

    override fun getViewLayoutId() = R.layout.dialog_item_list

    override fun init() {
        val list = requireView().findViewById<LinearLayout>(R.id.llItems)
        // A missing list gives only the closing row. For example, items [a, b] give the rows a, b
        // and then the closing row.
        for (item in arguments?.getStringArrayList("items").orEmpty() + "取消") {
            list.addView(TextView(requireContext()).apply {
                text = item
                gravity = Gravity.CENTER
                setPadding(0, 36, 0, 36)
                setTextColor(0xFF333333.toInt())
                setOnClickListener {
                    if (item != "取消") mDefaultListener?.onDialogPositiveClick(this@ItemListDialog, item)
                    dismiss()
                }
            })
        }
    }

    companion object {
        fun newInstance(items: ArrayList<String>) = ItemListDialog().apply {
            arguments = Bundle().apply { putStringArrayList("items", items) }
        }
    }
}
