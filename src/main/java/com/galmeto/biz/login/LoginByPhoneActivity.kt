/*
 * Offers password sign-in plus WeChat and guest entries, all of which go through LoginViewModel,
 * and the view model reports back through resultListener. setViewData injects the route extras
 * first, so loginType holds the caller's "type" value before any handler or statistic reads it.
 * One TextWatcher on both fields enables the login button only for a phone of at least 2
 * characters and a password of at least 8. A login click disables the button until an error
 * re-enables it. On success, type 1 only closes the login screens, and any other type stores the
 * session and routes to the main screen.
 */
package com.galmeto.biz.login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.lib_multi_share.PlatformType
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.ut.helper.ActivityManager
import com.galmeto.base.BaseActivity
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.env.EnvironmentConfig

import kotlin.jvm.JvmField

@Route(path = "/login/loginbyphone")
class LoginByPhoneActivity : BaseActivity<LoginViewModel>() {
    override fun requestLayoutId(): Int {
        return R.layout.login_phone_activity
    }

    override fun observeLiveData() {
        viewModel.resultListener = object : LoginViewModel.LoginResultListener {
            override fun onLoading() {
                showLoadDialog("")
            }

            override fun onLoginSuccess(loginData: LoginModel) {
                if (loginType == 1) {
                    ActivityManager.b(LoginActivity::class.java)
                        ?.finish()
                    this@LoginByPhoneActivity.finish()
                } else {
                    hideLoadDialog()
                    val clazz: Class<*> = Class.forName("com.talbevia.live.activity.main.MainActivity")
                    LogUtil.e("main --> start")
                    // If the main screen already exists, the session is reset with onLogout(1)
                    // followed by onLogin, and this screen stays open. Otherwise the session is
                    // stored and this screen finishes after navigating.
                    if (ActivityManager.getInstance().hasActivity(clazz)) {
                        LogUtil.e("main --> has")
                        EnvironmentConfig.onLogout(1)
                        EnvironmentConfig.onLogin(loginData)
                        PRouter.navigate(this@LoginByPhoneActivity, "/main/main")
                    } else {
                        LogUtil.e("main --> no")
                        EnvironmentConfig.onLogin(loginData)
                        PRouter.navigate(this@LoginByPhoneActivity, "/main/main")
                        ActivityManager.b(LoginActivity::class.java)
                            ?.finish()
                        finish()
                    }
                }
            }

            override fun onLoginError(e: Throwable) {
                hideLoadDialog()

                // The isAdded check keeps the same dialog fragment from being shown twice when
                // failures arrive back to back.
                if (!loginFailedDialog.isAdded) {
                    loginFailedDialog.show(supportFragmentManager)
                }
                // Re-enables the button that the click handler disabled, so the user can retry.
                findViewById<Button>(R.id.btn_login).setEnabled(true)
            }
        }

    }

    fun onEmptyAction() {}

    override fun setViewData(savedInstanceState: Bundle?) {
        // This must run before anything reads loginType, or the field keeps its default of 0.
        ARouter.getInstance().inject(this)

        this.setTitle("")
        findViewById<EditText>(R.id.etUserId).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.etPassWord).addTextChangedListener(textWatcher)
        findViewById<Button>(R.id.btn_login).setOnClickListener({
            // Disabled to block repeated taps while the request is in flight.
            findViewById<Button>(R.id.btn_login).setEnabled(false)
            val loginId = findViewById<EditText>(R.id.etUserId).text.toString()
            val pwd = findViewById<EditText>(R.id.etPassWord).text.toString()
            viewModel.loginByPassword(loginId, pwd, loginType!!)
        })

        findViewById<LinearLayout>(R.id.llWeChat).setOnClickListener(View.OnClickListener({
            //微信登录
            BuryPointHelper.buryStatistic(12)
            viewModel.oauthLogin(this, PlatformType.WEIXIN, loginType!!)
        }))

        findViewById<LinearLayout>(R.id.llTourist).setOnClickListener(View.OnClickListener({
            BuryPointHelper.buryStatistic(16)
            viewModel.touristLogin()
        }))

        findViewById<TextView>(R.id.btn_forgetPwd)
            .setOnClickListener(View.OnClickListener({ _ ->
                PRouter.navigate(this, "/userCenter/modifyPwdByPhone")
            }))


        // Statistic 60 is recorded only for the default login type, once per setViewData call.
        if (loginType == 0) {
            BuryPointHelper.buryStatistic(60)
        }
    }

    /**
     * Filled from the "type" extra, which LoginByCodeActivity sets from its own loginType.
     */
    @JvmField
    @Autowired(name = "type", required = false)
    var loginType = 0


    /**
     * A single dialog instance, reused for every failure on this screen.
     */
    val loginFailedDialog: DialogLoginFailed = DialogLoginFailed()


    /**
     * Shared by both fields, so an edit to either one re-evaluates the button.
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            charSequence: CharSequence?,
            i: Int,
            i1: Int,
            i2: Int
        ) {
        }

        override fun onTextChanged(
            charSequence: CharSequence?,
            i: Int,
            i1: Int,
            i2: Int
        ) {
        }

        override fun afterTextChanged(p0: Editable?) {
            updateLoginButton()
        }
    }


    /**
     * 更新登陆按钮
     */
    private fun updateLoginButton() {
        val phone =
            findViewById<EditText>(R.id.etUserId).text.toString()
        val pwd =
            findViewById<EditText>(R.id.etPassWord).text.toString()

        // For example, a phone of "1" (1 character) or a password of "1234567" (7 characters)
        // keeps the button disabled. A 2-character phone with an 8-character password enables it.
        val phoneflag = phone.length > 1
        val pwdflag = pwd.length > 7
        findViewById<Button>(R.id.btn_login).setEnabled(phoneflag && pwdflag)
    }

}
