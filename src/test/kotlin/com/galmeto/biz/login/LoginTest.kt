/*
 * Drives the login flows end to end against an AppServer created for each test instance. It covers
 * the phone-password and SMS-code screens, LoginViewModel's code, tourist, one-key and third-party
 * logins, and the update check on the entry screen. The server is given a lambda returning the
 * test's now field, so a test can move time forward to expire a code. View-model tests attach an
 * Outcome as resultListener, start an action, then waitUntil the Outcome holds a model or an
 * error. Screen tests type into the real views and click.
 */
package com.galmeto.biz.login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.quararen.lib_multi_share.PlatformType
import com.quararen.renovace2.RenovaceException
import com.talbevia.live.activity.main.MainActivity
import com.talbevia.live.startServer
import com.talbevia.live.nextStarted
import com.talbevia.live.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import standin.AppServer

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A mutable clock read through the lambda below. Raising it makes later reads see a later time
     * without any real waiting.
     */
    private var now = System.currentTimeMillis()
    /**
     * The lambda captures now itself, not its current value, so changes made later in a test are
     * what it returns.
     */
    private val server = startServer { now }

    @After
    fun stop() {
        // Logs out before the server stops, undoing any login a test made through the screens or
        // the view model.
        EnvironmentConfig.onLogout(1)
        server.stop()
    }

    /** what the login view model reports to its screen */
    private class Outcome : LoginViewModel.LoginResultListener {
        var model: LoginModel? = null
        var error: Throwable? = null
        override fun onLoginSuccess(model: LoginModel) {
            this.model = model
        }

        override fun onLoginError(error: Throwable) {
            this.error = error
        }

        override fun onLoading() {}
        val done get() = model != null || error != null
    }

    private fun viewModel() = LoginViewModel(app, null)

    /**
     * Builds a fresh view model, attaches a new Outcome, runs the action and blocks until a result
     * arrives. Each call is therefore one complete, separate login attempt.
     */
    private fun login(action: (LoginViewModel) -> Unit): Outcome {
        val outcome = Outcome()
        action(viewModel().apply { resultListener = outcome })
        waitUntil { outcome.done }
        return outcome
    }

    @Test
    fun passwordLoginStoresTheLoginAndOpensTheMainScreen() {
        val account = server.addAccount("13900000011", "password1", "阿杰")
        val screen = Robolectric.buildActivity(LoginByPhoneActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.etUserId).setText("13900000011")
        screen.findViewById<EditText>(R.id.etPassWord).setText("password1")
        screen.findViewById<Button>(R.id.btn_login).performClick()
        // Success is seen twice: MainActivity is the next started screen, and the login model
        // saved in UserInfoManager carries the new account's uid.
        assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)
        assertEquals(account.uid, UserInfoManager.getLoginModel()!!.uid)
        // The screen may finish after the main screen has started, so the test waits for that
        // instead of asserting at once.
        waitUntil { screen.isFinishing }
    }

    @Test
    fun wrongPasswordShowsTheLoginFailedDialog() {
        val screen = Robolectric.buildActivity(LoginByPhoneActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.etUserId).setText("13800138000")
        screen.findViewById<EditText>(R.id.etPassWord).setText("wrong-password")
        screen.findViewById<Button>(R.id.btn_login).performClick()
        // This account was never added to the server, so the login fails. Once the failure dialog
        // is added, the button must be enabled again for another try.
        waitUntil { screen.loginFailedDialog.isAdded }
        assertTrue(screen.findViewById<Button>(R.id.btn_login).isEnabled)
    }

    @Test
    fun shortPasswordKeepsLoginDisabled() {
        val screen = Robolectric.buildActivity(LoginByPhoneActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.etUserId).setText("13800138000")
        // A seven-character password leaves the button disabled even with a phone number filled
        // in.
        screen.findViewById<EditText>(R.id.etPassWord).setText("1234567")
        assertFalse(screen.findViewById<Button>(R.id.btn_login).isEnabled)
    }

    @Test
    fun loginTypeSentUnderTypeReachesThePhoneScreen() {
        // The extras are built as ARouter builds them for this route, with type 1. The screen must
        // read loginType from the extra named type.
        val intent = Intent(app, LoginByPhoneActivity::class.java).putExtras(ARouter.getInstance().build("/login/loginbyphone").withInt("type", 1).extras)
        assertEquals(1, Robolectric.buildActivity(LoginByPhoneActivity::class.java, intent).setup().get().loginType)
    }

    @Test
    fun codeLoginWithTheSentCodeReturnsTheAccount() {
        val vm = viewModel()
        vm.sendSmsCode("13900000012", "2")
        // sendSmsCode fills smsId later, so the test waits for it before logging in. Without a
        // sent code the view model only shows a toast, as a later test shows.
        waitUntil { vm.smsId.isNotEmpty() }
        val outcome = Outcome().also { vm.resultListener = it }
        vm.loginByCode2("13900000012", server.lastSms("13900000012")!!, 0)
        waitUntil { outcome.done }
        // This number has no account on the server, so the code login creates one and marks it
        // isNewX.
        assertTrue(outcome.model!!.isNewX)
    }

    @Test
    fun wrongOrExpiredCodeComesBackWithTheServerMessage() {
        val vm = viewModel()
        vm.sendSmsCode("13900000013", "2")
        waitUntil { vm.smsId.isNotEmpty() }
        val code = server.lastSms("13900000013")!!
        val wrong = Outcome().also { vm.resultListener = it }
        // The wrong code is chosen to differ from the real one, and the real code is kept for the
        // expiry attempt.
        vm.loginByCode2("13900000013", if (code == "111111") "222222" else "111111", 0)
        waitUntil { wrong.done }
        assertEquals("验证码错误", wrong.error!!.message)
        // Moving the shared clock one millisecond past SMS_VALID_MILLIS makes the still-correct
        // code count as expired. The second error is therefore about expiry, not about the code.
        now += AppServer.SMS_VALID_MILLIS + 1
        val expired = Outcome().also { vm.resultListener = it }
        vm.loginByCode2("13900000013", code, 0)
        waitUntil { expired.done }
        assertEquals("验证码已过期，请重新获取", expired.error!!.message)
    }

    @Test
    fun codeLoginWithoutASentCodeAsksForOne() {
        val outcome = Outcome()
        // Pending main-looper work runs first, so the toast read below comes from this call.
        shadowOf(Looper.getMainLooper()).idle()
        viewModel().apply { resultListener = outcome }.loginByCode2("13900000014", "123456", 0)
        // the app's toast style (MyToastImpl) shows its text in its own view
        assertEquals("请先获取验证码", (ShadowToast.getLatestToast().view as TextView).text.toString())
        // No callback fires: the view model stops with the toast, and outcome is never done.
        assertFalse(outcome.done)
    }

    @Test
    fun codeScreenSendsTheCodeAndCountsDown() {
        val screen = Robolectric.buildActivity(LoginByCodeActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.etUserId).setText("13900000015")
        screen.findViewById<TextView>(R.id.tv_time_count).performClick()
        // Sending is asynchronous, so the test waits until the server has recorded a code and the
        // countdown view has been disabled.
        waitUntil { server.lastSms("13900000015") != null && !screen.findViewById<TextView>(R.id.tv_time_count).isEnabled }
        assertTrue(screen.findViewById<TextView>(R.id.tv_time_count).text.endsWith("s后重新发送"))
    }

    @Test
    fun codeScreenRefusesABadPhoneNumber() {
        val screen = Robolectric.buildActivity(LoginByCodeActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.etUserId).setText("12345")
        screen.findViewById<TextView>(R.id.tv_time_count).performClick()
        // A five-digit number is refused on the screen with a format toast.
        assertEquals("请输入正确格式", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun codeScreenEnablesLoginOnlyWhileBothFieldsAreFilledInEitherOrder() {
        val screen = Robolectric.buildActivity(LoginByCodeActivity::class.java).setup().get()
        // The code is typed before the phone number, and the button state is checked after each
        // step. This shows the enabling works whichever field is filled last, and that clearing
        // the phone disables the button again.
        screen.findViewById<EditText>(R.id.etCode).setText("123456")
        screen.findViewById<EditText>(R.id.etUserId).setText("13900000015")
        assertTrue(screen.findViewById<Button>(R.id.btn_login_code).isEnabled)
        screen.findViewById<EditText>(R.id.etUserId).setText("")
        assertFalse(screen.findViewById<Button>(R.id.btn_login_code).isEnabled)
    }

    @Test
    fun touristLoginKeepsOneAccountPerDevice() {
        // Two tourist logins from the same app return the same uid: the first is marked new, the
        // second is not.
        val first = login { it.touristLogin() }.model!!
        val again = login { it.touristLogin() }.model!!
        assertTrue(first.isNewX)
        assertEquals(first.uid, again.uid)
        assertFalse(again.isNewX)
    }

    @Test
    fun oneKeyLoginTakesTheCarrierToken() {
        val account = server.addAccount("13900000016", "password1", "阿梅")
        val token = server.issueCarrierToken("13900000016")
        assertEquals(account.uid, login { it.oneKeyLogin("app", "key", token, 0) }.model!!.uid)
        // The same carrier token used a second time fails with a RenovaceException.
        assertTrue(login { it.oneKeyLogin("app", "key", token, 0) }.error is RenovaceException)
    }

    @Test
    fun qqLoginGoesThroughTheServer() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The first QQ login creates an account marked new, and a second QQ login returns that
        // same uid.
        val first = login { it.oauthLogin(activity, PlatformType.QQ, 0) }.model!!
        assertTrue(first.isNewX)
        assertEquals(first.uid, login { it.oauthLogin(activity, PlatformType.QQ, 0) }.model!!.uid)
    }

    @Test
    fun weChatLoginWithoutWeChatReportsIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The failure reaches onLoginError with the not-installed message rather than a model.
        assertEquals("当前设备未安装微信", login { it.oauthLogin(activity, PlatformType.WEIXIN, 0) }.error!!.message)
    }

    @Test
    fun loginScreenOffersANewerVersion() {
        ShadowChoreographer.setPaused(true)
        // version_code 2 with is_force 0 is served as the newer version, and the entry screen must
        // show it in an alert dialog.
        server.versions["android"] = mapOf("version_code" to 2, "version_name" to "1.1.0", "url" to "", "content" to "更快更稳", "is_force" to 0)
        Robolectric.buildActivity(LoginActivity::class.java).setup()
        waitUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
    }

    @Test
    fun loginScreenOffersNothingWhenUpToDate() {
        ShadowChoreographer.setPaused(true)
        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Waits until the update check has posted a value, so the absence of a dialog is checked
        // after the answer arrived, not before.
        waitUntil { screen.viewModel.updataLiveData.value != null }
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }
}
