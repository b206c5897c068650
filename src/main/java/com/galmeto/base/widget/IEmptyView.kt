package com.galmeto.base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** What a list shows when it has nothing: 1 no network, 2 no data, 3 hidden (the list has items). */
abstract class IEmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    /** shows the page unless the list has items */
    open fun setErrorType(type: Int) {
        visibility = if (type == 3) GONE else VISIBLE
    }
}
