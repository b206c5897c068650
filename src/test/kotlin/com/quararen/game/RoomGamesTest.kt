/*
 * Runs the room's game features inside a live viewer room against a server. These include the
 * games list, the silver and gold lucky wheels, the win records, rules, rank, mall and broadcast
 * ticker, and the fortifying furnace. Each test logs in through the repositories in logIn, enters
 * room 0 with enteredRoom, and opens a game with openGame, which walks the games control, the kind
 * list and the game list. A fixed random seed on the server keeps draw outcomes the same between
 * runs, and coins are checked on the server's copy of the account. The stop step tears down the
 * rooms, the game controllers, the IM receiver, the session and the server, in that order.
 */
package com.quararen.game

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.login.LoginReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.live.R
import com.galmeto.live.room.LiveRoomFragment
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity
import com.galmeto.live.room.dialog.AllGameDialog
import com.galmeto.base.dialog.GameConfigDialog
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.game.luckypan.LuckyPanGameDialog
import com.quararen.game.luckypan.page.LuckyPageFragment
import com.quararen.game.luckypan.result.LuckyResultDialog
import com.talbevia.live.await
import com.talbevia.live.enterRoom
import com.talbevia.live.shown
import com.talbevia.live.tap
import com.talbevia.live.tapsAgain
import com.talbevia.live.text
import com.talbevia.live.logInToIm
import com.talbevia.live.playSounds
import com.talbevia.live.startServer
import com.talbevia.live.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The room's games: the list, the lucky wheels, their records and rules, the furnace. */
@RunWith(RobolectricTestRunner::class)
class RoomGamesTest {
    /**
     * A getter, so each read returns the application of the current Robolectric run.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val server = startServer()
    /**
     * The anchor uid as a String, the form enterRoom takes.
     */
    private val anchorUid get() = server.rooms[0].anchor.uid.toString()
    /**
     * Re-read on each access, so it reflects what a draw changed; tests also write coins through
     * it.
     */
    private val me get() = server.accountOf(UserInfoManager.getUserId())
    /**
     * Collects the controllers of every room entered via enterRoom, so stop can pause, stop and
     * destroy each one.
     */
    private val rooms = ArrayList<org.robolectric.android.controller.ActivityController<ViewerLiveRoomActivity>>()

    @Before
    fun logIn() {
        playSounds()
        // A fixed seed makes the server's game draws repeat from run to run.
        server.gameRandom = java.util.Random(7)
        // Logs in through the repository instead of the UI; the result feeds onLogin, then the IM
        // login, and then the user info fetched for that uid, so UserInfoManager holds the
        // server's data before any page is built.
        val login = ReposityManager.getInstance().getReposity(LoginReposity::class.java).login("13800138000", "12345678", "").await()
        EnvironmentConfig.onLogin(login)
        logInToIm()
        UserInfoManager.updateUserInfo(ReposityManager.getInstance().getReposity(UserReposity::class.java).getUserInfo(login.uid).await())
    }

    @After
    fun stop() {
        rooms.forEach { it.pause().stop().destroy() }
        // Stops every controller still registered, then empties the map so the next test starts
        // with none.
        GameManager.managerMap.values.forEach { it.stop() }
        GameManager.managerMap.clear()
        GameImManager.unregisterReceiver()
        EnvironmentConfig.onLogout(1)
        server.stop()
    }

    private fun enteredRoom(): LiveRoomFragment {
        tapsAgain()
        return enterRoom(anchorUid, rooms)
    }

    private fun toast(): String? {
        // Idling the main looper first runs any posted work, so a toast shown from a post is
        // counted.
        shadowOf(Looper.getMainLooper()).idle()
        // Uses the toast's text, or the text of a TextView used as the toast's custom view when
        // the toast has no text of its own.
        return ShadowToast.getLatestToast()?.let { ShadowToast.getTextOfLatestToast() ?: (it.view as? TextView)?.text?.toString() }
    }

    /**
     * Lists the children laid out in a 1000 by 10000 area; rows past that height are not returned.
     */
    private fun RecyclerView.rows(): List<View> {
        // A measure spec of 0 means UNSPECIFIED with size 0, so the list measures without a window
        // attached.
        measure(0, 0)
        layout(0, 0, 1000, 10000)
        return (0 until childCount).map { getChildAt(it) }
    }

