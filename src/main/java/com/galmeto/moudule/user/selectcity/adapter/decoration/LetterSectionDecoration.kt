/*
 * Draws a 24dp band with a letter above each row that starts a new letter section, and subclasses
 * answer letterAt for a position. getItemOffsets makes room above such rows and onDraw paints the
 * band and letter into it. Both use startsSection, so the reserved space and the drawing agree.
 */
package com.galmeto.moudule.user.selectcity.adapter.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A band with the letter above the first row of each letter; rows without a letter get none. */
abstract class LetterSectionDecoration(context: Context?) : RecyclerView.ItemDecoration() {
    /** the letter of the row at [position], or none */
    abstract fun letterAt(position: Int): String?

    private val density = context?.resources?.displayMetrics?.density ?: 1f
    private val height = (24 * density).toInt()
    private val band = Paint().apply { color = Color.parseColor("#F5F5F5") }
    private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#888888")
        textSize = 13 * density
    }

    private fun startsSection(position: Int): Boolean {
        val letter = letterAt(position)
        // Example: letters A, A, B start sections at 0 and 2. A null or empty letter never starts
        // one, and a lettered row right after a letterless row always does.
        return !letter.isNullOrEmpty() && (position == 0 || letterAt(position - 1) != letter)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION && startsSection(position)) outRect.top = height
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || !startsSection(position)) continue
            // The band fills exactly the offset reserved above the child, from child.top minus
            // height up to child.top.
            val top = (child.top - height).toFloat()
            c.drawRect(parent.paddingLeft.toFloat(), top, (parent.width - parent.paddingRight).toFloat(), child.top.toFloat(), band)
            // The letter sits 16dp from the left padding, with its baseline 7dp above the row,
            // inside the band.
            c.drawText(letterAt(position)!!, parent.paddingLeft + 16 * density, child.top - 7 * density, text)
        }
    }
}
