package com.galmeto.base

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import com.quararen.toast.IToast

/**
 * The app's toast: white text on a dark rounded card.
 */
open class MyToastImpl : IToast {
    override fun show(
        context: Context?,
        msgStr: CharSequence?,
        duration: Int,
        gravity: Int,
        xOffset: Int,
        yOffset: Int
    ): Toast {
        val density = context!!.resources.displayMetrics.density
        val text = TextView(context).apply {
            text = msgStr
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            this.gravity = Gravity.CENTER
            val h = (16 * density).toInt()
            val v = (10 * density).toInt()
            setPadding(h, v, h, v)
            background = GradientDrawable().apply {
                setColor(0xCC000000.toInt())
                cornerRadius = 8 * density
            }
        }
        @Suppress("DEPRECATION")
        return Toast(context).apply {
            view = text
            this.duration = duration
            setGravity(gravity, xOffset, yOffset)
        }
    }
}