    /** the room's games control, the wheel kind, then the game named [title] */
    private fun openGame(room: LiveRoomFragment, title: String) {
        room.tap(R.id.tvGames)
        // The kind list must hold exactly one entry; single throws otherwise.
        val kinds = room.await<AllGameDialog>()
        kinds.requireView().findViewById<RecyclerView>(R.id.rvAllGame).rows().single().findViewById<View>(R.id.con).performClick()
        val games = room.await<GameConfigDialog>()
        val list = games.childFragmentManager.findFragmentById(R.id.frgm_game_config)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Waits for all three games, 三国, 强化炉 and 幸运转盘, to load before searching by title.
        waitUntil { list.adapter?.itemCount == 3 }
        // Picks the row whose title matches; first throws if no row has that title.
        list.rows().first { it.findViewById<TextView>(R.id.tvGame).text == title }.performClick()
    }

    /** turns the wheel of [page] once started, and waits for it to stop */
    private fun spin(page: Fragment) {
        tapsAgain()
        page.tap(R.id.ivStart)
        // The controller is looked up by the page's lucky type. Waiting for isRunning to become
        // true and then false proves the spin both started and ended; checking only false could
        // pass before it started.
        val controller = GameManager.getController((page as com.quararen.game.luckypan.page.AbsLuckyPageFragment<*>).getLuckyType())
        waitUntil { controller.isRunning }
        waitUntil { !controller.isRunning }
        // Three more seconds of main-looper time run the work posted after the wheel stops, such
        // as the result dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
    }

    /** the recharge ask of [host], answered yes: the cashier over the room */
    private fun recharged(host: Fragment) {
        val ask = host.await<com.galmeto.base.dialog.CommonTipDialog>()
        // The furnace and the gold wheel both expect this recharge prompt when coins run short.
        assertEquals("金币余额不足，是否前往充值", ask.text(R.id.tvContent))
        ask.tap(R.id.btnConfirm)
        val cashier = host.await<web.WebDialogFragment>()
        // The cashier's WebView must have loaded ROOM_PAY.
        assertEquals(com.galmeto.base.env.WebUrlConfig.ROOM_PAY, shadowOf(cashier.requireView() as android.webkit.WebView).lastLoadedUrl)
    }

    @Test
    fun theGamesControlListsTheServersGamesAWebGameOpensItsPageAndTheWheelOpensInTheRoom() {
        val room = enteredRoom()
        openGame(room, "三国")
        // generateSequence stops at the first null, so last() is the most recently queued intent;
        // it throws if nothing was queued.
        val page = generateSequence { shadowOf(app).nextStartedActivity }.last()
        // The web game's page is the server's base URL plus "web/sanguo".
        assertEquals(server.url + "web/sanguo", (page.getSerializableExtra("web_url_model") as com.galmeto.base.bean.WebTransportModel).url)
        openGame(room, "强化炉")
        room.await<com.quararen.game.fortified.FortifiedFurnaceDialogFragment>()
        openGame(room, "幸运转盘")
        room.await<LuckyPanGameDialog>()
    }

    @Test
    fun tenRoundsSpedUpChargeTheCoinsAndListThePrizes() {
        val room = enteredRoom()
        openGame(room, "幸运转盘")
        val wheel = room.await<LuckyPanGameDialog>()
        // sped up, with the music on
        GameManager.useAccelerate = true
        wheel.tap(R.id.btnMusic)
        val lucky = wheel.await<LuckyPageFragment>()
        // The ten-round option; from 20000 coins the spin leaves 10000 both on the server and in
        // the coin label.
        lucky.tap(R.id.rl_luck_two)
        spin(lucky)
        assertEquals(10000L, me.coin)
        assertEquals("10000", wheel.text(R.id.tvMyCoins))
        // The result dialog is shown through the room activity's fragment manager, not the
        // wheel's.
        val result = rooms[0].get().supportFragmentManager.shown<LuckyResultDialog>()!!
        assertTrue(result.requireView().findViewById<android.view.ViewGroup>(R.id.ll1).childCount > 0)
    }

    @Test
    fun theGoldWheelAsksToRechargeForPaidRoundsAndTurnsItsFreeRounds() {
        val room = enteredRoom()
        openGame(room, "幸运转盘")
        val wheel = room.await<LuckyPanGameDialog>()
        // Checking the gold radio button switches the wheel to GoldPageFragment.
        wheel.requireView().findViewById<android.widget.RadioGroup>(R.id.rgPanModel).check(R.id.rbGold)
        val gold = wheel.await<com.quararen.game.luckypan.page.GoldPageFragment>()
        // The gold page starts with 12 free rounds.
        waitUntil { gold.text(R.id.tv_luck_one) == "免费x12" }
        // thirty rounds are more than the free ones, and cost more coins than the user has
        gold.tap(R.id.rl_luck_three)
        gold.tap(R.id.ivStart)
        recharged(gold)
        // A single round is then covered by a free one, so free draws go from 12 to 11 and coins
        // stay at 20000.
        gold.tap(R.id.rl_luck_one)
        spin(gold)
        assertEquals(11, me.freeDraws)
        assertEquals(20000L, me.coin)
        waitUntil { gold.text(R.id.tv_luck_one) == "免费x11" }
    }

