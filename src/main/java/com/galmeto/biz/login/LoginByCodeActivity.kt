/*
 * Lets a user sign in with a phone number and an SMS code. The TextWatchers on the two EditTexts
 * cache the typed values in phoneNum and smsCode, and they toggle the clear icon and the login
 * button. A click on the countdown text requests a code, and a click on the login button passes
 * the cached values to LoginViewModel. The view model answers through showTimeCountLiveData, which
 * starts the 60-second countdown, and through resultListener, whose callbacks show or hide the
 * loading dialog and route the user on success. The countdown's tick and finish handlers, and its
 * lifecycle registration, are set up in setViewData.
 */
package com.galmeto.biz.login

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.helper.ActivityManager
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.ext.asToast
import com.galmeto.base.utils.TimeCountUtil
import com.galmeto.base.utils.Utility
import com.galmeto.base.utils.VerificationUtils

import kotlin.jvm.JvmField

import web.WebActivity

@Route(path = "/login/LOGIN_BY_CODE")
class LoginByCodeActivity : BaseActivity<LoginViewModel>(), View.OnClickListener {
    override fun requestLayoutId(): Int {
        return R.layout.activity_login_code
    }

    override fun observeLiveData() {
        // Each emission restarts the countdown whatever its value. The tick and finish listeners
        // set in setViewData then update the resend text.
        viewModel.showTimeCountLiveData.observe(this) {
            timeCounter.start()
        }

        // Login outcomes reported by the view model reach this screen only through this assigned
        // listener.
        viewModel.resultListener = object : LoginViewModel.LoginResultListener {
            override fun onLoading() {
                showLoadDialog("")
            }

            override fun onLoginSuccess(loginData: LoginModel) {
                // A loginType of 1 only finishes the login screens. Any other value stores the
                // session and goes on to the main screen.
                if (loginType == 1) {
                    ActivityManager.b(LoginByCodeActivity::class.java)
                        ?.finish()
                    this@LoginByCodeActivity.finish()
                } else {
                    hideLoadDialog()
                    val clazz: Class<*> =
                        Class.forName("com.talbevia.live.activity.main.MainActivity")
                    LogUtil.e("main --> start")
                    // If the main screen already exists, the old session is ended with onLogout(1)
                    // before onLogin stores the new data, and this activity stays open. Otherwise
                    // the data is stored and this activity finishes after navigating.
                    if (ActivityManager.getInstance().hasActivity(clazz)) {
                        LogUtil.e("main --> has")
                        EnvironmentConfig.onLogout(1)
                        EnvironmentConfig.onLogin(loginData)
                        PRouter.navigate(this@LoginByCodeActivity, "/main/main")
                    } else {
                        EnvironmentConfig.onLogin(loginData)
                        PRouter.navigate(this@LoginByCodeActivity, "/main/main")
                        ActivityManager.b(LoginByCodeActivity::class.java)
                            ?.finish()
                        finish()
                    }
                }
            }

            // Errors only hide the dialog and toast the message mapped by Utility.getErrMsg. The
            // inputs, the button and the countdown are left as they were.
            override fun onLoginError(e: Throwable) {
                hideLoadDialog()
                ToastUtil.showToast(this@LoginByCodeActivity, Utility.getErrMsg(e.message))
            }
        }
    }

    fun onEmptyAction() {}

