/*
 * Exercises parts of the home page inside MainActivity and ShowFragmentActivity against this
 * test's server. These are the daily and newest room lists, the recommended-anchor dialog, the
 * new-account gift for members and tourists, and the friend tab's once-a-day invitation. They also
 * include the sign chip and daily draw, the hot page's nearby card, the gold-anchor unlock on the
 * baidu channel and the golden autumn event. main() and home() build screens and register their
 * controllers so stop can tear them down; topOfHotPage builds on home() to fill the hot page's top
 * grid. anchors lists the server's three room anchors in order.
 */
package com.talbevia.live.activity.main.homepage

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.GoldChargeDialog
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.live.room.dialog.WxBindWxDialog
import com.talbevia.live.R
import com.talbevia.live.activity.main.MainActivity
import com.talbevia.live.activity.main.NearbyActivity
import com.talbevia.live.activity.main.ShowFragmentActivity
import com.talbevia.live.activity.main.homepage.adapter.HotAnchorAdapter
import com.talbevia.live.activity.main.homepage.pages.DailyListFragment
import com.talbevia.live.activity.main.homepage.pages.HotHomePageFragment
import com.talbevia.live.activity.main.homepage.pages.NewestFragment
import com.talbevia.live.dialog.AnchorProposeDialog
import com.talbevia.live.dialog.InviteFriendRoomDialog
import com.talbevia.live.dialog.SignDialogViewModel
import com.talbevia.live.dialog.WXNewAccountGiftDialog
import com.talbevia.live.latestToast
import com.talbevia.live.logInAsTourist
import com.talbevia.live.logInFirstAccount
import com.talbevia.live.nextStarted
import com.talbevia.live.rows
import com.talbevia.live.shown
import com.talbevia.live.startServer
import com.talbevia.live.tap
import com.talbevia.live.tapsAgain
import com.talbevia.live.text
import com.talbevia.live.useChannel
import com.talbevia.live.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** The home page's other room lists, its gift, invitation, sign-in and draw, and the new user's anchors. */
@RunWith(RobolectricTestRunner::class)
class HomePageTest {
    private val server = startServer()
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Controllers of every screen built, of any activity type, so stop can pause, stop and destroy
     * them in turn.
     */
    private val screens = mutableListOf<ActivityController<*>>()
    private val anchors = listOf("小鹿", "阿杰", "糖糖")

    @After
    fun stop() {
        screens.forEach { it.pause().stop().destroy() }
        EnvironmentConfig.onLogout(1)
        server.stop()
    }

    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().also { screens.add(it) }.get()

    /**
     * Clicks llHome on a new main screen and returns the HomeFragment once it is shown and has a
     * view; the !! relies on that wait having found it.
     */
    private fun home(): HomeFragment {
        val main = main()
        main.findViewById<View>(R.id.llHome).performClick()
        var home: HomeFragment? = null
        waitUntil { main.supportFragmentManager.shown<HomeFragment>()?.also { home = it }?.view != null }
        return home!!
    }

    /**
     * Reads the anchor's username from the LiveModel a room intent carries; !! throws if the
     * intent has no liveModel extra.
     */
    private fun Intent.anchor() = getParcelableExtra<LiveModel>("liveModel")!!.host.username

    @Test
    fun dailyAndNewestListsOpenTheirRooms() {
        logInFirstAccount()
        // the pages open the room without a context, so from the application ARouter was given at
        // start: this test's, as in one process
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext").apply { isAccessible = true }.set(null, app)
        // Each page is paired with the fromType its room intent must carry.
        for ((page, from) in listOf(DailyListFragment::class.java to "rb", NewestFragment::class.java to "zx")) {
            // The className extra tells ShowFragmentActivity which page to host, and the test
            // reaches it through shown.fragment.
            val intent = Intent(app, ShowFragmentActivity::class.java).putExtra("className", page.name)
            val shown = Robolectric.buildActivity(ShowFragmentActivity::class.java, intent).setup().also { screens.add(it) }.get()
            val list = shown.fragment!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
            // Three items, one for each name in anchors.
            waitUntil { list.adapter!!.itemCount == 3 }
            assertEquals(anchors, (list.adapter as BaseQuickAdapter<*, *>).data.map { (it as LiveModel).host.username })
            // Checks the second row's bound text as well as the adapter data, so the binding is
            // covered too.
            assertEquals("阿杰", list.rows()[1].findViewById<TextView>(R.id.tvAnchorName).text.toString())
            (list.adapter as BaseQuickAdapter<*, *>).tap(1)
            val room = nextStarted()
            assertEquals(from, room.getSerializableExtra("fromType"))
            assertEquals("阿杰", room.anchor())
        }
    }

