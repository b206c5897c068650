/*
 * An emoji panel holding a seven-column grid of EmotionAdapter cells. bindEditText gives the grid
 * a fresh adapter whose taps insert the emoji's name into the given field, then sets the shared
 * isShowEmotion flag. bindInput does the same.
 */
package com.galmeto.emoji

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** The emoji panel: the emoji in a grid, a tap writes one into the input it is bound to. */
class EmotionKindViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val grid = RecyclerView(context).apply { layoutManager = GridLayoutManager(context, COLUMNS) }

    init {
        addView(grid, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun bindEditText(fm: FragmentManager, editText: EditText) {
        // selectionStart is -1 when the field has no cursor, so it is raised to 0 and the name
        // goes at the start of the text.
        grid.adapter = EmotionAdapter { editText.text.insert(editText.selectionStart.coerceAtLeast(0), it) }
        EmotionAdapter.isShowEmotion = true
    }

    fun bindInput(fm: FragmentManager, editText: EditText) = bindEditText(fm, editText)

    companion object {
        private const val COLUMNS = 7
    }
}
