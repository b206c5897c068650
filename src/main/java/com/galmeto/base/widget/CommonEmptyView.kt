/*
 * An empty-state page with an icon above a line of text, centred and hidden until setErrorType is
 * called. Type 1 shows the no-network string. Any other type shows the custom tips, which default
 * to the no-data string, while the base class hides the page for type 3.
 */
package com.galmeto.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.galmeto.base.R

/** A list's empty page: an icon and a line of text, hidden while the list has items. */
class CommonEmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : IEmptyView(context, attrs) {
    private val icon = ImageView(context)
    private val tips = TextView(context)
    private var emptyTips: CharSequence = context.getString(R.string.empty_no_data)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(icon)
        addView(tips)
        visibility = View.GONE
    }

    fun setEmptyIcon(@DrawableRes res: Int) = icon.setImageResource(res)

    fun setEmptyTips(text: CharSequence) {
        // Only stores the text; it shows at the next setErrorType call, not at once.
        emptyTips = text
    }

    override fun setErrorType(type: Int) {
        super.setErrorType(type)
        tips.text = if (type == 1) context.getString(R.string.empty_no_network) else emptyTips
    }
}