    @Test
    fun aNewUserPicksOneOfThreeRecommendedAnchorsOrARandomOne() {
        logInFirstAccount()
        val main = main()
        // Shows a fresh AnchorProposeDialog on main and returns it once its third name label has
        // text, taken as the sign that the names have loaded.
        fun propose() = AnchorProposeDialog.newInstance().also {
            it.show(main.supportFragmentManager)
            waitUntil { it.view?.findViewById<TextView>(R.id.sqImag_tv_liao)?.text?.isNotEmpty() == true }
        }
        val dialog = propose()
        // The labels sqImag_tv_c, sqImag_tv_l and sqImag_tv_liao show the anchors in server order,
        // so tapping sqImag_tv_l picks the second, 阿杰.
        assertEquals(anchors, listOf(R.id.sqImag_tv_c, R.id.sqImag_tv_l, R.id.sqImag_tv_liao).map { dialog.text(it) })
        dialog.tap(R.id.sqImag_tv_l)
        val room = nextStarted()
        assertEquals("rm", room.getSerializableExtra("fromType"))
        assertEquals("阿杰", room.anchor())
        // The first dialog must be gone before the second is shown on the same fragment manager.
        waitUntil { dialog.dialog == null }
        propose().tap(R.id.img_randomroom)
        assertTrue(nextStarted().anchor() in anchors)
        // Two dialogs, with one name tap and one random-room tap, account for the two visits and
        // two clicks; the third key is expected only once across both.
        assertEquals(2, server.statistics["xrtj:1:visit"])
        assertEquals(2, server.statistics["xrtj:1:click"])
        assertEquals(1, server.statistics["click:fxsy:1"])
    }

    @Test
    fun theNewAccountGiftTakesAMemberToALiveRoomAndATouristToWeChatBinding() {
        logInFirstAccount()
        val main = main()
        // Shown directly on the main screen's fragment manager with the tag gift, not through the
        // home page.
        val gift = WXNewAccountGiftDialog().also { it.show(main.supportFragmentManager, "gift") }
        waitUntil { gift.view != null }
        gift.tap(R.id.imgGet)
        assertTrue(nextStarted().anchor() in anchors)
        waitUntil { gift.dialog == null }
        // The member's screen is torn down and dropped from screens before the tourist login, so
        // stop skips it.
        screens.removeAt(0).pause().stop().destroy()

        logInAsTourist()
        val home = home()
        // For a tourist, the home page's lottie gift leads to WeChat binding instead of a room.
        home.tap(R.id.lottieNewAccountGift)
        waitUntil { home.parentFragmentManager.shown<WxBindWxDialog>() != null }
    }

    @Test
    fun theFriendTabInvitesIntoARoomAtMostOnceADay() {
        logInFirstAccount()
        val home = home()
        val pager = home.requireView().findViewById<ViewPager>(R.id.vpHomePages)
        // Index 4 holds makeFriendsFragment, whose list must show three rows before the invitation
        // is awaited.
        pager.currentItem = 4
        waitUntil { home.makeFriendsFragment.view?.findViewById<RecyclerView>(R.id.recycler_view)?.rows()?.size == 3 }
        // Advances three seconds of virtual time on the main looper, so any delayed step behind
        // the invitation runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        var found: InviteFriendRoomDialog? = null
        waitUntil { home.shown<InviteFriendRoomDialog>()?.also { found = it }?.view != null }
        val invite = found!!
        val name = invite.text(R.id.tvName)
        assertTrue(name in anchors)
        invite.tap(R.id.tvAgree)
        val room = nextStarted()
        assertEquals("jy", room.getSerializableExtra("fromType"))
        assertEquals(name, room.anchor())
        // Agreeing closes the invitation.
        waitUntil { home.shown<InviteFriendRoomDialog>() == null }

        // Leaving the tab and coming back enters it again; after another three seconds no
        // invitation appears, as one was already shown that day.
        pager.currentItem = 3
        pager.currentItem = 4
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertNull(home.shown<InviteFriendRoomDialog>())
    }

    @Test
    fun theSignChipCountsDownTheLuxurySignInAndTheDailyDrawOpensItsPage() {
        // 3,725,000 ms is 1 h 2 min 5 s from now, so the chip should read hour 01 and minute 02.
        // The seconds, and the milliseconds spent before drawing, do not change those two fields.
        server.luxurySignEnds = System.currentTimeMillis() + 3_725_000
        logInFirstAccount()
        val home = home()
        val sign = home.requireView().findViewById<View>(R.id.signView)
        waitUntil { sign.findViewById<View>(R.id.rlTime).visibility == View.VISIBLE }
        assertEquals("01    02", sign.findViewById<TextView>(R.id.tvTime).text.toString())
        sign.findViewById<View>(R.id.clSign).performClick()
        // Reads the URL last loaded into the open WebDialogFragment's WebView; !! fails if no such
        // dialog is shown.
        fun page(): String? = shadowOf(home.shown<web.WebDialogFragment>()!!.view as WebView).lastLoadedUrl
        assertEquals(WebUrlConfig.SIGN_IN, page())
        home.shown<web.WebDialogFragment>()!!.dismiss()

        // signed in (as the sign page does): the chip goes, and the daily draw takes its place
        SignDialogViewModel(app).signIn()
        // Polls the server's record of the account until its sign days reach 1.
        waitUntil { server.accounts.values.first { it.cellphone == "13800138000" }.signDays == 1 }
        // Pausing and resuming the main screen lets the home page read the new sign state, which
        // hides the chip.
        screens[0].pause().resume()
        waitUntil { sign.visibility == View.GONE }
        home.tap(R.id.mainWebpView)
        assertEquals(WebUrlConfig.FLOWER_DRAW, page())
        // The draw tap is counted once under its statistics key.
        assertEquals(1, server.statistics["2:mrhl"])
        home.tap(R.id.ivService)
        // With the service closed, ivService only shows a toast.
        assertEquals(app.getString(R.string.customer_service_closed), latestToast())
    }

