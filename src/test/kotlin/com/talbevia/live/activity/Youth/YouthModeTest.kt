/*
 * Drives the youth-mode screens against a local server and a logged-in first account. Each test
 * builds one activity at a time with Robolectric and follows navigation by hand: a click makes the
 * screen start an Intent, next() takes that Intent, and open builds the following activity from
 * it, so click, next and open must come in that order. The server's account record holds the youth
 * password as a number; tests preset it to put the account in youth mode, and read it back to
 * check what the app sent. After each test the session is ended and the server stopped.
 */
package com.talbevia.live.activity.Youth

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.talbevia.live.R
import com.talbevia.live.activity.main.MainActivity
import com.talbevia.live.latestToast
import com.talbevia.live.logInFirstAccount
import com.talbevia.live.startServer
import com.talbevia.live.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Youth mode: its start screen, the password set twice, the lock screen on each resume, and closing it with the password. */
@RunWith(RobolectricTestRunner::class)
class YouthModeTest {
    private val server = startServer()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun logIn() = logInFirstAccount()

    @After
    fun stop() {
        // Logging out before stopping the server keeps one test's login from carrying into the
        // next test.
        EnvironmentConfig.onLogout(1)
        server.stop()
    }

    /**
     * setup() takes the activity through create, start and resume with the given Intent; by
     * default that is a plain explicit Intent for cls.
     */
    private fun <A : Activity> open(cls: Class<A>, intent: Intent = Intent(app, cls)): A = Robolectric.buildActivity(cls, intent).setup().get()

    private fun Activity.enter(password: String) {
        findViewById<EditText>(R.id.etInputPwd).setText(password)
        findViewById<Button>(R.id.btn_next).performClick()
    }

    /**
     * Pops the oldest Intent this activity started; because the declared type is non-null, the
     * call throws if the activity started nothing.
     */
    private fun Activity.next(): Intent = shadowOf(this).nextStartedActivity

    @Test
    fun thePasswordIsSetTwiceAMismatchIsRefusedAndTheModeScreenOpens() {
        val start = open(YouthStartActivity::class.java)
        start.findViewById<Button>(R.id.btn_start_youth).performClick()
        val one = open(YouthSetPasswordOneActivity::class.java, start.next())
        one.findViewById<EditText>(R.id.etInputPwd).setText("12")
        // With "12" typed, the second digit box shows "2", and the next button stays disabled
        // until all four digits are in.
        assertEquals("2", one.findViewById<TextView>(R.id.tv_ps_two).text.toString())
        assertFalse(one.findViewById<Button>(R.id.btn_next).isEnabled)
        one.enter("1234")
        val again = open(YouthSetpasswordAgainActivity::class.java, one.next())
        // "1243" differs from the first entry "1234", so the screen refuses it, shows the mismatch
        // toast and empties the field for a new try.
        again.enter("1243")
        assertEquals("密码输入不一致，请重新输入", latestToast())
        assertEquals("", again.findViewById<EditText>(R.id.etInputPwd).text.toString())
        again.enter("1234")
        // The password goes to the server in the background, so the test polls until the account
        // record holds 1234.
        waitUntil { server.accountOf(UserInfoManager.userId).youthPassword == 1234 }
        waitUntil { shadowOf(again).peekNextStartedActivity() != null }
        assertEquals(YouthModeActivity::class.java.name, again.next().component?.className)
    }

    @Test
    fun whileOnTheMainScreenOpensTheModeScreenOnResume() {
        server.accountOf(UserInfoManager.userId).youthPassword = 1234
        // Logging in again after presetting the password lets the login model pick up that youth
        // mode is on.
        logInFirstAccount()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Drains every Intent the main screen started, since it may start more than one on resume.
        val started = generateSequence { shadowOf(main).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(YouthModeActivity::class.java.name in started)
    }

    @Test
    fun aWrongPasswordIsRefusedTheRightOneTurnsTheModeOff() {
        server.accountOf(UserInfoManager.userId).youthPassword = 1234
        logInFirstAccount()
        val mode = open(YouthModeActivity::class.java)
        mode.findViewById<Button>(R.id.btn_close_youth).performClick()
        val close = open(CloseYouthActivity::class.java, mode.next())
        close.enter("4321")
        // The wrong password is checked by the server, so the test waits for the refusal toast
        // rather than checking it at once.
        waitUntil { latestToast() == "密码错误，请重新输入" }
        assertEquals("", close.findViewById<TextView>(R.id.tv_ps_one).text.toString())
        close.enter("1234")
        waitUntil { latestToast() == "关闭青少年模式成功" }
        // Turning the mode off clears the password on the server and the adolescent flag in the
        // local login model.
        assertNull(server.accountOf(UserInfoManager.userId).youthPassword)
        assertFalse(UserInfoManager.getLoginModel()!!.isOpenAdolescent)
        assertEquals(MainActivity::class.java.name, close.next().component?.className)

        // The close screen still answers taps after starting the main screen, so its
        // forget-password link can be tried on the same instance.
        close.findViewById<TextView>(R.id.tv_forget_psd).performClick()
        val forget = open(YouthForgetPsdActivity::class.java, close.next())
        assertEquals("您的ID是： ${UserInfoManager.userId}", forget.findViewById<TextView>(R.id.tv_id).text.toString())
    }
}
