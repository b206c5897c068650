/*
 * Tests both password pages against a server whose clock the test controls.
 * ModifyOriginalPwdActivity is checked for the rule that enables OK, for the refusal of a wrong
 * old password, and for an accepted change that is proved by logging in with the new password.
 * ModifyPwdByPhoneActivity is checked for the order that requires sending a code first, then the
 * length rule, a wrong code, an expired code and a good one. Outcomes are read from which dialog
 * fragment the page holds and from the password the server stores, not from page text alone.
 */
package com.galmeto.moudule.user.setting

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.service.login.LoginReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.moudule.user.dialog.DialogCodeFailed
import com.galmeto.moudule.user.dialog.DialogCodeSuc
import com.galmeto.moudule.user.dialog.DialogPwdFailed
import com.galmeto.moudule.user.dialog.DialogPwdSuc
import com.talbevia.live.R
import com.talbevia.live.await
import com.talbevia.live.latestToast
import com.talbevia.live.logInFirstAccount
import com.talbevia.live.startServer
import com.talbevia.live.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Changing the password with the old one, and resetting it with an SMS code. */
@RunWith(RobolectricTestRunner::class)
class PasswordTest {
    /**
     * The test owns this clock; moving it forward ages the SMS code without real waiting.
     */
    private var now = System.currentTimeMillis()
    /**
     * The lambda returns now each time it is read, so the server sees later changes to now.
     */
    private val server = startServer { now }

    @After
    fun stop() {
        EnvironmentConfig.onLogout(1)
        server.stop()
    }

    /**
     * True when any current fragment is an instance of cls; isInstance also accepts subclasses.
     */
    private fun FragmentActivity.shows(cls: Class<out DialogFragment>) = supportFragmentManager.fragments.any { cls.isInstance(it) }

    private fun FragmentActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * Reads the server's stored password for the first account, the one the uid field shows after
     * logInFirstAccount.
     */
    private fun password() = server.accountOf(server.accounts.values.first().uid).password

    @Test
    fun aWrongOldPasswordIsRefusedTheRightOneChangesIt() {
        logInFirstAccount()
        val page = Robolectric.buildActivity(ModifyOriginalPwdActivity::class.java).setup().get()
        assertEquals("${server.accounts.values.first().uid}", page.findViewById<EditText>(R.id.etUid).text.toString())
        page.type(R.id.etOldPassword, "wrong-one")
        page.type(R.id.etNewPassword, "1234567")
        // "1234567" has seven characters and leaves OK disabled; "abcd1234" has eight and is then
        // submitted.
        assertFalse(page.findViewById<View>(R.id.btnOk).isEnabled)
        page.type(R.id.etNewPassword, "abcd1234")
        page.findViewById<View>(R.id.btnOk).performClick()
        waitUntil { page.shows(DialogPwdFailed::class.java) }
        // The refused attempt leaves the stored password at "12345678".
        assertEquals("12345678", password())
        page.type(R.id.etOldPassword, "12345678")
        page.findViewById<View>(R.id.btnOk).performClick()
        waitUntil { page.shows(DialogPwdSuc::class.java) }
        assertEquals("修改成功", latestToast())
        // A successful repository login with "abcd1234" confirms the server saved the change;
        // await raises on failure, which fails the test.
        LoginReposity().login("13800138000", "abcd1234", "").await()
    }

    @Test
    fun anSmsCodeResetsThePasswordAWrongOrExpiredOneDoesNot() {
        logInFirstAccount()
        val page = Robolectric.buildActivity(ModifyPwdByPhoneActivity::class.java).setup().get()
        assertEquals("13800138000", page.findViewById<EditText>(R.id.etPhoneNumber).text.toString())
        page.type(R.id.etCode, "000000")
        page.type(R.id.etPassWord, "abcd1234")
        page.findViewById<View>(R.id.btnOk).performClick()
        // Submitting before any code has been requested is refused with a toast.
        assertEquals("请先点击发送验证码", latestToast())

        page.findViewById<View>(R.id.tvStrCode).performClick()
        waitUntil { latestToast() == "验证码发送成功" }
        // the resend countdown runs
        assertTrue(page.findViewById<TextView>(R.id.tvStrCode).text.all { it.isDigit() })
        // "abc" is too short, so the length toast appears even though a code was sent.
        page.type(R.id.etPassWord, "abc")
        page.findViewById<View>(R.id.btnOk).performClick()
        assertEquals("密码必须大于8位", latestToast())

        page.type(R.id.etPassWord, "abcd1234")
        page.findViewById<View>(R.id.btnOk).performClick()
        waitUntil { page.shows(DialogCodeFailed::class.java) }
        // The wrong code leaves the stored password unchanged.
        assertEquals("12345678", password())

        val code = server.lastSms("13800138000")!!
        // Six minutes forward pushes the code past its validity, which the expected message
        // confirms; the clock is moved back afterwards so the page's submit below sees the code as
        // fresh.
        now += 6 * 60 * 1000
        // Calls the repository directly so the expired attempt bypasses the page; runCatching
        // keeps the failure as a value whose message can be read.
        val expired = runCatching { UserReposity().lostPasswd("13800138000", "abcd1234", code, code).await() }
        assertEquals("验证码已过期，请重新获取", expired.exceptionOrNull()?.message)
        now -= 6 * 60 * 1000

        page.type(R.id.etCode, code)
        page.findViewById<View>(R.id.btnOk).performClick()
        waitUntil { page.shows(DialogCodeSuc::class.java) }
        assertEquals("abcd1234", password())
    }
}
