/*
 * Asks for a password in a text field. Confirm trims the input and, if anything is left, passes it
 * to mDefaultListener as the positive answer and dismisses. Cancel only dismisses.
 */
package com.galmeto.base.dialog

import android.widget.EditText
import android.widget.TextView
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment

/** Asks for a locked room's password and answers the listener with it. */
class SecretDialog : BaseDialogFragment() {
    override fun getViewLayoutId(): Int = R.layout.dialog_secret

    override fun init() {
        val input = requireView().findViewById<EditText>(R.id.etSecret)
        requireView().findViewById<TextView>(R.id.tvSecretCancel).setOnClickListener { dismiss() }
        requireView().findViewById<TextView>(R.id.tvSecretSure).setOnClickListener {
            val secret = input.text.toString().trim()
            // Blank or whitespace-only input keeps the dialog open and sends no answer.
            if (secret.isEmpty()) return@setOnClickListener
            mDefaultListener?.onDialogPositiveClick(this, secret)
            dismiss()
        }
    }
}