    @Test
    fun afterTheLiveEndsTheWheelDoesNotTurnUntilAnotherRoom() {
        val room = enteredRoom()
        openGame(room, "幸运转盘")
        val lucky = room.await<LuckyPanGameDialog>().await<LuckyPageFragment>()
        server.endLive(server.rooms[0].anchor.uid)
        // Once the live has ended on the server, the client is polled until GameManager reports
        // the restriction.
        waitUntil { GameManager.isRestricted() }
        lucky.tap(R.id.ivStart)
        // The start is refused with a toast, and the unchanged coins show that nothing was drawn.
        assertEquals("切换直播间才能再次游戏", toast())
        assertEquals(20000L, me.coin)
    }

    @Test
    fun aTurnOfTheWheelByHandThatIsCancelledDrawsNothingAndFreesTheTabs() {
        val room = enteredRoom()
        openGame(room, "幸运转盘")
        val wheel = room.await<LuckyPanGameDialog>()
        val lucky = wheel.await<LuckyPageFragment>()
        val pan = lucky.requireView().findViewById<com.quararen.game.luckypan.view.LuckyPanTextrueView>(R.id.vLuckyPanView)
        // Sends a touch at x = radius + 100 and y = centerY plus the offset, with both times and
        // the meta state at 0.
        fun touch(action: Int, y: Float) = pan.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, pan.radius + 100, pan.centerY + y, 0))
        // a quarter turn, then the gesture is taken away
        touch(MotionEvent.ACTION_DOWN, -100f)
        // While a finger is down, the wheel's tabs are disabled.
        assertFalse(wheel.requireView().findViewById<View>(R.id.rbSliver).isEnabled)
        touch(MotionEvent.ACTION_MOVE, 100f)
        touch(MotionEvent.ACTION_CANCEL, 100f)
        assertTrue(wheel.requireView().findViewById<View>(R.id.rbSliver).isEnabled)
        // After the cancel, three seconds pass with no charge, so the abandoned gesture draws
        // nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(20000L, me.coin)
    }

    @Test
    fun theRecordsPageThroughTheUsersWinsAndShowTheEmptyPageWithoutAny() {
        val room = enteredRoom()
        openGame(room, "幸运转盘")
        val wheel = room.await<LuckyPanGameDialog>()
        wheel.tap(R.id.tvRecord)
        val empty = wheel.await<com.quararen.game.luckypan.page.subpage.GameRecordDialog>()
        waitUntil { empty.requireView().findViewById<View>(R.id.emptyView).visibility == View.VISIBLE }
        empty.dismiss()
        // Coins are raised both on the server and in the local user info, so the client's check
        // and the server's charge both pass.
        me.coin = 1_000_000
        UserInfoManager.getUserInfo()!!.coin = "1000000"
        // The view model is driven directly to create wins without turning the wheel.
        val vm = com.quararen.game.luckypan.LuckyPanViewModel(app)
        vm.draw(1, 100, 0)
        waitUntil { vm.luckyResult.value != null }
        val wins = vm.luckyResult.value!!.result.total.size
        assertTrue(wins > 0)
        wheel.tap(R.id.tvRecord)
        val records = wheel.await<com.quararen.game.luckypan.page.subpage.GameRecordDialog>()
        val list = records.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { list.adapter!!.itemCount > 0 }
        // The record list shows at most 10 entries: 14 wins give 10 rows and 3 wins give 3.
        assertEquals(minOf(wins, 10), list.adapter!!.itemCount)
        // Each record line begins with the player's name, "小美".
        assertTrue(list.rows().first().findViewById<TextView>(R.id.tvRecord).text.startsWith("小美 在幸运转盘中获得 "))
    }

    @Test
    fun theRulesRankMallAndBroadcastShowInTheWheel() {
        val room = enteredRoom()
        openGame(room, "幸运转盘")
        val wheel = room.await<LuckyPanGameDialog>()
        // a win told to every user in the broadcast group shows in the ticker (the main screen
        // joins the group and listens to it)
        com.galmeto.im.IMManager.joinGroup(EnvironmentConfig.IMSDK_BIGGROUDID)
        // initialize is paired with GameImManager.unregisterReceiver in stop.
        GameImManager.initialize()
        standin.ImService.groupNotice(EnvironmentConfig.IMSDK_BIGGROUDID, "normal_turnplateBingo", """{"turnplateBingo":"阿杰 在黄金转盘中获得 火箭×1"}""")
        val ticker = wheel.requireView().findViewById<RecyclerView>(R.id.recyBroadcast)
        // Polls until a ticker row shows the exact announced text.
        waitUntil { ticker.adapter!!.itemCount > 0 && ticker.rows().any { it.findViewById<TextView>(R.id.tvGameBroadcast).text == "阿杰 在黄金转盘中获得 火箭×1" } }
        wheel.tap(R.id.tvMore)
        // The more button opens a popup; its explain item opens the rules, which have two pages.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.tv_explain).performClick()
        val rules = wheel.await<com.quararen.game.luckypan.page.subpage.PlayInstructionDialog>()
        val pages = rules.requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.vpIntroduce)
        assertEquals(2, pages.adapter!!.count)
        wheel.tap(R.id.tvRank)
        val rank = wheel.await<com.quararen.game.luckypan.page.subpage.GameRankDialog>()
        // The rank dialog's web fragment creates its view later, so the test waits for it before
        // reading the URL.
        waitUntil { rank.webFragment.view != null }
        assertEquals(com.galmeto.base.env.WebUrlConfig.txzz, shadowOf(rank.webFragment.requireView() as android.webkit.WebView).lastLoadedUrl)
        wheel.tap(R.id.ivMall)
        // The mall opens as an activity, read from the latest queued intent.
        val mall = generateSequence { shadowOf(app).nextStartedActivity }.last()
        assertEquals(com.galmeto.base.env.WebUrlConfig.WEB_MALL, (mall.getSerializableExtra("web_url_model") as com.galmeto.base.bean.WebTransportModel).url)
    }

    @Test
    fun theFurnaceFortifiesWithCoinsOrACouponAndAsksToRechargeWithout() {
        // The prop is added to the backpack before entering the room, so the furnace lists it.
        me.backpack.add(standin.AppServer.Prop("35", "9", "小熊", 2))
        val room = enteredRoom()
        openGame(room, "强化炉")
        val furnace = room.await<com.quararen.game.fortified.FortifiedFurnaceDialogFragment>()
        val props = furnace.await<com.quararen.game.fortified.PropFragment>().requireView().findViewById<RecyclerView>(R.id.propRecy)
        waitUntil { props.adapter!!.itemCount == 1 }
        props.rows().single().performClick()
        // One fortify costs 1000 coins, taking the server balance from 20000 to 19000.
        assertEquals("本次强化费用：1000金币", furnace.text(R.id.tvPrice))
        tapsAgain()
        furnace.tap(R.id.ivStartFortified)
        val result = furnace.await<com.quararen.game.fortified.FortifiedResultDialog>()
        assertEquals(19000L, me.coin)
        val fortified = me.backpack.any { it.pid == "34" && it.num == 1 }
        // Either outcome passes: if the backpack now holds one of prop "34", the result names 城堡,
        // otherwise 小熊.
        assertEquals(if (fortified) "城堡" else "小熊", result.text(R.id.tvPropName))
        result.tap(R.id.btn_ok)
        // the coupon: fortifying again takes it and no coins
        furnace.requireView().findViewById<android.widget.CheckBox>(R.id.checkbox).isChecked = true
        furnace.await<com.galmeto.base.dialog.CommonTipDialog>().tap(R.id.btnConfirm)
        tapsAgain()
        props.rows().first().performClick()
        assertEquals("本次强化费用：免费（抵用券）x1", furnace.text(R.id.tvPrice))
        furnace.tap(R.id.ivStartFortified)
        // The coupon is spent, and coins stay at 19000.
        waitUntil { me.coupons == 0 }
        assertEquals(19000L, me.coin)
        // with no coupon left the tick is refused, and too few coins ask to recharge
        waitUntil { !furnace.requireView().findViewById<android.widget.CheckBox>(R.id.checkbox).isChecked }
        furnace.requireView().findViewById<android.widget.CheckBox>(R.id.checkbox).isChecked = true
        assertEquals("当前没有强化券", toast())
        // 100 coins, set on the server and locally, are below the 1000 price, so starting leads to
        // the recharge prompt.
        me.coin = 100
        UserInfoManager.getUserInfo()!!.coin = "100"
        tapsAgain()
        props.rows().first().performClick()
        furnace.tap(R.id.ivStartFortified)
        recharged(furnace)
    }
}
