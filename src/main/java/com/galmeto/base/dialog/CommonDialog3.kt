/*
 * Takes its content from a Build or, with none, makes a default Build from string resources whose
 * whole text carries AgainBuyRedSpan. init fills the title, the content and the two buttons, and
 * LinkMovementMethod lets clickable spans in the content react to taps. The positive button only
 * reports to the listener set through setDialogListener and leaves dismissing to that listener.
 * The negative one dismisses without reporting.
 */
package com.galmeto.base.dialog

import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment

/**
 * A question with a spanned text and two buttons: the positive one answers the listener, the
 * negative one closes the dialog. Made without a Build, it asks whether to give up the Maotai offer.
 */
class CommonDialog3(private val build: Build? = null) : BaseDialogFragment() {
    override val closesWhenRestored = true

    class Build(
        val positiveText: String,
        val negativeText: String,
        val title: String,
        val cancelable: Boolean,
        val showNegative: Boolean,
        val content: SpannableString
    )

    init {
        /**
         * With no Build, cancelable is false.
         */
        applyCancelable(build?.cancelable ?: false)
    }

    fun setDialogListener(listener: BaseDialogListener) = setDefaultListener(listener)

    override fun getViewLayoutId(): Int = R.layout.dialog_common3

    override fun init() {
        val view = requireView()
        // The span runs from 0 to length, so it covers the whole default text; the default title
        // is empty and the negative button shows.
        val build = build ?: Build(getString(R.string.dialog3_give_up), getString(R.string.dialog3_keep), "", false, true,
            SpannableString(getString(R.string.dialog3_again_buy)).apply { setSpan(AgainBuyRedSpan(), 0, length, 0) })
        view.findViewById<TextView>(R.id.tvDialog3Title).apply {
            text = build.title
            // An empty title hides its view, so the default dialog shows no title.
            visibility = if (build.title.isEmpty()) View.GONE else View.VISIBLE
        }
        view.findViewById<TextView>(R.id.tvDialog3Content).apply {
            text = build.content
            movementMethod = LinkMovementMethod.getInstance()
        }
        view.findViewById<TextView>(R.id.tvDialog3Positive).apply {
            text = build.positiveText
            setOnClickListener { mDefaultListener?.onDialogPositiveClick(this@CommonDialog3, Unit) }
        }
        view.findViewById<TextView>(R.id.tvDialog3Negative).apply {
            text = build.negativeText
            visibility = if (build.showNegative) View.VISIBLE else View.GONE
            setOnClickListener { dismiss() }
        }
    }
}
