/*
 * Robolectric tests of the paying dialogs against a local test server. Each test logs in the first
 * account, shows a dialog on a bare AppCompatActivity and waits for its view before tapping. The
 * tests check the Alipay button's toast when Alipay is missing, the first-charge offer leading to
 * the gold bag's web page, binding a phone and confirming a charge by SMS code, and that Maotai
 * dialogs built with constructor values are gone after rotation.
 */
package com.galmeto.base.pay

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.galmeto.base.dialog.BuyMaoTaiDialog
import com.galmeto.base.dialog.CommonDialog3
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.dialog.GoldChargeDialog
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.talbevia.live.R
import com.talbevia.live.await
import com.talbevia.live.latestToast
import com.talbevia.live.logInFirstAccount
import com.talbevia.live.rotated
import com.talbevia.live.shown
import com.talbevia.live.startServer
import com.talbevia.live.tap
import com.talbevia.live.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import web.WebDialogFragment

/** Paying: Alipay where the phone has none, the gold gift bag's page, and the SMS checks before a charge. */
@RunWith(RobolectricTestRunner::class)
class PayTest {
    private val server = startServer()

    /**
     * After each test the user is logged out and the server stopped, so the next test starts with
     * no login.
     */
    @After
    fun stop() {
        EnvironmentConfig.onLogout(1)
        server.stop()
    }

    private fun host() = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun theMoutaiBagsAlipayButtonSaysThePhoneHasNoAlipay() {
        logInFirstAccount()
        // No Alipay is installed under Robolectric, so the tap only toasts. isBuy stays 0 and the
        // dialog stays open.
        val buy = BuyMaoTaiDialog(0, "")
        buy.show(host().supportFragmentManager, "buy")
        waitUntil { buy.view != null }
        buy.tap(R.id.imgZhiFuBao)
        assertEquals("当前手机未安装支付宝！", latestToast())
        assertEquals(0, ConstantCacha.isBuy)
        assertTrue(buy.isAdded)
    }

    @Test
    fun theFirstChargeOfferLeadsToTheGoldBagsPageForTheServersBag() {
        logInFirstAccount()
        val screen = host()
        val offer = FirstChargeDialog()
        offer.show(screen.supportFragmentManager, "first")
        waitUntil { offer.view != null }
        offer.tap(R.id.tvFirstChargeGo)
        var bag: GoldChargeDialog? = null
        // Waits until a GoldChargeDialog is shown and its gift bag has arrived from the server.
        // The test server's bag has cid 1.
        waitUntil { screen.supportFragmentManager.shown<GoldChargeDialog>()?.also { bag = it }?.userGiftBagBean != null }
        assertEquals(1, bag!!.userGiftBagBean!!.cid)
        bag!!.tap(R.id.ivBuy)
        val page = screen.supportFragmentManager.shown<WebDialogFragment>()!!
        // The bag's page must load the gold-charge address with that cid as its query, read from
        // the web view's last loaded URL.
        assertEquals("${WebUrlConfig.GoldCharge}?cid=1", org.robolectric.Shadows.shadowOf(page.view as android.webkit.WebView).lastLoadedUrl)
    }

    @Test
    fun aPhoneIsBoundByCodeBeforePayingAndALargeChargeIsConfirmedByCode() {
        logInFirstAccount()
        val screen = host()
        var confirmed = 0
        val bind = CheckCodeDialog.newInstance(1).apply { callback = object : CheckCodeDialog.Callback { override fun onSucc() { confirmed++ } } }
        bind.show(screen.supportFragmentManager, "bind")
        waitUntil { bind.view != null }
        bind.requireView().findViewById<EditText>(R.id.etPhone).setText("13900139001")
        bind.tap(R.id.tvSend)
        waitUntil { latestToast() == "验证码发送成功" }
        // A wrong code goes in first and must be refused without a callback. Then comes the code
        // the server last sent to that number.
        bind.requireView().findViewById<EditText>(R.id.etCode).setText("000000")
        bind.tap(R.id.tvSure)
        waitUntil { latestToast() == "验证码错误" }
        bind.requireView().findViewById<EditText>(R.id.etCode).setText(server.lastSms("13900139001"))
        bind.tap(R.id.tvSure)
        waitUntil { latestToast() == "验证成功" }
        assertEquals(1, confirmed)
        // The bound number must now be stored on the server's account.
        assertEquals("13900139001", server.accountOf(UserInfoManager.getUserId()).cellphone)

        val check = CheckCodeNoPhoneDialog.newInstance(2, "13900139001").apply { callback = object : CheckCodeNoPhoneDialog.Callback { override fun onSucc() { confirmed++ } } }
        // The user info is reloaded so that the check dialog sees the number just bound.
        UserInfoManager.updateUserInfo(com.quararen.frame.mvvm.architecture.ReposityManager.getInstance()
            .getReposity(com.galmeto.base.service.user.UserReposity::class.java).getUserInfo(UserInfoManager.getUserId()).await())
        check.show(screen.supportFragmentManager, "check")
        // This dialog sends a code by itself when it is shown.
        waitUntil { latestToast() == "验证码发送成功" }
        check.requireView().findViewById<EditText>(R.id.etInputPwd).setText("0000")
        check.tap(R.id.tvContinue)
        waitUntil { latestToast() == "验证码错误" }
        // After a wrong code the dialog stays open.
        assertEquals(View.VISIBLE, check.requireView().visibility)
        check.requireView().findViewById<EditText>(R.id.etInputPwd).setText(server.lastSms("13900139001"))
        check.tap(R.id.tvContinue)
        waitUntil { latestToast() == "验证成功" }
        assertEquals(2, confirmed)
    }

    @Test
    fun theMaotaiDialogsMadeWithValuesCloseWhenTheScreenRotates() {
        logInFirstAccount()
        // null means that after the rotation the dialog is not shown again.
        assertNull(rotated(BuyMaoTaiDialog(1, "100002")))
        assertNull(rotated(CommonDialog3()))
    }
}