    /** the hot page's top grid, filled by its home loader (which nothing in the first commit calls) */
    private fun topOfHotPage(): Pair<HotHomePageFragment, HotAnchorAdapter> {
        // Reads the private adapterTop by reflection, then calls loadHomeLiveData itself; four
        // entries in the grid mark the load as done.
        val hot = home().hotHomePageFragment
        val top = HotHomePageFragment::class.java.getDeclaredField("adapterTop").apply { isAccessible = true }.get(hot) as HotAnchorAdapter
        hot.viewModel.loadHomeLiveData()
        waitUntil { top.data.size == 4 }
        return hot to top
    }

    /**
     * Stands in for a row tap: it fetches BaseQuickAdapter's private mOnItemClickListener and
     * calls it with a bare View and the given position, so no laid-out row is needed.
     */
    private fun BaseQuickAdapter<*, *>.tap(position: Int) {
        tapsAgain()
        val listener = BaseQuickAdapter::class.java.getDeclaredField("mOnItemClickListener").apply { isAccessible = true }.get(this)
        (listener as BaseQuickAdapter.OnItemClickListener).onItemClick(this, View(app), position)
    }

    @Test
    fun theNearbyCardShowsThreeLiveAnchorsAndOpensThePeopleNearbyAndTheRanking() {
        logInFirstAccount()
        val (hot, top) = topOfHotPage()
        // the top grid on a list, as the page's header would hold it
        val grid = RecyclerView(hot.requireContext()).apply { layoutManager = GridLayoutManager(context, 2); adapter = top }
        val card = grid.rows()[0]
        // The card's avatar group holds one child per live anchor, three here.
        waitUntil { card.findViewById<ViewGroup>(R.id.avatar_Location).childCount == 3 }
        card.findViewById<View>(R.id.rlLocation).performClick()
        assertEquals(NearbyActivity::class.java.name, nextStarted().component?.className)
        card.findViewById<View>(R.id.llRank).performClick()
        // The ranking opens a web screen whose WebTransportModel carries the ranking URL.
        assertEquals(WebUrlConfig.RANKINGLIST, (nextStarted().getSerializableExtra("web_url_model") as WebTransportModel).url)
    }

    @Test
    fun onBaiduTheFirstGoldAnchorIsUnlockedFreeAndTheNextAsksForACharge() {
        // Switches the channel to baidu; the finally block restores null, so later tests see no
        // channel set.
        useChannel("baidu")
        try {
            logInFirstAccount()
            val (hot, top) = topOfHotPage()
            // unlockTimes is private to the page; the checks show it at 1 before the first unlock
            // and 0 after.
            val times = HotHomePageFragment::class.java.getDeclaredField("unlockTimes").apply { isAccessible = true }
            // The first two grid entries must both be gold anchors.
            waitUntil { top.data[0].isGold && top.data[1].isGold && times.get(hot) == 1 }
            top.tap(0)
            var tip: CommonTipDialog? = null
            waitUntil { hot.shown<CommonTipDialog>()?.also { tip = it }?.view != null }
            assertEquals("您可以免费解锁一个VIP主播，是否现在解锁？", tip!!.text(R.id.tvContent))
            // Confirming spends the one free unlock, which drops the counter to 0.
            tip!!.tap(R.id.btnConfirm)
            waitUntil { times.get(hot) == 0 }
            // Reloads so that the first anchor shows as no longer gold.
            hot.viewModel.loadHomeLiveData()
            waitUntil { !top.data[0].isGold }
            top.tap(0)
            assertEquals("小鹿", nextStarted().anchor())
            // The second gold anchor, with no free unlock left, brings up the charge dialog
            // instead of a room.
            top.tap(1)
            waitUntil { hot.shown<GoldChargeDialog>() != null }
        } finally {
            useChannel(null)
        }
    }

    @Test
    fun theGoldenAutumnEventEntersOneOfTheHotPagesRooms() {
        logInFirstAccount()
        val (hot, _) = topOfHotPage()
        tapsAgain()
        // as EventBus hands it to the page
        hot.onEvent(MessageEvent("RANDOEM_ENTER_LIVING_OPENAUTUMN"))
        // Handling the event both enters one of the rooms and turns on the golden autumn flag in
        // EnvironmentConfig.
        assertTrue(nextStarted().anchor() in anchors)
        assertTrue(EnvironmentConfig.isOpenGoldAutumn)
    }
}
