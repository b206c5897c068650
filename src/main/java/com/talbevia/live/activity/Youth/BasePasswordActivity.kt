/*
 * Base for four-digit password screens. initView collects the four digit boxes and watches the
 * input field. The watcher copies each typed character into its box and enables btn_next only at
 * exactly four characters. It also calls onPasswordReset whenever the field becomes empty.
 * Subclasses read the typed text through inputPwd, and their layouts must contain these view ids.
 */
package com.talbevia.live.activity.Youth

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.talbevia.live.R
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.BaseActivity

abstract class BasePasswordActivity<M : BaseViewModel?> : BaseActivity<M>() {
    /**
     * Filled in initView; reading it before then throws because it is lateinit.
     */
    protected lateinit var tvPwds: Array<TextView>
    override fun initView(contentView: View?) {
        super.initView(contentView)
        tvPwds = arrayOf<TextView>(
            findViewById(R.id.tv_ps_one),
            findViewById(R.id.tv_ps_two),
            findViewById(R.id.tv_ps_three),
            findViewById(R.id.tv_ps_four)
        )
        val editText = findViewById<EditText>(R.id.etInputPwd)
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                val query = s.toString()
                // All boxes are cleared first, so a deleted character does not stay in its box.
                // For example, "12" leaves "1", "2", "" and "" with btn_next disabled.
                for (pwdView in tvPwds) {
                    pwdView.text = ""
                }
                val querylen = query.length
                if (querylen > 0) {
                    var i = 0
                    while (i < querylen) {
                        tvPwds[i].text = query[i].toString()
                        i++
                    }
                }
                if (query.isEmpty()) onPasswordReset()
                findViewById<Button>(R.id.btn_next).isEnabled = query.length == 4
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    /** the typed password was cleared */
    protected open fun onPasswordReset() {}

    /**
     * Read from the field on every access, so it is "" when nothing has been typed.
     */
    protected val inputPwd: String
        get() {
            val editText = findViewById<EditText>(R.id.etInputPwd)
            return editText.text.toString()
        }
}
