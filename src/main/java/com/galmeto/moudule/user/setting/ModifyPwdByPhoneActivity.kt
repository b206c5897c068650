/*
 * Resets the password with a phone number, an SMS code and a new password through
 * ModifyPwdViewModel. A shared TextWatcher re-runs refreshButtonStates on every edit of the three
 * fields. A 60-second TimeCountUtil drives the send-code label: showTimeCountLiveData starts it,
 * onTick shows the remaining seconds and blocks taps, and onFinish restores the label. On success
 * the other password screen is closed, a success dialog is shown and this activity finishes 3
 * seconds later; a failure event shows a failure dialog.
 */
package com.galmeto.moudule.user.setting

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.quararen.prouter.PRouter
import com.quararen.ut.helper.ActivityManager
import com.galmeto.base.BaseActivity
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.TimeCountUtil
import com.galmeto.base.utils.VerificationUtils
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.dialog.DialogCodeFailed
import com.galmeto.moudule.user.dialog.DialogCodeSuc
import kotlinx.android.synthetic.main.activity_modify_pwd_by_phone.*

/**
 * 通过手机验证码修改密码
 */
@Route(path = "/userCenter/modifyPwdByPhone")
class ModifyPwdByPhoneActivity : BaseActivity<ModifyPwdViewModel>() {

    // It is assigned in setViewData before any watcher is attached, because refreshButtonStates
    // reads it and the phone prefill's setText already fires the watcher.
    private lateinit var timeCountUtil: TimeCountUtil
    val codeFailedDialog = DialogCodeFailed()
    val codeSucDialog = DialogCodeSuc()

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            refreshButtonStates()
            // Edits to phone or code also pass through here, but the checkbox's visibility depends
            // only on the new-password field.
            val length = etPassWord.text.toString()
            if (!TextUtils.isEmpty(length)) {
                cbDisplay.visibility = View.VISIBLE;
            } else {
                cbDisplay.visibility = View.GONE;
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    override fun observeLiveData() {
        viewModel.run {
            showTimeCountLiveData.observe(this@ModifyPwdByPhoneActivity) {
                // The countdown starts only when the view model emits here, not directly when
                // tvStrCode is tapped.
                timeCountUtil.start()
            }
            finishLiveData.observe(this@ModifyPwdByPhoneActivity) {
                ActivityManager.getInstance().finishActivity(ModifyOriginalPwdActivity::class.java)
                if (!codeSucDialog.isAdded) {
                    codeSucDialog.show(supportFragmentManager)
                }

                // Handler() binds to the calling thread's looper, which is the main thread inside
                // a LiveData observer; after 3000 ms it dismisses the dialog if it is still
                // attached and closes the activity.
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        if (codeSucDialog.isAdded) {
                            codeSucDialog.dismiss()
                        }
                        finish()
                    }
                }, 3 * 1000)
            }
            showDialogLiveData.observe(this@ModifyPwdByPhoneActivity) {
                if (!codeFailedDialog.isAdded) {
                    codeFailedDialog.show(supportFragmentManager)
                }
            }
        }
    }

    override fun requestLayoutId(): Int = R.layout.activity_modify_pwd_by_phone
    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("")
        // 60 * 1000L is a 60 000 ms countdown; registering it as a lifecycle observer ties it to
        // this activity's lifecycle.
        timeCountUtil = TimeCountUtil(60 * 1000L)
        lifecycle.addObserver(timeCountUtil)
        tvStrCode.isEnabled = false
        btnOk.isEnabled = false
        etPhoneNumber.addTextChangedListener(textWatcher)
        etCode.addTextChangedListener(textWatcher)
        etPassWord.addTextChangedListener(textWatcher)
        val phone = UserInfoManager.userInfo?.cellphone
        // Only a stored number of at least 11 characters is prefilled; a shorter or null value
        // leaves the field empty.
        if (phone != null && phone.length >= 11) {
            etPhoneNumber.setText(phone)
        }
        tvStrCode.setOnClickListener {
            val phoneNumber = etPhoneNumber.text.toString();
            viewModel.sendSmsCode(phoneNumber)
        }

        btnOk.setOnClickListener {
            val phoneNumber = etPhoneNumber.text.toString();
            val code = etCode.text.toString();
            val password = etPassWord.text.toString();
            viewModel.resetPassword(phoneNumber, password, code);
        }

        ll_modify_pwd_by_former.setOnClickListener {
            PRouter.navigate(this@ModifyPwdByPhoneActivity, "/userCenter/modifyPwd")
        }
        timeCountUtil.setTimeCountUtilListener(object : TimeCountUtil.TimeCountUtilListener {
            override fun onFinish() {
                tvStrCode.text = getString(R.string.str_send_code)
                // With the countdown over, the enabled state is derived from the phone check
                // again, and clicks are allowed again.
                refreshButtonStates()
                tvStrCode.isClickable = true
            }

            override fun onTick(millisUntilFinished: Long) {
                // Shows whole seconds left, e.g. 42 700 ms becomes "42"; the label stays enabled
                // but unclickable, so taps send no new code while the countdown runs.
                tvStrCode.text = (millisUntilFinished / 1000).toString()
                tvStrCode.isEnabled = true
                tvStrCode.isClickable = false
            }
        })
        cbDisplay.setOnCheckedChangeListener { compoundButton, b ->
            if (b) {//如果选中，显示密码
                etPassWord.transformationMethod = HideReturnsTransformationMethod.getInstance();
            } else {//否则隐藏密码
                etPassWord.transformationMethod =
                    PasswordTransformationMethod.getInstance();
            }
        }
    }

    /**
     * 对按钮状态更新
     */
    private fun refreshButtonStates() {
        val noPhoneNumber = VerificationUtils.machPhoneNum(etPhoneNumber.text);//手机号是否填写了
        val timering = timeCountUtil.isCountDownTimering()
        // While counting down, the label stays enabled whatever the phone field holds, so editing
        // the number does not grey out the running countdown; onTick's isClickable false still
        // blocks taps.
        if (timering) {
            tvStrCode.isEnabled = true
        } else {
            tvStrCode.isEnabled = noPhoneNumber
        }
        val noCode = !TextUtils.isEmpty(etCode.text.toString())
        val placeOrdered = !TextUtils.isEmpty(etPassWord.text.toString())

        // Any non-empty password is accepted here, e.g. a single character enables btnOk once the
        // phone check and the code pass.
        btnOk.isEnabled = noPhoneNumber && noCode && placeOrdered
    }
}
