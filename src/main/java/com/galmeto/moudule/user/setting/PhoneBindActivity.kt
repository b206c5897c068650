/*
 * Drives the first step of changing the bound phone number. It shows the cached number, sends an
 * SMS code to it and verifies the typed code through PhoneBindViewModel. After a successful check,
 * the screen closes and routes to "/userCenter/bindPhoneNew" with type 1. A 60-second
 * TimeCountUtil blocks resending while it counts down and restores the send button when it
 * finishes. btnNext is enabled only while the code field has text. btnUnBind swaps the read-only
 * info panel for the code form.
 */
package com.galmeto.moudule.user.setting

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseActivity
import com.galmeto.base.ext.phoneFormat
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.TimeCountUtil
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.activity_phone_bind.*

@Route(path = "/userCenter/bindPhone")
class PhoneBindActivity : BaseActivity<PhoneBindViewModel>() {
    // Created in setViewData. onCodeSent and onBindSuccess call it, so they rely on that setup
    // having run.
    private lateinit var timeCountUtil: TimeCountUtil


    override fun observeLiveData() {
        with(viewModel) {
            // The view model fires this after a code is sent. The handler disables tvCode and
            // starts the countdown.
            showTimeCountLiveData.observe(this@PhoneBindActivity, ::onCodeSent)
            verifyResultLiveData.observe(this@PhoneBindActivity, ::onBindSuccess)
        }
    }

    private fun onCodeSent(unit: Unit) {
        tvCode.isEnabled = false
        timeCountUtil.start()
    }

    // A false result does nothing here, so the user stays on the form.
    private fun onBindSuccess(b: Boolean) {
        if (b) {
            // Stops the countdown before the screen closes and the next step opens.
            timeCountUtil.cancel()
            finish()
            val postcard = ARouter.getInstance()
                .build("/userCenter/bindPhoneNew")
                .withInt("type", 1)
            PRouter.navigate(this, postcard)
        }
    }

    override fun requestLayoutId(): Int = R.layout.activity_phone_bind

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("更换绑定手机号")
        // 60000 ms gives a 60-second countdown. onTick shows it in whole seconds.
        timeCountUtil = TimeCountUtil(60000L)
        // Registered so the timer receives this activity's lifecycle events.
        lifecycle.addObserver(timeCountUtil)

        val userInfo = UserInfoManager.getUserInfo()
        // The cached number serves as both the displayed value and the target of both the SMS
        // request and the verification.
        val s = userInfo?.cellphone
        findViewById<TextView>(R.id.strPhone).text = s!!.phoneFormat()
        findViewById<EditText>(R.id.etPhone).setText(s.phoneFormat())
        findViewById<LinearLayout>(R.id.layoutBind).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.IsBind).visibility = View.VISIBLE
        // The number field is read-only, and Next stays off until the watcher sees a typed code.
        etPhone.isEnabled = false
        btnNext.isEnabled = false
        etCode.addTextChangedListener(mTextWatcher)
        tvCode.setOnClickListener {
            requestSmsCode(s, it)
        }
        btnNext.setOnClickListener {
            submitBind(s, it)
        }
        btnUnBind.setOnClickListener {
            showBindForm(it)
        }
        // onTick keeps tvCode unclickable each second. onFinish restores the send label, rechecks
        // Next and re-enables tvCode.
        timeCountUtil.setTimeCountUtilListener(object : TimeCountUtil.TimeCountUtilListener {
            override fun onFinish() {
                tvCode.text = getString(R.string.str_send_code)
                updateSubmitState()
                tvCode.setEnabled(true)
                tvCode.isClickable = true
            }

            override fun onTick(millisUntilFinished: Long) {
                // With 59500 ms left, integer division shows "59".
                val string = (millisUntilFinished / 1000).toString()
                tvCode.text = string
                tvCode.isClickable = false

            }
        })
    }

    private fun requestSmsCode(s: String, view: View) {
        // The phone number and the fixed "6" are passed unchanged to the view model.
        viewModel.sendSmsCode(s, "6")
    }

    private fun submitBind(s: String, view: View) {
        // Sends the code field's current text for verification against the cached number.
        viewModel.verifyCode(s, etCode.text.toString())
    }

    private fun showBindForm(view: View) {
        layoutBind.visibility = View.VISIBLE
        IsBind.visibility = View.GONE
    }

    // Only afterTextChanged is used, so Next's state follows every edit of the code field.
    private val mTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            updateSubmitState()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    }

    private fun updateSubmitState() {

        if (timeCountUtil.isCountDownTimering()) {
            tvCode.isClickable = false
            tvCode.isClickable = false
        }
        // An empty field keeps Next disabled, and a single typed digit enables it.
        val noCode = TextUtils.isEmpty(etCode.text.toString())
        btnNext.isEnabled = !noCode

    }

}
