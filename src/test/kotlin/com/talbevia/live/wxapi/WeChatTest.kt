/*
 * Checks the app's WeChat paths against this test's server, with the WeChat app installed through
 * installWeChat. The paths are login from the login screen and through LoginViewModel, the Maotai
 * bag paid by WeChat, and sharing text, web pages and pictures. A test sets WeChatApp.answer to a
 * BaseResp error code before runWeChat to choose WeChat's reply. With answer cleared, sign-in and
 * sharing succeed, while payment is not confirmed. WeChatApp.account and WeChatApp.shared let the
 * tests read what WeChat holds and received. The login screen runs with the choreographer paused
 * and the looper stepped 16 ms at a time.
 */
package com.talbevia.live.wxapi

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import androidx.fragment.app.DialogFragment
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.dialog.BuyMaoTaiDialog
import com.galmeto.base.dialog.BuyMaoTaiSuccessDailog
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.login.LoginReposity
import com.galmeto.biz.login.LoginActivity
import com.galmeto.biz.login.LoginViewModel
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.lib_multi_share.IcedShare
import com.quararen.lib_multi_share.IcedShareEntity
import com.quararen.lib_multi_share.PlatformType
import com.quararen.lib_multi_share.ShareListener
import com.talbevia.live.R
import com.talbevia.live.activity.main.MainActivity
import com.talbevia.live.await
import com.talbevia.live.installWeChat
import com.talbevia.live.runWeChat
import com.talbevia.live.startServer
import com.talbevia.live.waitUntil
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.plugin.base.stub.WeChatApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WeChatTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val server = startServer()

    @Before
    fun install() {
        installWeChat()
        // answer is shared across tests, so it is cleared before each test as well as after.
        WeChatApp.answer = null
    }

    @After
    fun stop() {
        WeChatApp.answer = null
        EnvironmentConfig.onLogout(1)
        server.stop()
    }

    /** the login screen's frames wait for the clock (its background drifts on): one a turn */
    private fun waitFrames(done: () -> Boolean) = waitUntil {
        // Sixteen milliseconds is about one frame at 60 frames per second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        done()
    }

    /** the login screen's WeChat button, and what the app opens after WeChat answered */
    private fun weChatLoginOnTheLoginScreen(): String? {
        // With the choreographer paused, frames are drawn only as waitFrames moves the clock.
        ShadowChoreographer.setPaused(true)
        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // consent is ticked once the server's privacyPolicy switch is read
        waitFrames { screen.findViewById<CheckBox>(R.id.cbAgree).isChecked }
        // The button is pressed only after consent is ticked; the test without consent covers the
        // other case.
        screen.findViewById<View>(R.id.llWeChat).performClick()
        runWeChat()
        var next: String? = null
        // nextStartedActivity removes the intent it returns, so next is captured inside the
        // condition the moment an activity appears.
        waitFrames { shadowOf(app).nextStartedActivity?.also { next = it.component?.className } != null }
        return next
    }

    @Test
    fun weChatLoginStoresTheWeChatAccountAndOpensTheMainScreen() {
        assertEquals(MainActivity::class.java.name, weChatLoginOnTheLoginScreen())
        val first = UserInfoManager.getLoginModel()!!
        assertEquals(WeChatApp.account.nickname, first.nickname)
        // isNewX is set on the account WeChat's first login created.
        assertTrue(first.isNewX)
        // A second login with the same WeChat account must return the same uid, not a new account.
        weChatLoginOnTheLoginScreen()
        assertEquals(first.uid, UserInfoManager.getLoginModel()!!.uid)
    }

    @Test
    fun weChatLoginWithoutConsentAsksNothingOfWeChat() {
        ShadowChoreographer.setPaused(true)
        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        waitFrames { screen.findViewById<CheckBox>(R.id.cbAgree).isChecked }
        // Clicking the box unticks it, which withdraws consent before the WeChat button is
        // pressed.
        screen.findViewById<View>(R.id.cbAgree).performClick()
        screen.findViewById<View>(R.id.llWeChat).performClick()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.ivTipAgree).visibility)
        // Nothing was started, so WeChat was never asked.
        assertNull(shadowOf(app).peekNextStartedActivity())
    }

    @Test
    fun aCancelledOrRefusedWeChatSignInLogsNobodyIn() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val errors = ArrayList<Throwable>()
        // The listener fails the test on any success and collects each error message.
        val vm = LoginViewModel(app, null).apply {
            resultListener = object : LoginViewModel.LoginResultListener {
                override fun onLoginSuccess(model: LoginModel) = error("logged in")
                override fun onLoginError(error: Throwable) {
                    errors.add(error)
                }
                override fun onLoading() {}
            }
        }
        // The cancel is reported both as a toast and through onLoginError.
        WeChatApp.answer = BaseResp.ErrCode.ERR_USER_CANCEL
        vm.oauthLogin(activity, PlatformType.WEIXIN, 0)
        runWeChat()
        assertEquals("登录取消", ShadowToast.getTextOfLatestToast())
        WeChatApp.answer = BaseResp.ErrCode.ERR_AUTH_DENIED
        vm.oauthLogin(activity, PlatformType.WEIXIN, 0)
        runWeChat()
        assertEquals(listOf("登录取消", "授权被拒绝"), errors.map { it.message })
        assertNull(UserInfoManager.getLoginModel())
    }

    @Test
    fun maotaiBagPaidByWeChatOnlyWhenWeChatSaysPaid() {
        // Logs in through the repository with a phone number and password, skipping the login
        // screen, and hands the result to EnvironmentConfig.
        val login = ReposityManager.getInstance().getReposity(LoginReposity::class.java).login("13800138001", "12345678", "").await()
        EnvironmentConfig.onLogin(login)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Steps the looper half a second at a time until the main screen has added its Maotai
        // guide dialog.
        waitUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            main.supportFragmentManager.findFragmentByTag("guideMaotaiDialog") != null
        }
        val guide = main.supportFragmentManager.findFragmentByTag("guideMaotaiDialog") as DialogFragment
        guide.requireDialog().findViewById<View>(R.id.imgBuyMaoTai).performClick()
        // Lets the purchase dialog's transaction commit before the dialog is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle()
        val buy = main.supportFragmentManager.findFragmentByTag("buyMaoTaiDialog") as BuyMaoTaiDialog
        fun payByWeChat() {
            buy.requireDialog().findViewById<View>(R.id.imgWeChat).performClick()
            // Waits until the payment step starts an activity before running WeChat; peek leaves
            // that intent in place.
            waitUntil { shadowOf(app).peekNextStartedActivity() != null }
            runWeChat()
        }
        // With answer still cleared, payment is not confirmed, so the dialog stays and isBuy stays
        // 0.
        payByWeChat()
        assertTrue(buy.isAdded)
        assertEquals(0, ConstantCacha.isBuy)
        // ERR_OK makes the second payment succeed.
        WeChatApp.answer = BaseResp.ErrCode.ERR_OK
        payByWeChat()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, ConstantCacha.isBuy)
        assertTrue(main.supportFragmentManager.fragments.any { it is BuyMaoTaiSuccessDailog })
        // The server also records the purchase for this uid.
        assertEquals(1, ReposityManager.getInstance().getReposity(ConfigReposity::class.java).isMaotai(login.uid).await().isBuy)
    }

    @Test
    fun weChatSharesTextWebPagesAndPictures() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var shared = 0
        val listener = object : ShareListener() {
            override fun onSuccess() {
                shared++
            }
        }
        // Three shares run in turn: text to chat, a web page to moments, then a picture to chat.
        // runWeChat hands each one over before the next starts.
        IcedShare.share(activity, IcedShareEntity(PlatformType.WEIXIN).apply { text = "来看直播" }, listener)
        runWeChat()
        IcedShare.share(activity, IcedShareEntity(PlatformType.WEIXIN_MONMENT).apply { title = "直播间"; url = "http://127.0.0.1/room" }, listener)
        runWeChat()
        // Sixty-four bytes, each set to 1, give the picture share a non-empty file.
        val cover = java.io.File(app.cacheDir, "cover.jpg").apply { writeBytes(ByteArray(64) { 1 }) }.path
        IcedShare.share(activity, IcedShareEntity(PlatformType.WEIXIN).apply { imagePath = cover }, listener)
        runWeChat()
        assertEquals(3, shared)
        // shared holds each request WeChat received as a pair of scene and message; its last three
        // are these shares, in order.
        val (chat, moments, picture) = WeChatApp.shared.takeLast(3)
        assertEquals("来看直播", (chat.second.mediaObject as WXTextObject).text)
        // The moments share goes to the timeline scene.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.first)
        assertEquals("http://127.0.0.1/room", (moments.second.mediaObject as WXWebpageObject).webpageUrl)
        assertEquals(cover, (picture.second.mediaObject as WXImageObject).imagePath)
    }

    @Test
    fun aFailedWeChatShareReportsIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var error: String? = null
        // ERR_SENT_FAILED makes WeChat report a failed send, which reaches onError with its
        // message.
        WeChatApp.answer = BaseResp.ErrCode.ERR_SENT_FAILED
        IcedShare.share(activity, IcedShareEntity(PlatformType.WEIXIN).apply { text = "来看直播" }, object : ShareListener() {
            override fun onError(errorMsg: String) {
                error = errorMsg
            }
        })
        runWeChat()
        assertEquals("发送失败", error)
    }
}
