/*
 * Keeps its title, content, cancel flag and confirm text in private fields, which TipBuild or
 * newInstance set before the dialog shows; init reads them when the view is made. Both buttons
 * dismiss and then report to the default listener: cancel as negative, confirm as positive, each
 * passing a fresh Any(). An empty title hides the title view, and a null confirmText keeps the
 * layout's own button text.
 */
package com.galmeto.base.dialog

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/**
 * A tip: a title, a text, a confirm button and, if asked for, a cancel button.
 */
class CommonTipDialog : BaseDialogFragment() {
    private var tittle = ""
    private var content: CharSequence = ""
    private var needCancelBtn = true
    private var confirmText: String? = null

    init {
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId() = R.layout.dialog_common_tip

    override fun init() {
        val root = requireView()
        root.findViewById<TextView>(R.id.tvTitle).apply {
            text = tittle
            visibility = if (tittle.isEmpty()) View.GONE else View.VISIBLE
        }
        root.findViewById<TextView>(R.id.tvContent).text = content
        root.findViewById<Button>(R.id.btnCancel).apply {
            visibility = if (needCancelBtn) View.VISIBLE else View.GONE
            setOnClickListener {
                dismiss()
                mDefaultListener?.onDialogNegativeClick(this@CommonTipDialog, Any())
            }
        }
        val confirm = root.findViewById<Button>(R.id.btnConfirm)
        confirmText?.let { confirm.text = it }
        confirm.setOnClickListener {
            dismiss()
            mDefaultListener?.onDialogPositiveClick(this, Any())
        }
    }

    class TipBuild {
        /**
         * Each TipBuild wraps one dialog, so every call to build() returns the same instance; use
         * a new TipBuild for each dialog.
         */
        private val dialog = CommonTipDialog()

        fun setTittle(tittle: String) = apply { dialog.tittle = tittle }

        /**
         * This takes only a String, while newInstance takes any CharSequence, so spanned content
         * has to go through newInstance.
         */
        fun setContent(content: String) = apply { dialog.content = content }

        fun isNeedCancelBtn(need: Boolean) = apply { dialog.needCancelBtn = need }

        fun setPositiveText(text: String) = apply { dialog.confirmText = text }

        fun setListener(listener: BaseDialogListener) = apply { dialog.setDefaultListener(listener) }

        fun build() = dialog
    }

    companion object {
        /** a tip with a title, a text, a cancel button if asked for, and the confirm button's word */
        @JvmStatic
        fun newInstance(tittle: String, content: CharSequence, needCancelBtn: Boolean, confirmText: String) = CommonTipDialog().apply {
            this.tittle = tittle
            this.content = content
            this.needCancelBtn = needCancelBtn
            this.confirmText = confirmText
        }
    }
}