    override fun setViewData(savedInstanceState: Bundle?) {
        // From here on, timeCounter receives this activity's lifecycle events.
        lifecycle.addObserver(timeCounter)
        this.setTitle("手机验证码登录")
        findViewById<EditText>(R.id.etUserId).addTextChangedListener(phoneTextWatcher)
        findViewById<EditText>(R.id.etCode).addTextChangedListener(codeTextWatcher)
        findViewById<Button>(R.id.btn_login_code).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_time_count).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivAccountDel)
            .setOnClickListener(this)
        findViewById<TextView>(R.id.tv_login_byaccount).setOnClickListener(this)
        var loginProtocol = this.getString(R.string.login_code_tip)
        val ss = SpannableString(loginProtocol)

        // Only characters 2 to 12 of the tip are clickable and drawn red without an underline,
        // because end index 13 is exclusive. The string resource must be at least 13 characters
        // long or setSpan throws.
        ss.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.RED //文字颜色
                ds.isUnderlineText = false //是否显示下划线
            }

            override fun onClick(widget: View) {
                LogUtil.b("onClickonClick11")
                var model = WebTransportModel()
                model.title = "中国移动认证服务条款"
                // The terms URL depends on the locale's country. Exactly "CN" picks
                // lanprotocolscCh, and any other country, including an empty one, picks
                // lanprotocolscHk.
                if (resources.configuration.locale.country == "CN") {
                    model.url = WebUrlConfig.lanprotocolscCh
                } else {
                    model.url = WebUrlConfig.lanprotocolscHk
                }
                WebActivity.start(this@LoginByCodeActivity, model)
            }
        }, 2, 13, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        findViewById<TextView>(R.id.tv_login_code_tip).text = ss
        // onTick disables the resend text and shows the whole seconds left; for example, 42,700 ms
        // shows 42 because of integer division. onFinish re-enables the text and turns it red.
        timeCounter.setTimeCountUtilListener(object : TimeCountUtil.TimeCountUtilListener {
            override fun onFinish() {
                findViewById<TextView>(R.id.tv_time_count).text = "重新发送"
                findViewById<TextView>(R.id.tv_time_count).setTextColor(resources.getColor(R.color.color_ff4444))
                findViewById<TextView>(R.id.tv_time_count).setEnabled(true)
            }

            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.tv_time_count).setEnabled(false)
                findViewById<TextView>(R.id.tv_time_count).text =
                    "${millisUntilFinished / 1000}s后重新发送"
                findViewById<TextView>(R.id.tv_time_count).setTextColor(resources.getColor(R.color.color_9b9b9b))
                findViewById<Button>(R.id.btn_login_code).visibility = View.VISIBLE
            }
        })

    }

    /**
     * Defaults to 0 when no value is supplied. It is forwarded to loginByCode2 and to the password
     * screen as the "type" extra.
     */
    @JvmField
    @Autowired(required = false)
    var loginType = 0

    /**
     * Cached copy of the phone field. Only updateClearButton refreshes it, which happens after
     * each phone edit.
     */
    private var phoneNum : String = ""

    /**
     * Cached copy of the code field, refreshed by updateLoginButton.
     */
    private var smsCode : String = ""

    /**
     * 60,000 ms, giving a 60-second resend countdown.
     */
    private var timeCounter = TimeCountUtil(60000)


    /**
     * The order matters here, because updateClearButton refreshes phoneNum before
     * updateLoginButton reads it.
     */
    private val phoneTextWatcher : TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

        override fun afterTextChanged(p0: Editable?) {
            updateClearButton()
            updateLoginButton()
        }
    }

    /**
     * Code edits reuse the phoneNum cached by the last phone edit.
     */
    private val codeTextWatcher : TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

        override fun afterTextChanged(p0: Editable?) {
            updateLoginButton()
        }
    }

    private fun updateClearButton() {
        phoneNum = findViewById<EditText>(R.id.etUserId).text.toString()
        if (phoneNum.length > 0 ) {
            findViewById<ImageView>(R.id.ivAccountDel).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.ivAccountDel).visibility = View.GONE
        }
    }


    private fun updateLoginButton() {
        smsCode = findViewById<EditText>(R.id.etCode).text.toString()
        // Both fields must be non-empty. This runs when either field changes, and uses the
        // last cached phone number.
        findViewById<Button>(R.id.btn_login_code).isEnabled = smsCode.length > 0 && phoneNum.length > 0
        // The text turns white when the button is enabled and grey otherwise, based on the enabled
        // state set on the line above.
        findViewById<Button>(R.id.btn_login_code).setTextColor(if(findViewById<Button>(R.id.btn_login_code).isEnabled) resources.getColor(R.color.white) else resources.getColor(R.color.color_bfbfbf))
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_time_count -> {
                // The format check runs only before sending a code. Login itself only needs both
                // fields to be non-empty.
                if (!VerificationUtils.machPhoneNum(phoneNum)) {
                    "请输入正确格式".asToast()
                    return
                }
                viewModel.sendSmsCode(phoneNum!!,"2")
            }

            R.id.btn_login_code -> {
                viewModel.loginByCode2(phoneNum!!,smsCode!!,loginType)
            }

            // Clearing the field fires phoneTextWatcher, which hides this icon and disables the
            // login button.
            R.id.ivAccountDel -> findViewById<EditText>(R.id.etUserId).getText().clear()

            // Hands loginType to the password screen as the "type" extra, which
            // LoginByPhoneActivity reads into its own loginType.
            R.id.tv_login_byaccount -> {
                val postcard = ARouter.getInstance().build("/login/loginbyphone")
                    .withInt("type", loginType)
                PRouter.navigate(this, postcard)
            }
        }
    }
}
