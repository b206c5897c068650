/*
 * Drives the account and security activity under Robolectric against a server made by startServer,
 * one test per flow. The first test reads the four binding labels, binds WeChat through the
 * installed app, and checks that the password row queues ModifyPwdByPhoneActivity. The second
 * follows the phone row into PhoneBindActivity and confirms the bound number with a wrong code,
 * then with the code the server sent. Each test logs in first, and the shared stop step logs out
 * and stops the server before the next test builds its own.
 */
package com.galmeto.moudule.user.setting

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.talbevia.live.R
import com.talbevia.live.installWeChat
import com.talbevia.live.latestToast
import com.talbevia.live.logInFirstAccount
import com.talbevia.live.runWeChat
import com.talbevia.live.startServer
import com.talbevia.live.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Account and security: the bindings shown, WeChat bound through the WeChat app, the password page. */
@RunWith(RobolectricTestRunner::class)
class AccountSafeTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own server here.
     */
    private val server = startServer()

    @After
    fun stop() {
        EnvironmentConfig.onLogout(1)
        server.stop()
    }

    @Test
    fun showsTheBindingsBindsWeChatAndOpensThePasswordPage() {
        installWeChat()
        logInFirstAccount()
        val page = Robolectric.buildActivity(AccountSafeActivity::class.java).setup().get()
        // Reads a TextView as a String, so each assertion compares plain strings rather than
        // CharSequence instances.
        fun text(id: Int) = page.findViewById<TextView>(id).text.toString()
        assertEquals("未绑定", text(R.id.wxBindStatus))
        // The stored number 13800138000 is shown grouped 3-4-4 as "138 0013 8000".
        assertEquals("138 0013 8000", text(R.id.phoneBindStatus))
        assertEquals("未认证", text(R.id.tvIdentityStatus))
        assertEquals("火星", text(R.id.tvSelectCity))

        page.findViewById<View>(R.id.flBindWeChat).performClick()
        runWeChat()
        // The bind result arrives after runWeChat returns, so the label is polled before the toast
        // and the stored user flag are checked.
        waitUntil { text(R.id.wxBindStatus) == "已绑定" }
        assertEquals("微信绑定成功", latestToast())
        assertEquals(true, UserInfoManager.userInfo?.isUidBindWeiXin)

        page.findViewById<View>(R.id.flModifyPwd).performClick()
        // The click only queues the intent; nextStartedActivity reads the queued intent without
        // starting the password page.
        assertEquals(ModifyPwdByPhoneActivity::class.java.name, shadowOf(page).nextStartedActivity.component?.className)
    }

    @Test
    fun theBoundPhoneIsCheckedByCodeBeforeANewOne() {
        logInFirstAccount()
        val safe = Robolectric.buildActivity(AccountSafeActivity::class.java).setup().get()
        safe.findViewById<View>(R.id.flBindPhone).performClick()
        // Replays the intent the safety page queued, so PhoneBindActivity gets the same extras a
        // real click passes.
        val page = Robolectric.buildActivity(PhoneBindActivity::class.java, shadowOf(safe).nextStartedActivity).setup().get()
        assertEquals("138 0013 8000", page.findViewById<TextView>(R.id.strPhone).text.toString())
        page.findViewById<View>(R.id.btnUnBind).performClick()
        page.findViewById<View>(R.id.tvCode).performClick()
        waitUntil { latestToast() == "验证码发送成功" }
        // Once a code is sent, the code button stays disabled, which keeps a second request from
        // going out at once.
        assertFalse(page.findViewById<View>(R.id.tvCode).isEnabled)
        // "000000" must be refused with the wrong-code toast before the real code taken from
        // server.lastSms is tried.
        page.findViewById<EditText>(R.id.etCode).setText("000000")
        page.findViewById<View>(R.id.btnNext).performClick()
        waitUntil { latestToast() == "验证码错误" }
        page.findViewById<EditText>(R.id.etCode).setText(server.lastSms("13800138000"))
        page.findViewById<View>(R.id.btnNext).performClick()
        // The page finishing is the sign that the check succeeded.
        waitUntil { page.isFinishing }
    }
}
