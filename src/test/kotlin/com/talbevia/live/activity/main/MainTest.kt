/*
 * Checks the main screen, its tabs and shortcuts, its IM login and the moment feed against a local
 * server. Before each test a fixed phone number and password are logged in through the login
 * repository, blocking on await, and the result is handed to EnvironmentConfig so that later
 * requests and screens use it; after each test the session is ended and the server stopped. Tests
 * build MainActivity with Robolectric, then poll with waitUntil while its background work
 * finishes, and read views, fragments, started Intents or the IM login user. texts flattens a view
 * tree into its strings for content checks.
 */
package com.talbevia.live.activity.main

import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.login.LoginReposity
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.moment.dynamic.DynamicVm
import com.talbevia.live.R
import com.talbevia.live.dialog.ViewpagerBannerDialog
import com.talbevia.live.dialog.YouthModeDialog
import com.talbevia.live.nextStarted
import com.talbevia.live.await
import com.talbevia.live.startServer
import com.talbevia.live.waitUntil
import com.tencent.imsdk.TIMManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration
import standin.AppServer
import android.view.View
import android.view.ViewGroup

@RunWith(RobolectricTestRunner::class)
class MainTest {
    private val server = startServer()
    private lateinit var login: LoginModel

    @Before
    fun logIn() {
        // The third argument is passed empty; await blocks the test until the login request
        // returns its model.
        login = ReposityManager.getInstance().getReposity(LoginReposity::class.java).login("13800138000", "12345678", "").await()
        EnvironmentConfig.onLogin(login)
    }

    @After
    fun stop() {
        EnvironmentConfig.onLogout(1)
        server.stop()
    }

    /**
     * Depth-first: a TextView gives its own text, a group gives its children's texts in order, and
     * any other view gives nothing; hidden pager pages are included too.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> listOf()
    }

    @Test
    fun mainScreenShowsTheServersRoomsAndSwitchesTabs() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = main.window.decorView
        // Each poll advances the main looper by one frame, so posted layout and list updates run
        // before the texts are read again.
        waitUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            texts(root).containsAll(listOf("小鹿", "阿杰", "糖糖"))
        }
        main.findViewById<View>(R.id.llMe).performClick()
        // The llMe tab selects pager page 3.
        assertEquals(3, main.findViewById<ViewPager>(R.id.mainPager).currentItem)
        assertTrue(texts(root).contains("ID：${login.uid}"))
    }

    @Test
    fun aTapOnTheLiveTabWhileItRefreshesRefreshesTheHomePage() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Even while the screen is marked as refreshing, a tap on llHome still moves the pager to
        // page 1.
        main.setRefreshing(true)
        main.findViewById<View>(R.id.llHome).performClick()
        assertEquals(1, main.findViewById<ViewPager>(R.id.mainPager).currentItem)
    }

    @Test
    fun theDaysYouthNoticeLeadsOnToTheBanners() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The youth notice is a dialog fragment that appears after start; tapping its tvYouthKnow
        // button should bring up the banner dialog under the tag "viewpagerBannerDialog".
        waitUntil { main.supportFragmentManager.fragments.any { it is YouthModeDialog } }
        main.supportFragmentManager.fragments.filterIsInstance<YouthModeDialog>().single().requireView().findViewById<View>(R.id.tvYouthKnow).performClick()
        waitUntil { main.supportFragmentManager.findFragmentByTag("viewpagerBannerDialog") is ViewpagerBannerDialog }
    }

    @Test
    fun theHotPagesShortcutsGoWhereTheCodeSendsThem() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.llHome).performClick()
        // The shortcuts belong to the home page, which is not inflated yet right after the tap, so
        // findViewById returns null until it is.
        waitUntil { main.findViewById<View>(R.id.ll_search) != null }
        fun opened(id: Int): android.content.Intent {
            main.findViewById<View>(id).performClick()
            return nextStarted()
        }
        // Web shortcuts pass their page as a WebTransportModel extra; the cast fails if the
        // started Intent has none.
        fun web(id: Int) = (opened(id).getSerializableExtra("web_url_model") as com.galmeto.base.bean.WebTransportModel).url
        assertEquals(com.galmeto.module.search.SearchActivity::class.java.name, opened(R.id.ll_search).component?.className)
        assertEquals(com.galmeto.moudule.user.achievement.MyAchievementActivity::class.java.name, opened(R.id.ll_achievement).component?.className)
        // The guild shortcut opens a container screen that names the fragment to show in its
        // "className" extra.
        assertEquals(com.galmeto.module.entrance.RootFragment::class.java.name, opened(R.id.ll_guild).getStringExtra("className"))
        assertEquals("${com.galmeto.base.env.WebUrlConfig.PAY_PAL}?type=4", web(R.id.ll_recharge))
        assertEquals(com.galmeto.base.env.WebUrlConfig.RANKINGLIST, web(R.id.ll_list))
        assertEquals(com.galmeto.module.chat.conv.ConversationListActivity::class.java.name, opened(R.id.ll_message).component?.className)
    }

    @Test
    fun mainScreenLogsIntoImWithTheLoginsSignature() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // IM login finishes in the background; it is done when the IM user equals the login uid as
        // a string.
        waitUntil { TIMManager.getInstance().loginUser == login.uid.toString() }
    }

    @Test
    fun momentFeedAsksForTheMomentsAfterTheLastOneShown() {
        val author = server.addAccount("13900000031", "password1", "阿梅")
        server.moments.clear()
        // Nine moments with ids 1 to 9, whose contents carry the numbers 0 to 8 in order.
        repeat(9) { server.moments.add(AppServer.Moment(server.moments.size + 1, author, "第${it}条")) }
        val vm = DynamicVm(RuntimeEnvironment.getApplication())
        vm.requestList(0, "hot")
        waitUntil { vm.getMomentData().value != null }
        val first = vm.getMomentData().value!!
        // The first page holds 5 moments (numbers 0 to 4), so the next request should return the
        // remaining 4.
        assertEquals(5, first.list.size)
        vm.requestList(1, "hot")
        // The check compares by identity, so any newly posted value ends the wait, even one equal
        // in content to the first.
        waitUntil { vm.getMomentData().value !== first }
        assertEquals(listOf("第5条", "第6条", "第7条", "第8条"), vm.getMomentData().value!!.list.map { it.content })
        // After the 9th and last moment the page's last_id is "-1".
        assertEquals("-1", vm.getMomentData().value!!.last_id)
        vm.refresh()
        // refresh starts from the top again, so the list goes back to a first page of 5.
        waitUntil { vm.getMomentData().value!!.list.size == 5 }
    }
}
