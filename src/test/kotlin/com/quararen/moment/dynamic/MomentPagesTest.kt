/*
 * Drives the moment screens under Robolectric against a local server that startServer creates for
 * each test. Each test opens a page, waits for server data to reach its list, then taps views and
 * checks either the next started activity or what the server has recorded. Every test logs in as
 * the first account before it runs. Each page built is kept in pages so the teardown can destroy
 * it before logging out and stopping the server. Fragments are hosted by ShowFragmentActivity,
 * which gets the fragment's class name as an extra, and list contents are read straight from the
 * adapter's data.
 */
package com.quararen.moment.dynamic

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.bean.MomentVideo
import com.galmeto.base.bean.PhotoOrVideoBeen
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.imglist.SmallVideoListActivity
import com.galmeto.imglist.video.VideoShareDialog
import com.google.gson.Gson
import com.quararen.moment.R
import com.quararen.moment.dynamic.baidu.BaiduMomentListFragment
import com.quararen.moment.dynamic.page.MomentVideoFragment
import com.quararen.moment.dynamic.page.MomentWithTabFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.talbevia.live.activity.main.ShowFragmentActivity
import com.talbevia.live.logInFirstAccount
import com.talbevia.live.rows
import com.talbevia.live.latestToast
import com.talbevia.live.startServer
import com.talbevia.live.waitUntil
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
import org.robolectric.android.controller.ActivityController


/** The moments page with its tabs, the user's moments, the topic feed, short videos and a user's video page. */
@RunWith(RobolectricTestRunner::class)
class MomentPagesTest {
    /**
     * JUnit builds a fresh instance of the class for each test method, so each test gets its own
     * server. startServer also points the app's API, web and socket URLs at that server.
     */
    private val server = startServer()
    /**
     * Holds every controller built here, so stop can tear down each screen even when an assertion
     * failed partway through a test.
     */
    private val pages = ArrayList<ActivityController<*>>()
    /**
     * This is a getter rather than a stored value: the user id is only known after logIn runs, and
     * it is looked up on the server at each use.
     */
    private val me get() = server.accountOf(UserInfoManager.getUserId())

    @Before
    fun logIn() {
        logInFirstAccount()
    }

    @After
    fun stop() {
        // Each page is paused, stopped and destroyed in the order it was opened, before the logout
        // and the server stop below.
        pages.forEach { it.pause().stop().destroy() }
        // Clears the login made in logIn, so the next test starts without a session.
        EnvironmentConfig.onLogout(1)
        server.stop()
    }

    /** the fragment class [name] shown as a deep link shows it */
    private fun show(name: String): ShowFragmentActivity {
        // ShowFragmentActivity chooses its fragment from the className extra, so any fragment can
        // be opened by its class name.
        val intent = Intent(RuntimeEnvironment.getApplication(), ShowFragmentActivity::class.java).putExtra("className", name)
        // setup runs create, start and resume; the idle afterwards runs whatever those steps
        // posted to the main looper, before the caller reads the fragment.
        return Robolectric.buildActivity(ShowFragmentActivity::class.java, intent).setup().also { pages.add(it) }.get()
            .also { shadowOf(Looper.getMainLooper()).idle() }
    }


    /**
     * Reads the adapter's data rather than the laid-out rows, so items count before any layout.
     * The cast is unchecked, so a wrong T only fails when an element is used.
     */
    private fun <T> RecyclerView.items(): List<T> = @Suppress("UNCHECKED_CAST") ((adapter as BaseQuickAdapter<*, *>).data as List<T>)

    @Test
    fun theFeedOpensAMomentsPageByItsKindAndUnderTheGuideOffersTheFirstCharge() {
        val page = show(NewMomentFragment::class.java.name)
        val list = page.fragment!!.requireView().findViewById<RecyclerView>(R.id.rvMomentList)
        // waitUntil turns the main looper until exactly five items have arrived, and fails after
        // 10 s.
        waitUntil { list.items<MomentModel>().size == 5 }
        // rows() first lays the list out 1000 by 5000 px, so rows 0 and 1 exist as children before
        // the click.
        list.rows()[1].performClick()
        val video = shadowOf(page).nextStartedActivity
        assertEquals(DynamicVideoActivity::class.java.name, video.component?.className)
        // The video screen must receive the moment of author 2 as a parcel, with isFake set to
        // "0".
        assertEquals("2", video.getParcelableExtra<MomentModel>("DynamicItem")!!.authid)
        assertEquals("0", video.getStringExtra("isFake"))
        list.rows()[0].performClick()
        assertEquals(DynamicActivity::class.java.name, shadowOf(page).nextStartedActivity.component?.className)
        // The guide flag is static, so it is set inside try and reset in finally to keep it from
        // leaking into later tests.
        ConstantCacha.isFirstRechargeGuide = true
        try {
            val pull = page.fragment!!.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            pull.l()
            shadowOf(Looper.getMainLooper()).idle()
            // After the call on the refresh layout and an idle, exactly one FirstChargeDialog is
            // expected; single fails on zero or two.
            val offer = page.supportFragmentManager.fragments.filterIsInstance<FirstChargeDialog>().single()
            offer.dismiss()
            shadowOf(Looper.getMainLooper()).idle()
            // The dialog is dismissed first, so finding one after loadMore shows that the offer
            // appears again on this second trigger.
            pull.loadMore()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(page.supportFragmentManager.fragments.any { it is FirstChargeDialog })
        } finally {
            ConstantCacha.isFirstRechargeGuide = false
        }
    }

