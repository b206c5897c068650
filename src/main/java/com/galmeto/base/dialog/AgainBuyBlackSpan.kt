/*
 * Draws span text black at a size of ViewUtil.a(18f), without the underline ClickableSpan adds by
 * default; clicking it does nothing.
 */
package com.galmeto.base.dialog

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.quararen.ut.ViewUtil

class AgainBuyBlackSpan : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = Color.BLACK
        ds.textSize = ViewUtil.a(18f).toFloat()
        ds.isUnderlineText = false
    }

    override fun onClick(widget: View) {
    }

}
