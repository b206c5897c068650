/*
 * Exercises the gift panel opened outside a live room through the /giftview/outRoomGiftDialog
 * provider, shown inside a real MainActivity. A test logs in, opens the panel for moment 1 of the
 * first room's anchor, picks a gift by name and taps send. The dialog's positive-click listener
 * records what the panel hands back. The server's coins, the author's received total and the
 * moment's gift count are then checked. The second test follows a tourist with too few coins to
 * the cashier, then, with coins, to WeChat binding.
 */
package com.galmeto.lib_giftview

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.bean.OutGiftWrap
import com.galmeto.base.bridge.IOutGifProvider
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.login.LoginReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.lib_giftview.outroom.OutRoomGiftFragment
import com.galmeto.moudule.user.dialog.WeChatBindDialog
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.prouter.PRouter
import com.talbevia.live.activity.main.MainActivity
import com.talbevia.live.await
import com.talbevia.live.startServer
import com.talbevia.live.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The gift panel outside a room, opened through its provider's route as the moment video page does. */
@RunWith(RobolectricTestRunner::class)
class OutRoomGiftTest {
    private val server = startServer()
    /**
     * The moment author is the anchor of the server's first room, and the panel is opened for that
     * uid.
     */
    private val author get() = server.rooms[0].anchor

    private var main: org.robolectric.android.controller.ActivityController<MainActivity>? = null

    @After
    fun stop() {
        // the screen closes, so that no later test finds it open
        main?.pause()?.stop()?.destroy()
        EnvironmentConfig.onLogout(1)
        server.stop()
    }

    /**
     * Logs the account in, then loads its user info from the server through UserReposity and
     * stores it in UserInfoManager.
     */
    private fun logIn(login: com.galmeto.base.bean.LoginModel) {
        EnvironmentConfig.onLogin(login)
        UserInfoManager.updateUserInfo(ReposityManager.getInstance().getReposity(UserReposity::class.java).getUserInfo(login.uid).await())
    }

    /** the panel for the author's moment 1, and what it hands back */
    private fun openPanel(sent: MutableList<OutGiftWrap>): OutRoomGiftFragment {
        // The controller is kept in main so that stop can pause, stop and destroy the screen
        // afterwards.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { main = it }.get()
        (PRouter.getService("/giftview/outRoomGiftDialog") as IOutGifProvider)
            .newOutGiftDialog(author.uid.toString(), "2", "1")
            .apply {
                basePNdialogListener = object : BasePNdialogFragment.BasePNdialogListener<OutGiftWrap, Any> {
                    override fun onDialogPositiveClick(dialog: DialogFragment, any: OutGiftWrap) {
                        sent.add(any)
                    }
                }
            }.show(main.supportFragmentManager)
        var panel: OutRoomGiftFragment? = null
        // The panel is a child of the shown dialog, so the search looks one level down into child
        // fragment managers. It succeeds only once the panel's adapter holds gift data.
        waitUntil {
            panel = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<OutRoomGiftFragment>().firstOrNull()
            panel?.getAdapter()?.data?.isNotEmpty() == true
        }
        return panel!!
    }

    private fun OutRoomGiftFragment.pick(name: String) {
        val list = requireView().findViewById<RecyclerView>(R.id.recy)
        // The list is measured and laid out by hand, 1000 wide and 300 high, so it creates the row
        // views that the search below walks.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0)
        list.layout(0, 0, 1000, 300)
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tvGiftName).text == name }.performClick()
    }

    private inline fun <reified T : Fragment> Fragment.shown(): T? {
        // Idling the main looper first lets pending fragment transactions commit before the
        // children are read. The last match is the most recently added one.
        shadowOf(Looper.getMainLooper()).idle()
        return childFragmentManager.fragments.filterIsInstance<T>().lastOrNull()
    }

    @Test
    fun aGiftGoesToTheMomentsAuthorAndTheCoinsGoDown() {
        logIn(ReposityManager.getInstance().getReposity(LoginReposity::class.java).login("13800138000", "12345678", "").await())
        val sent = ArrayList<OutGiftWrap>()
        val panel = openPanel(sent)
        // Waits for the balance to load: the account starts at 20000 coins.
        waitUntil { panel.requireView().findViewById<TextView>(R.id.tvCoin).text == "20000" }
        panel.pick("跑车")
        panel.requireView().findViewById<View>(R.id.tvSend).performClick()
        waitUntil { sent.isNotEmpty() }
        assertEquals("跑车", sent[0].bean.grab_name)
        // The 520-coin gift leaves 20000 − 520 = 19480 on the server. The author receives the 520,
        // and moment 1's gift count becomes 1.
        assertEquals(19_480L, server.accountOf(UserInfoManager.getUserId()).coin)
        assertEquals(520L, author.received)
        assertEquals(1, server.moments.first { it.authid == 1 }.gifts)
    }

    @Test
    fun tooFewCoinsLeadToTheCashierAndATouristToWeChatBinding() {
        // A tourist account's balance is too low for this gift, so sending shows a tip dialog
        // instead of sending.
        val tourist = ReposityManager.getInstance().getReposity(LoginReposity::class.java).touristLogin("app", "device-1", "").await()
        logIn(tourist)
        val panel = openPanel(ArrayList())
        panel.pick("棒棒糖")
        panel.requireView().findViewById<View>(R.id.tvSend).performClick()
        val tip = panel.shown<CommonTipDialog>()!!
        assertEquals("金币余额不足，是否前往充值", tip.requireView().findViewById<TextView>(R.id.tvContent).text.toString())
        tip.requireView().findViewById<View>(R.id.btnConfirm).performClick()
        // Drains every started intent and keeps the last, since earlier screens were started too.
        // The cashier is the web screen carrying the PAY_PAL url.
        val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toList()
        val cashier = started.last()
        assertEquals(web.CommonWebActivity::class.java.name, cashier.component!!.className)
        assertEquals(WebUrlConfig.PAY_PAL, (cashier.getSerializableExtra("web_url_model") as com.galmeto.base.bean.WebTransportModel).url)
        // with coins, a tourist is asked to bind WeChat first, and nothing is sent
        server.accountOf(UserInfoManager.getUserId()).coin = 100
        UserInfoManager.getUserInfo()!!.coin = "100"
        panel.requireView().findViewById<View>(R.id.tvSend).performClick()
        assertTrue(panel.shown<WeChatBindDialog>() != null)
        // The server balance is still 100, so the send never went through.
        assertEquals(100L, server.accountOf(UserInfoManager.getUserId()).coin)
    }
}