    @Test
    fun theMomentsPageOpensOnTheTopicTabWhoseTopicsComeFromTheServer() {
        val page = show(MomentFragment::class.java.name)
        val moments = page.fragment as MomentFragment
        // The pager is expected to open on index 1, the topic tab, rather than on the first page.
        assertEquals(1, moments.requireView().findViewById<ViewPager>(R.id.vpMomentPages).currentItem)
        val topics = moments.childFragmentManager.fragments.filterIsInstance<MomentWithTabFragment>().single()
        // Waits for the topic fragment's currentFragment before reading the tabs, so the tab texts
        // are read after they are built from the server's topics.
        waitUntil { topics.currentFragment != null }
        val tabs = topics.requireView().findViewById<View>(R.id.monWithTabMagicTab)
        val texts = ArrayList<String>()
        // Walks the tab view depth first and collects every TextView's text in child order, so the
        // assertion checks both the tab texts and their order.
        fun collect(v: View) { if (v is TextView) texts.add(v.text.toString()); (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).forEach { collect(g.getChildAt(it)) } } }
        collect(tabs)
        assertEquals(listOf("精选", "#直播日常", "#周末去哪儿"), texts)
    }

    @Test
    fun myMomentsAreTheUsersOwnAndPublishingIsAScreenNotHere() {
        val page = show(MyDynamicFragment::class.java.name)
        val list = page.fragment!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { list.items<MomentModel>().isNotEmpty() }
        // Every item's uid must equal the logged-in user's id; the comparison is on strings
        // because MomentModel keeps uid as text.
        assertEquals(setOf(me.uid.toString()), list.items<MomentModel>().map { it.uid }.toSet())
    }

    @Test
    fun theTopicFeedsChipsOpenTheTopicsPage() {
        val page = show(BaiduMomentListFragment::class.java.name)
        val container = page.fragment!!.requireView().findViewById<android.view.ViewGroup>(R.id.llTopicContainer)
        // The chips come from the server, so the test waits until the container holds two of them.
        waitUntil { container.childCount == 2 }
        container.getChildAt(0).findViewById<View>(R.id.tvContent).performClick()
        val next = shadowOf(page).nextStartedActivity
        assertEquals(TopicDetailsActivity::class.java.name, next.component?.className)
        // The first chip must pass its TopicBean as a parcel under topicBean, and the content must
        // match that chip's topic.
        assertEquals("#直播日常", next.getParcelableExtra<com.galmeto.base.bean.TopicBean>("topicBean")!!.content)
    }

    @Test
    fun theShortVideosAreTheVideoMomentsAndALikeReachesTheServer() {
        val page = show(MomentVideoFragment::class.java.name)
        val list = page.fragment!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { list.items<MomentVideo>().size == 2 }
        // Only the video moments 2 and 4 are listed, in that order.
        assertEquals(listOf("2", "4"), list.items<MomentVideo>().map { it.id })
        list.rows().first().findViewById<View>(R.id.tvLike).performClick()
        // The like is checked twice, each time by polling: first the server's moment 2 gains the
        // user's uid, then the first item's like_num becomes 1.
        waitUntil { me.uid in server.moments.first { it.authid == 2 }.likes }
        waitUntil { list.items<MomentVideo>().first().like_num == 1 }
    }

    @Test
    fun aUsersVideoShowsItsLikesAndItsShareDialogReportsIt() {
        // Builds the video bean from JSON, using the uid of the second room's anchor and a file
        // served by the test server. The path is appended without a slash because the server's url
        // already ends with one.
        val video = Gson().fromJson("{\"id\":\"2\",\"uid\":\"${server.rooms[1].anchor.uid}\",\"url\":\"${server.url}static/moment2.mp4\"}", PhotoOrVideoBeen::class.java)
        val intent = Intent(RuntimeEnvironment.getApplication(), SmallVideoListActivity::class.java)
            .putParcelableArrayListExtra("video_lists", arrayListOf(video)).putExtra("position", 0)
        val page = Robolectric.buildActivity(SmallVideoListActivity::class.java, intent).setup().also { pages.add(it) }.get()
        // The name shows once the author's profile has loaded, and it must match that anchor's
        // nickname on the server.
        waitUntil { page.findViewById<TextView>(R.id.tvName).text == "阿杰" }
        page.findViewById<View>(R.id.tvLike).performClick()
        waitUntil { page.findViewById<TextView>(R.id.tvLike).text == "1" }
        // Checked without waiting: by the time the count reads 1 on screen, the server must
        // already hold the like.
        assertTrue(me.uid in server.moments.first { it.authid == 2 }.likes)
        page.findViewById<View>(R.id.tvShare).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val share = page.supportFragmentManager.fragments.filterIsInstance<VideoShareDialog>().single()
        // Opening the share dialog alone is expected to raise the moment's share count on the
        // server to 1.
        waitUntil { server.moments.first { it.authid == 2 }.shares == 1 }
        share.requireView().findViewById<View>(R.id.flReport).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Report opens a child dialog of the share dialog that lists reasons; tapping the first
        // reason must end in the success toast.
        val reasons = share.childFragmentManager.fragments.single().requireView().findViewById<android.view.ViewGroup>(R.id.llItems)
        reasons.getChildAt(0).performClick()
        waitUntil { latestToast() == "举报成功" }
    }
}
