/*
 * Collects a phone number and an SMS code and binds them to the account through
 * PhoneBindViewModel. Each edit of the phone field caches phoneNum and enables the code button at
 * eleven characters. That button, or the countdown label once it is re-enabled, checks the
 * number's format and requests a code. When sendCodeSuccessLiveData fires, the code field appears
 * and a 60-second countdown starts, and each edit of that field caches codeNum and refreshes the
 * login button. Login sends both cached values, and a true bind result closes the dialog, shows a
 * toast and posts a refresh event.
 */
package com.galmeto.moudule.user.dialog

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.ViewModelProviders

import com.quararen.frame.mvvm.ViewModelFactory
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.ext.asToast
import com.galmeto.base.utils.TimeCountUtil
import com.galmeto.base.utils.VerificationUtils
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.setting.PhoneBindViewModel

import org.greenrobot.eventbus.EventBus

class PhoneBindDialog : BaseDialogFragment(), View.OnClickListener {
    /**
     * Cached copy of the phone field, written only by updateCodeButton and read by
     * updateLoginButton and the click handler.
     */
    private lateinit var phoneNum: String
    /**
     * Cached copy of the code field, written only by updateLoginButton and sent by the login
     * click.
     */
    private lateinit var codeNum: String
    private lateinit var bindVm: PhoneBindViewModel
    /**
     * Counts down 60 * 1000 = 60000 ms; init registers it as a lifecycle observer and sets the
     * listener that drives the countdown label.
     */
    private var timeCounter = TimeCountUtil(60 * 1000L)
    override fun getViewLayoutId(): Int =R.layout.dialog_phone_bind
    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
        // The factory receives the fragment arguments, and both observers use this fragment as
        // their lifecycle owner.
        bindVm = ViewModelProviders.of(
            this,
            ViewModelFactory(requireActivity().application, arguments)
        ).get(PhoneBindViewModel::class.java)
        bindVm.sendCodeSuccessLiveData.observe(this) {
            showCodeInput()
        }
        bindVm.bindResultLiveData.observe(this) {
            handleBindResult(it)
        }
    }

    /**
     * A false result does nothing, so the dialog stays open with its input and the user can tap
     * login again.
     */
    private fun handleBindResult(right: Boolean) {
        if (right) {
            dismiss()
            activity?.let {
                Toast.makeText(it, R.string.bind_phone_success, Toast.LENGTH_SHORT).show()
            }
            //绑定成功通知刷新页面
            EventBus.getDefault().post(MessageEvent("BIND_SUCCESS_REFRESH_WEB"))
        }
    }

    /**
     * Runs only after a code was sent: it swaps the code button for the code field, re-checks the
     * login button against any code already typed, and starts the countdown.
     */
    private fun showCodeInput() {
        requireView().findViewById<RelativeLayout>(R.id.rl_code_edit).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.btn_code).visibility = View.GONE
        updateLoginButton()
        timeCounter.start()
    }

    private val mTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            // Every edit of the phone field re-reads it and refreshes the code button and the
            // delete icon.
            updateCodeButton()
        }
    }

    private val codeTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            // Every edit of the code field re-reads it and refreshes the login button.
            updateLoginButton()
        }
    }

    override fun init() {
        lifecycle.addObserver(timeCounter)
        // The code button starts disabled until updateCodeButton sees eleven characters.
        requireView().findViewById<Button>(R.id.btn_code).isEnabled = false
        requireView().findViewById<EditText>(R.id.etUserId)
            .addTextChangedListener(mTextWatcher)
        requireView().findViewById<EditText>(R.id.etCode).addTextChangedListener(codeTextWatcher)
        requireView().findViewById<ImageView>(R.id.iv_cancel).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_wechat_bind).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_code).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_time_count).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_login).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivAccountDel).setOnClickListener(this)
        // Ticks lock the label and show whole seconds; finishing unlocks it, and a tap then
        // requests another code through the same path as btn_code.
        timeCounter.setTimeCountUtilListener(object : TimeCountUtil.TimeCountUtilListener {
            override fun onFinish() {
                // The safe call skips the update if the view is gone by the time the countdown
                // ends.
                view?.findViewById<TextView>(R.id.tv_time_count)?.apply {
                    text = "重新发送"
                    isEnabled = true
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                requireView().findViewById<TextView>(R.id.tv_time_count).apply {
                    isEnabled = false
                    // Integer division drops the remainder, so 45300 ms left shows "45s".
                    text = "${millisUntilFinished / 1000}s"
                }
                requireView().findViewById<Button>(R.id.btn_code).visibility = View.GONE
                requireView().findViewById<Button>(R.id.btn_login).visibility = View.VISIBLE
            }
        })
    }

    private fun updateLoginButton() {
        codeNum = requireView().findViewById<EditText>(R.id.etCode).text.toString()
        requireView().findViewById<Button>(R.id.btn_login).apply {
            // Both cached values must be non-empty; codeNum is refreshed here, while phoneNum
            // comes from the last phone edit.
            isEnabled = codeNum.isNotEmpty() && phoneNum.isNotEmpty()
            setTextColor(if (isEnabled) resources.getColor(R.color.white) else resources.getColor(R.color.white))
        }
    }

    private fun updateCodeButton() {
        phoneNum = requireView().findViewById<EditText>(R.id.etUserId).text.toString()
        requireView().findViewById<Button>(R.id.btn_code).apply {
            // Only the length is checked here, so ten digits keep the button disabled; the format
            // is checked on click.
            isEnabled = phoneNum.length == 11
            setTextColor(if (isEnabled) resources.getColor(R.color.white) else resources.getColor(R.color.white))
        }
        // The delete icon is visible whenever the phone field has text.
        if (phoneNum.isNotEmpty()) {
            requireView().findViewById<ImageView>(R.id.ivAccountDel).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.ivAccountDel).visibility = View.GONE
        }

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_cancel -> {
                dismiss()
            }
            R.id.ll_wechat_bind -> {
                // Opens the WeChat binding dialog in the same fragment manager and closes this
                // one, so the two binding dialogs replace each other.
                WeChatBindDialog().show(parentFragmentManager, null)
                dismiss()
            }
            R.id.btn_code, R.id.tv_time_count -> {
                // A number that fails VerificationUtils.machPhoneNum gets a toast, and no request
                // is sent.
                if (!VerificationUtils.machPhoneNum(phoneNum)) {
                    "手机号码格式不正确".asToast()
                    return
                }
                //获取验证码
                bindVm.sendVerifyCode(phoneNum, type = "4")
            }
            R.id.btn_login -> {
                // Sends the cached values; the outcome arrives through bindResultLiveData.
                bindVm.bindPhone(phoneNum, codeNum)
            }
            R.id.ivAccountDel -> {
                // Clearing the field fires mTextWatcher, so updateCodeButton then hides this icon
                // and disables the code button.
                requireView().findViewById<EditText>(R.id.etUserId).text.clear()
            }
        }
    }


    /**
     * Set at construction as not cancelable and centred.
     */
    init {
        applyCancelable(false)
        applyGravityStyle(GravityEnum.Center)
    }
}
