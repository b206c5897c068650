/*
 * Checks "my page", the MeFragment reached through the main screen's me tab, against a server
 * started for each test. `myPage` builds the main activity and keeps its controller so that `stop`
 * can destroy it. `opened` taps a view and returns the next started intent, which lets the link
 * checks run one after another. The first test reads the server's profile and coins, copies the
 * ID, clears the cache and follows each link. The second test logs in as a tourist and binds a
 * phone through the WeChat binding dialog and then the phone binding dialog, checking the account
 * on the server.
 */
package com.galmeto.moudule.user

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.moudule.user.achievement.MyAchievementActivity
import com.galmeto.moudule.user.dialog.PhoneBindDialog
import com.galmeto.moudule.user.dialog.WeChatBindDialog
import com.galmeto.moudule.user.setting.AccountSafeActivity
import com.galmeto.moudule.user.wallet.MyWalletActivity
import com.talbevia.live.R
import com.talbevia.live.nextStarted
import com.talbevia.live.activity.main.MainActivity
import com.talbevia.live.latestToast
import com.talbevia.live.logInAsTourist
import com.talbevia.live.logInFirstAccount
import com.talbevia.live.shown
import com.talbevia.live.startServer
import com.talbevia.live.tap
import com.talbevia.live.text
import com.talbevia.live.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

/** My page: the server's profile and coins, copy the ID, clear the cache, its links; a tourist's binding dialogs. */
@RunWith(RobolectricTestRunner::class)
class MeFragmentTest {
    /**
     * Each test gets its own server, because JUnit 4 creates a new instance for every test method.
     */
    private val server = startServer()
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Set by myPage; it stays null in a test that never opens the main screen, which is why stop
     * uses safe calls.
     */
    private var screen: ActivityController<MainActivity>? = null

    @After
    fun stop() {
        // the main screen goes, so that the app's list of screens does not keep it for the next test
        screen?.pause()?.stop()?.destroy()
        EnvironmentConfig.onLogout(1)
        server.stop()
    }

    private fun myPage(): MeFragment {
        // The controller is kept before get(), so that stop can pause, stop and destroy this
        // screen.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { screen = it }.get()
        main.findViewById<View>(R.id.llMe).performClick()
        // Tapping the llMe tab must leave exactly one MeFragment in the activity's fragment
        // manager.
        return main.supportFragmentManager.fragments.filterIsInstance<MeFragment>().single()
    }

    private fun opened(page: MeFragment, id: Int): Intent {
        page.tap(id)
        // This returns whatever started next, so any activity started earlier has to be drained
        // first.
        return nextStarted()
    }

    @Test
    fun myPageShowsTheServersCoinsCopiesTheIdAndOpensEachLink() {
        logInFirstAccount()
        val page = myPage()
        // The coin count shown comes from the server: 20000 for the first account.
        waitUntil { page.text(R.id.tvCoin) == "20000" }
        assertEquals("小美", page.text(R.id.tvName))
        page.tap(R.id.tvCopy)
        // Copying puts the user id, as text, in the first item of the clipboard's primary clip.
        assertEquals(UserInfoManager.getUserId().toString(), (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip?.getItemAt(0)?.text)
        assertEquals("已复制到剪贴板", latestToast())
        page.tap(R.id.rlClearData)
        assertEquals("缓存清除成功", latestToast())
        // generateSequence stops at the first null, so this drains every activity started so far,
        // and each opened() call below sees only the one its own tap started.
        generateSequence { shadowOf(app).nextStartedActivity }.toList()
        assertEquals(MyWalletActivity::class.java.name, opened(page, R.id.llMyWallet).component?.className)
        assertEquals(MyAchievementActivity::class.java.name, opened(page, R.id.llAchievement).component?.className)
        assertEquals(AccountSafeActivity::class.java.name, opened(page, R.id.llAccount).component?.className)
        val web = opened(page, R.id.llRecharge)
        // The recharge link opens a web page at PAY_PAL with "?type=4" appended.
        assertEquals("${WebUrlConfig.PAY_PAL}?type=4", (web.getSerializableExtra("web_url_model") as com.galmeto.base.bean.WebTransportModel).url)
    }

    @Test
    fun aTouristBindsAPhoneThroughTheBindingDialogs() {
        // The tourist login is kept so the server account can be checked by its uid at the end.
        val tourist = logInAsTourist()
        val page = myPage()
        // The tourist entry only appears for a tourist, and the wait covers the profile load.
        waitUntil { page.requireView().findViewById<View>(R.id.pre_tourist).visibility == View.VISIBLE }
        page.tap(R.id.pre_tourist)
        // Both binding dialogs are shown in the page's child fragment manager.
        val weChat = page.childFragmentManager.shown<WeChatBindDialog>()!!
        weChat.tap(R.id.ll_phone_bind)
        val phone = page.childFragmentManager.shown<PhoneBindDialog>()!!
        // Choosing phone binding swaps the dialogs, so the WeChat one is gone.
        assertEquals(null, page.childFragmentManager.shown<WeChatBindDialog>())
        phone.requireView().findViewById<EditText>(R.id.etUserId).setText("13900139000")
        // Asking for a code must reveal the code field before the login button can be used.
        phone.tap(R.id.btn_code)
        waitUntil { phone.requireView().findViewById<View>(R.id.rl_code_edit).visibility == View.VISIBLE }
        // nothing to bind with until a code is typed
        assertFalse(phone.requireView().findViewById<View>(R.id.btn_login).isEnabled)
        phone.requireView().findViewById<EditText>(R.id.etCode).setText("000000")
        phone.tap(R.id.btn_login)
        // A wrong code brings up a toast and nothing else.
        waitUntil { latestToast() == "验证码错误" }
        // The dialog is not removed after a wrong code, so the user can try again.
        assertFalse(phone.isRemoving)
        // The right code is the last SMS the server sent to this number.
        phone.requireView().findViewById<EditText>(R.id.etCode).setText(server.lastSms("13900139000"))
        phone.tap(R.id.btn_login)
        waitUntil { latestToast() == "手机号绑定成功" }
        assertEquals("13900139000", server.accountOf(tourist.uid).cellphone)
        // Binding sets the phone on the account and clears its tourist flag.
        assertFalse(server.accountOf(tourist.uid).tourist)
    }
}
