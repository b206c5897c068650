package com.galmeto.base.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import android.widget.ViewFlipper

/** A line of notices that scroll up one after another; a tap reports which one. */
class TextMarView<T> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewFlipper(context, attrs) {
    private var textColor = Color.DKGRAY
    private var listener: ((Int, View) -> Unit)? = null

    init {
        flipInterval = 3000
        setInAnimation(context, android.R.anim.fade_in)
        setOutAnimation(context, android.R.anim.fade_out)
    }

    /** the notices' colour for the current theme */
    fun initColor() {
        textColor = Color.DKGRAY
    }

    fun setOnItemClickListener(listener: (Int, View) -> Unit) {
        this.listener = listener
    }

    /** shows each item's text, one after another */
    fun startWithList(items: List<T>) {
        stopFlipping()
        removeAllViews()
        items.forEachIndexed { index, item ->
            addView(TextView(context).apply {
                text = item.toString()
                setTextColor(textColor)
                setSingleLine()
                setOnClickListener { listener?.invoke(index, it) }
            })
        }
        if (items.size > 1) startFlipping()
    }
}
