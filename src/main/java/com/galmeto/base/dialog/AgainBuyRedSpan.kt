/*
 * Draws span text red at a size of ViewUtil.a(12f), dropping the default link underline; clicking
 * it has no effect.
 */
package com.galmeto.base.dialog

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.quararen.ut.ViewUtil

class AgainBuyRedSpan : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = Color.RED
        ds.isUnderlineText = false
        ds.textSize = ViewUtil.a(12f).toFloat()
    }

    override fun onClick(widget: View) {
    }

}
