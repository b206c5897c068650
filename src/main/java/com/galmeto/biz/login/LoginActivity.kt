/*
 * Runs the login screen: it reads the routed type and tip extras, lets the WeChat, phone and
 * tourist login buttons act only while the agreement box is checked, and hands logins to
 * LoginViewModel. The view model reports progress through the result listener set in
 * observeLiveData, which shows or hides the loading dialog and, on success, either returns to the
 * caller or opens the main route. Extras are injected in setViewData before type or tip is read.
 * The shared hideRunnable hides a loading dialog still open three seconds after resume, and
 * onPause hides it at once.
 */
package com.galmeto.biz.login

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.lib_multi_share.IcedShare
import com.quararen.lib_multi_share.PlatformType
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.renovace2.RenovaceException
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.quararen.ut.MainThreadHelper
import com.quararen.ut.SpUtil
import com.quararen.ut.helper.ActivityManager
import com.quararen.ut.helper.RequestCodeCreator
import com.galmeto.base.BaseActivity
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.utils.Utility
import com.galmeto.bzupdate.UpdateHelper
import com.tencent.tauth.Tencent

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.login_activity.*

import web.WebActivity

@Route(path = "/login/login")
class LoginActivity : BaseActivity<LoginViewModel>(), View.OnClickListener {

    /**
     * Route mode: 1 shows the back arrow, hides tourist login and goes back on success; 0 makes
     * back exit the app; any other value takes the default branch of each check.
     */
    @JvmField
    @Autowired(required = false)
    var type = 0
    private var hideRunnable = HideRunnable()

    /**
     * Message shown in a tip dialog when the screen opens; an empty value shows no dialog.
     */
    @JvmField
    @Autowired(required = true)
    var tip = ""

    /**
     * Hides the loading dialog when run; onResume posts it and onPause removes it through
     * MainThreadHelper.
     */
    inner class HideRunnable : Runnable {
        override fun run() {
            hideLoadDialog()
        }
    }

    companion object {
        /**
         * The request code is generated once, when the companion is initialized, so every read in
         * a process returns the same value.
         */
        val loginRequestCode: Int get() = requestCode
        private val requestCode = RequestCodeCreator.generate()
    }

    override fun observeLiveData() {
        // Assigning the listener replaces any earlier one, so all login callbacks from the view
        // model come to this activity.
        viewModel.resultListener = object : LoginViewModel.LoginResultListener {
            override fun onLoading() {
                LogUtil.log("im login --onLoginStart")
                showLoadDialog("")
            }

            override fun onLoginSuccess(loginData: LoginModel) {
                hideLoadDialog()
                // With type 1 success goes back, and onBackPressed then calls super because type
                // is not 0.
                if (type == 1) {
                    onBackPressed()
                } else {
                    LogUtil.log("im login --onLoginSuccess " + loginData.uid)
                    // The main activity class is looked up by name; a missing class throws
                    // ClassNotFoundException here.
                    val clazz = Class.forName("com.talbevia.live.activity.main.MainActivity") as Class<Activity>
                    LogUtil.e("im login  --> start")
                    UpdateHelper.newInstance(this@LoginActivity, packageName + ".fileProvider").check()
                    hideLoadDialog()
                    // If the main screen is already in the stack, the old session is closed with
                    // onLogout(1) before the new login and this activity is not finished;
                    // otherwise only onLogin runs and this activity finishes after navigating.
                    if (ActivityManager.getInstance().hasActivity(clazz)) {
                        LogUtil.e("im login  --> has")
                        EnvironmentConfig.onLogout(1)
                        EnvironmentConfig.onLogin(loginData)
                        PRouter.navigate(this@LoginActivity, "/main/main")
                    } else {
                        LogUtil.e("im login  --> no")
                        EnvironmentConfig.onLogin(loginData)
                        PRouter.navigate(this@LoginActivity, "/main/main")
                        finish()
                    }
                }
            }

            override fun onLoginError(e: Throwable) {
                LogUtil.log("im login --onLoginFailed ")
                if (e is RenovaceException) {
                    // Error code 500 gets a tip dialog with a fixed first-login message and no
                    // cancel button; any other code, or any other exception type, becomes a toast
                    // of the mapped error message.
                    if (e.code == 500) {
                        val dialog = CommonTipDialog.TipBuild()
                            .setTittle("提示")
                            .setContent("您好，您是尊贵的新用户，请您使用微信或QQ进行首次登录，手机一键登陆仅支持已绑定手机号的用户登录，感谢您的理解")
                            .isNeedCancelBtn(false)
                            .build()
                        dialog.show(supportFM)
                        hideLoadDialog()
                    } else {
                        ToastUtil.showToast(this@LoginActivity, Utility.getErrMsg(e.message))
                        hideLoadDialog()
                    }
                } else {
                    ToastUtil.showToast(this@LoginActivity, Utility.getErrMsg(e.message))
                    hideLoadDialog()
                }

            }

        }
        // Null version results are ignored; a non-null one opens the update dialog, passing false
        // to showUpdate.
        viewModel.updataLiveData.observe(this, Observer {
            if (it != null) {
                UpdateHelper.newInstance(this, packageName + ".fileProvider").showUpdate(it, false)
            }
        })

    }

