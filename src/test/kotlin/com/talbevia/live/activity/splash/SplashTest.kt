/*
 * Covers the app's first screens. These are the consent dialog on first launch and its refusal
 * path, the direct route to MainActivity once consent and a login are stored, the forced-logout
 * link handled by SchemeHandlerActivity, and the bundled agreement page. Consent is kept under
 * isReadProtocol in the protocolConfig preferences and the login in UserInfoManager. Tests that
 * need them store them before launch, because SplashActivity reads them as it starts.
 */
package com.talbevia.live.activity.splash

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.Button
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.CompatWebView
import com.galmeto.biz.login.LoginActivity
import com.galmeto.biz.login.ProtocolAgainTipDialog
import com.galmeto.biz.login.ProtocolTipDialog
import com.galmeto.biz.login.R
import com.galmeto.biz.login.UserAgreementActivity
import com.google.gson.Gson
import com.quararen.ut.SpUtil
import com.talbevia.live.activity.SchemeHandlerActivity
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

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val server = startServer()

    @After
    fun stop() = server.stop()

    /**
     * Reads the stored consent flag, which is false when it was never written.
     */
    private fun consented() = SpUtil.getInstance("protocolConfig").get("isReadProtocol", false)

    /**
     * idle runs everything queued on the main looper, so the consent dialog is already in the
     * fragment manager when launch returns.
     */
    private fun launch() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun firstStartAsksConsentThenCountsDownToLogin() {
        val splash = launch()
        // single() fails unless exactly one consent dialog is present.
        val dialog = splash.supportFragmentManager.fragments.filterIsInstance<ProtocolTipDialog>().single()
        dialog.requireView().findViewById<Button>(R.id.btnConfirm).performClick()
        assertTrue(consented())
        // the boot image comes, the countdown runs its 3 s, then the login screen
        assertEquals(LoginActivity::class.java.name, nextStarted().component!!.className)
        // The countdown view is still shown even though the login screen has started and the
        // splash is finishing.
        assertTrue(splash.findViewById<CountDownNumberView>(R.id.cdvTime).isShown)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun declinedConsentAsksAgainAndStoresNothing() {
        val splash = launch()
        val dialog = splash.supportFragmentManager.fragments.filterIsInstance<ProtocolTipDialog>().single()
        dialog.requireView().findViewById<Button>(R.id.btnCancel).performClick()
        // Idles so the follow-up dialog's transaction is committed before the test looks for it.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(splash.supportFragmentManager.fragments.any { it is ProtocolAgainTipDialog })
        // Refusing leaves the consent flag unwritten.
        assertFalse(consented())
    }

    @Test
    fun laterLaunchSkipsTheDialogAndOpensMainWithAStoredLogin() {
        SpUtil.getInstance("protocolConfig").put("isReadProtocol", true)
        // A login model holding only a uid is enough for the splash to go straight to the main
        // screen.
        UserInfoManager.updateLoginModel(Gson().fromJson("{\"uid\":100001}", LoginModel::class.java))
        val splash = launch()
        assertTrue(splash.supportFragmentManager.fragments.none { it is ProtocolTipDialog })
        assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun forcedLogoutLinkClearsTheLoginAndOpensLoginWithItsTip() {
        UserInfoManager.updateLoginModel(Gson().fromJson("{\"uid\":100001}", LoginModel::class.java))
        // Drains the main looper after storing the login, so the link is handled from a settled
        // state.
        shadowOf(Looper.getMainLooper()).idle()
        // A VIEW intent for the exitApp link on the app's scheme; the checks follow setup
        // directly, with no waiting.
        val link = Robolectric.buildActivity(SchemeHandlerActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("ttzhibo://adventure/exitApp"))).setup().get()
        assertTrue(link.isFinishing)
        assertNull(UserInfoManager.getLoginModel())
        val login = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // The login screen receives the reason as its tip extra.
        assertEquals("您的账号于另一台手机上登录", login.getStringExtra("tip"))
    }

    @Test
    fun agreementPageShowsItsBundledPage() {
        val page = Robolectric.buildActivity(UserAgreementActivity::class.java).setup().get()
        val web = page.findViewById<CompatWebView>(R.id.web_content)
        // The agreement page loads its file from the app's assets.
        assertEquals("file:////android_asset/lanprotocol_sc.html", shadowOf(web).lastLoadedUrl)
    }
}