    override fun initView(contentView: View?) {
        super.initView(contentView)
        // From Lollipop on, content is laid out under a transparent status bar; older versions
        // fall back to the full-screen window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.systemUiVisibility = option
            window.statusBarColor = Color.TRANSPARENT

        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    override fun requestLayoutId(): Int = R.layout.login_activity

    override fun setViewData(savedInstanceState: Bundle?) {
        // Injection fills type and tip from the intent, so it must run before the checks below
        // read them.
        ARouter.getInstance().inject(this)
        if (type == 1) {
            ivBack.visibility = View.VISIBLE
            llTourist.visibility = View.GONE
        }
        ivBack.setOnClickListener { onBackPressed() }
        llWeChat.setOnClickListener(this)
        llLoginPhone.setOnClickListener(this)
        llTourist.setOnClickListener(this)

        // The logo consumes long presses and clicks without doing anything
        ivRoot.setOnLongClickListener {

            true
        }
        ivRoot.setOnClickListener {
        }
        // Each change of the box, by the user or by code, stores the choice under isAgreeProtocol,
        // toggles the agreement hint and records statistic 8 or 9; checking it also tells the
        // Tencent SDK that permission is granted.
        cbAgree.setOnCheckedChangeListener { _, isChecked ->
            SpUtil.getInstance("protocolConfig").putBoolean("isAgreeProtocol", isChecked)
            if (isChecked) {
                ivTipAgree.visibility = View.GONE
                BuryPointHelper.buryStatistic(8)
                Tencent.setIsPermissionGranted(true)
            } else {
                ivTipAgree.visibility = View.VISIBLE
                BuryPointHelper.buryStatistic(9)
            }
        }
        tvUserPrivate.setOnClickListener(this)
        tvUserAgreement.setOnClickListener(this)

        viewModel.requestVersion()
        if (!TextUtils.isEmpty(tip)) {
            val dialog = CommonTipDialog.TipBuild()
                .setTittle("")
                .setContent(tip)
                .isNeedCancelBtn(false)
                .build()
            dialog.show(supportFM)
        }

        // With the privacyPolicy switch on, the box restores the stored choice, defaulting to
        // unchecked; with it off, the box is checked. Setting isChecked fires the listener above
        // when the value changes, so checking it here also stores true.
        viewModel.fetchSwitch("privacyPolicy", LifeCircleCall<Boolean>(this) {
            if (it) {
                cbAgree.isChecked = SpUtil.getInstance("protocolConfig").getBoolean("isAgreeProtocol", false)
            } else {
                cbAgree.isChecked = true
            }
        })
        // Type 1 keeps tourist login hidden, so the touristlogin switch is only fetched for other
        // types.
        if (type != 1) {
            viewModel.fetchSwitch("touristlogin", LifeCircleCall<Boolean>(this) {
                llTourist.visibility = if (it) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            })
        }

        mRecyclerView.adapter = SplashAdapter(this)
        mRecyclerView.layoutManager = ScollLinearLayoutManager(this)
        // Scrolls smoothly toward position Int.MAX_VALUE / 2, which is 1073741823.
        mRecyclerView.smoothScrollToPosition(Int.MAX_VALUE / 2)
        mRecyclerView.smoothScrollToPosition(Int.MAX_VALUE / 2)

    }


    fun clearPending() {
    }

    override fun onPause() {
        super.onPause()
        // Cancels any pending delayed hide and hides the dialog right away, so no hide callback
        // runs while paused.
        MainThreadHelper.removeCallbacks(hideRunnable)
        hideLoadDialog()
        LogUtil.log("login--onPause")
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    override fun onResume() {
        super.onResume()
        // Removing before posting keeps only one hide pending; the dialog closes 3000 ms after
        // resume unless onPause runs first.
        if (loadDialog != null && loadDialog.isShowing) {
            MainThreadHelper.removeCallbacks(hideRunnable)
            MainThreadHelper.postDelayed(hideRunnable, 3000)
        }
        LogUtil.log("lgoin--onResume")

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Runs the action only when the agreement box is checked; otherwise the action is dropped, and
     * the hint is shown and pulsed from scale 1 down to 0.8 and back over 500 ms.
     */
    private fun runIfAgreed(function: () -> Unit) {
        if (isProtocolAgreed()) {
            function()
        } else {
            ivTipAgree.visibility = View.VISIBLE
            val y = ObjectAnimator.ofFloat(ivTipAgree, "scaleY", 1f, 0.8f, 1f)
            val x = ObjectAnimator.ofFloat(ivTipAgree, "scaleX", 1f, 0.8f, 1f)
            AnimatorSet().apply {
                play(x).with(y)
                duration = 500
            }.start()
        }
    }

    fun isProtocolAgreed(): Boolean {
        return cbAgree.isChecked
    }

    override fun onClick(v: View?) {
        // Each clicked view is matched against the views bound from login_activity.
        when (v) {
            llWeChat -> {
                runIfAgreed {
                    BuryPointHelper.buryStatistic(12)
                    viewModel.oauthLogin(this@LoginActivity, PlatformType.WEIXIN, type)
                }
            }

            // Opens the phone login route and forwards this screen's type as an int extra.
            llLoginPhone -> runIfAgreed { PRouter.navigate(this, ARouter.getInstance().build("/login/loginbyphone").withInt("type", type)) }

            // When checkFastDoubleClick returns false, tourist login is blocked with a toast and a
            // log line, and the agreement box is not checked.
            llTourist -> if (Utility.checkFastDoubleClick()) {
                runIfAgreed {
                    BuryPointHelper.buryStatistic(16)
                    viewModel.touristLogin()
                }
            } else {
                ToastUtil.showToast(AppCache.getContext(), "点的太快了")
                LogUtil.e("点的太快了")
            }
            tvUserPrivate -> {
                val webTransportModel = WebTransportModel()
                webTransportModel.title = "隐私政策"
                // A locale country of CN selects the Ch privacy URL and any other country the Hk
                // one; the page also receives the current checkbox state.
                if (resources.configuration.locale.country == "CN") {
                    webTransportModel.url = WebUrlConfig.privacyscCh
                } else {
                    webTransportModel.url = WebUrlConfig.privacyscHk
                }
                webTransportModel.isReadProtocol = cbAgree.isChecked
                WebActivity.start(this, webTransportModel)
            }
            tvUserAgreement -> {
                val webTransportModel = WebTransportModel()
                webTransportModel.title = "用户协议"
                if (resources.configuration.locale.country == "CN") {
                    webTransportModel.url = WebUrlConfig.lanprotocolscCh
                } else {
                    webTransportModel.url = WebUrlConfig.lanprotocolscHk
                }
                webTransportModel.isReadProtocol = cbAgree.isChecked
                WebActivity.start(this, webTransportModel)
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtil.log("lgoin--onActivityResult $requestCode --- $resultCode")
        // While the share library's platform type is QQ, results go to that platform's handler if
        // one is set; otherwise a result code of 0, Activity.RESULT_CANCELED, hides the loading
        // dialog.
        if (IcedShare.platformType === PlatformType.QQ) {
            val platform = IcedShare.platform
            platform?.onActivityResult(this, data, requestCode, resultCode)
        } else if (resultCode == 0) {
            hideLoadDialog()
        }
    }

    override fun onBackPressed() {
        LogUtil.log("onBackPressed")
        // With type 0 back exits the whole app through ActivityManager; any other type leaves only
        // this screen.
        if (type == 0) {
            ActivityManager.getInstance().exitApp()
        } else {
            super.onBackPressed()
        }
    }
}
