/*
 * Exercises the moment detail screens, comments, a user's moment list, topic sorting and the
 * moment messages against a local server. Each test opens an activity through open, acts on its
 * views, then waits for the server's recorded likes, follows, views, comments or read flags to
 * change. Moments are fetched as the app fetches them, through MomentReposity, so the extras
 * passed to a screen carry the server's data. Setup and teardown match MomentPagesTest: the test
 * logs in as the first account, then every opened screen is destroyed, the session is logged out
 * and the server is stopped.
 */
package com.quararen.moment.dynamic

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.bean.TopicBean
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.moment.MomentReposity
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.moment.R
import com.quararen.moment.dynamic.widget.TopicDetailToolbarPop
import com.quararen.ut.SpUtil
import com.talbevia.live.await
import com.talbevia.live.logInFirstAccount
import com.talbevia.live.rows
import com.talbevia.live.latestToast
import com.talbevia.live.startServer
import com.talbevia.live.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController


/** The moment pages, comments, a user's moments, a topic and the moment messages, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class MomentsTest {
    private val server = startServer()
    private val pages = ArrayList<ActivityController<*>>()
    private val me get() = server.accountOf(UserInfoManager.getUserId())
    /**
     * Finds the server's own record by author id; first throws if nothing matches, for example
     * after a delete.
     */
    private fun moment(authid: Int) = server.moments.first { it.authid == authid }

    @Before
    fun logIn() {
        logInFirstAccount()
    }

    @After
    fun stop() {
        pages.forEach { it.pause().stop().destroy() }
        EnvironmentConfig.onLogout(1)
        server.stop()
    }

    /**
     * Builds the intent with the caller's extras and runs the full setup lifecycle. It then
     * records the controller for teardown and idles the main looper before returning the activity.
     */
    private fun <T : Activity> open(cls: Class<T>, extras: Intent.() -> Unit): T =
        Robolectric.buildActivity(cls, Intent(RuntimeEnvironment.getApplication(), cls).apply(extras)).setup()
            .also { pages.add(it) }.get().also { shadowOf(Looper.getMainLooper()).idle() }

    /** the moment as the app reads it */
    private fun model(authid: Int): MomentModel =
        ReposityManager.getInstance().getReposity(MomentReposity::class.java).singmoment("$authid", "${UserInfoManager.getUserId()}").await()

    /**
     * Returns the text as a String, so assertions can compare it with string literals rather than
     * with a CharSequence.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** the rows a list shows, laid out on a tall screen */

    private fun View.texts(): List<String> = if (this is TextView) listOf(text.toString())
    else (this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).texts() } } ?: emptyList()

    @Test
    fun aPictureMomentsLikeReachesTheServerWhileAFakeOnesStaysOnScreen() {
        // With isFake "0", the like is expected to reach the server. The on-screen count is polled
        // because it only changes after the reply.
        val page = open(DynamicActivity::class.java) { putExtra("DynamicItem", model(1)); putExtra("isFake", "0") }
        page.findViewById<View>(R.id.llLike).performClick()
        waitUntil { page.text(R.id.tvLikeCount) == "1" }
        assertTrue(me.uid in moment(1).likes)
        val fake = open(DynamicActivity::class.java) { putExtra("DynamicItem", model(2)); putExtra("isFake", "1") }
        fake.findViewById<View>(R.id.llLike).performClick()
        // Checked without waiting: with isFake "1" the count changes on screen at once, while
        // moment 2 on the server gets no like.
        assertEquals("1", fake.text(R.id.tvLikeCount))
        assertTrue(moment(2).likes.isEmpty())
    }

    @Test
    fun aVideoMomentsLikeChangesItsCountOnly() {
        val page = open(DynamicVideoActivity::class.java) { putExtra("DynamicItem", model(2)); putExtra("isFake", "0") }
        page.findViewById<View>(R.id.llLike).performClick()
        // This video screen changes the count and the selected state right away, and the server's
        // moment 2 is expected to keep no likes.
        assertEquals("1", page.text(R.id.tvLikeCount))
        assertTrue(page.findViewById<View>(R.id.tvLike).isSelected)
        assertTrue(moment(2).likes.isEmpty())
    }

    @Test
    fun theSecondVideoPageCountsTheViewFollowsLikesAndDeletesTheUsersOwn() {
        // This is the DynamicVideoActivity from the baidu package, not the one above. Opening it
        // alone is expected to raise the server's view count of moment 2 to 1.
        val page = open(com.quararen.moment.dynamic.baidu.DynamicVideoActivity::class.java) { putExtra("DynamicItem", model(2)) }
        waitUntil { moment(2).views == 1 }
        page.findViewById<View>(R.id.tvFollow).performClick()
        // follows maps a user id to the uids that user follows; orEmpty covers a user with no
        // entry yet.
        waitUntil { moment(2).author.uid in server.follows[me.uid].orEmpty() }
        page.findViewById<View>(R.id.tvLike).performClick()
        waitUntil { page.text(R.id.tvLike) == "1" }
        assertTrue(me.uid in moment(2).likes)
        // Moment 4 belongs to the logged-in user, so its more menu offers the delete option.
        val mine = open(com.quararen.moment.dynamic.baidu.DynamicVideoActivity::class.java) { putExtra("DynamicItem", model(4)) }
        mine.findViewById<View>(R.id.ivMore).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val more = mine.supportFragmentManager.fragments.filterIsInstance<MyDynamicMoreDialog>().single()
        more.requireView().findViewById<View>(R.id.tvDelete).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Delete asks for confirmation in a CommonTipDialog held in the menu's child fragments.
        // Confirming is expected to finish the screen and remove moment 4 from the server.
        more.childFragmentManager.fragments.filterIsInstance<CommonTipDialog>().single().requireView().findViewById<View>(com.galmeto.base.R.id.btnConfirm).performClick()
        waitUntil { mine.isFinishing }
        assertTrue(server.moments.none { it.authid == 4 })
    }

    /** the comments under moment 4 with its header (MomentSingleActivity) */
    private fun comments(): Pair<FragmentActivity, DynamicCommentFragment> {
        // Opens moment 4 by its id; the cast gives access to supportFragmentManager.
        val page = open(MomentSingleActivity::class.java) { putExtra("dynamicId", "4") } as FragmentActivity
        val fragment = page.supportFragmentManager.fragments.filterIsInstance<DynamicCommentFragment>().single()
        // The fragment counts as ready once its count shows the one comment the server starts
        // with.
        waitUntil { fragment.commentCount == 1 }
        return page to fragment
    }

    /**
     * Only types and taps send, so each caller waits for the outcome it expects.
     */
    private fun DynamicCommentFragment.send(text: String) {
        requireView().findViewById<EditText>(R.id.etInput).setText(text)
        requireView().findViewById<View>(R.id.llSend).performClick()
    }

    @Test
    fun aCommentAndAReplyGoToTheServerAndAnEmptyOneIsRefused() {
        val (_, fragment) = comments()
        fragment.send("")
        // An empty text is refused with a toast, and the server keeps its single comment.
        assertEquals("请输入评论内容", latestToast())
        assertEquals(1, server.comments.size)
        fragment.send("拍得真好")
        waitUntil { fragment.commentCount == 2 }
        assertEquals("拍得真好", server.comments.last().content)
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rcvComment)
        // Tapping the existing comment's row makes the next send a reply. The server's new comment
        // then has its to set to that comment's author, and its row shows the reply prefix.
        list.rows().first { "好看！" in it.texts() }.performClick()
        fragment.send("谢谢～")
        waitUntil { fragment.commentCount == 3 }
        val reply = server.comments.last()
        assertEquals("阿杰", reply.to?.nickname)
        assertTrue(list.rows().any { "回复@阿杰: 谢谢～" in it.texts() })
    }

    @Test
    fun aCommentIsDeletedAfterTheAskAndPastTheDailyLimitTheNobleTipShows() {
        val (page, fragment) = comments()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rcvComment)
        list.rows().first { "好看！" in it.texts() }.findViewById<View>(R.id.tvDelete).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The SureDeleteDialog opened by the row's delete button must be confirmed before the
        // comment is removed from both the screen and the server.
        fragment.childFragmentManager.fragments.filterIsInstance<SureDeleteDialog>().single().requireView().findViewById<View>(R.id.tvSure).performClick()
        waitUntil { fragment.commentCount == 0 }
        assertTrue(server.comments.isEmpty())
        // With dailyComments set to 0, the next send is expected to be refused with a
        // CommonTipDialog. Nothing is stored, and the screen stays open.
        server.dailyComments = 0
        fragment.send("再来一条")
        waitUntil { fragment.childFragmentManager.fragments.any { it is CommonTipDialog } }
        assertTrue(server.comments.isEmpty())
        assertFalse(page.isFinishing)
    }

    @Test
    fun aUsersMomentsShowUnderTheNameTheCallerSendsAndTheAvatarEntersTheLiveRoom() {
        val anchor = server.rooms[0].anchor
        val page = open(MomentDetailsActivity::class.java) { putExtra("uid", "${anchor.uid}"); putExtra("name", "小鹿的动态") }
        // The title comes from the name extra, not from the server.
        assertEquals("小鹿的动态", page.title)
        val fragment = (page as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<MomentDetailsFragment>().single()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Two items are expected for the first room's anchor.
        waitUntil { list.adapter!!.itemCount == 2 }
        val row = list.rows().first()
        row.findViewById<View>(R.id.tvFollow).performClick()
        waitUntil { anchor.uid in server.follows[me.uid].orEmpty() }
        row.findViewById<View>(R.id.ivHead).performClick()
        // The start of the live room is polled, since it may come after the avatar tap returns.
        waitUntil { shadowOf(page).nextStartedActivity?.component?.className == ViewerLiveRoomActivity::class.java.name }
    }

    @Test
    fun aTopicListsItsMomentsInTheSortPicked() {
        val topic = TopicBean().apply { id = "1"; content = "#直播日常" }
        // Moment 1 gets a like before the page opens, so the like sort is expected to put it
        // first.
        moment(1).likes.add(me.uid)
        val page = open(TopicDetailsActivity::class.java) { putExtra("topicBean", topic) } as FragmentActivity
        val fragment = page.supportFragmentManager.fragments.filterIsInstance<TopicDetailsFragment>().single()
        val adapter = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter as BaseQuickAdapter<*, *>
        fun first() = (adapter.data.firstOrNull() as MomentModel?)?.authid
        waitUntil { adapter.data.size == 2 }
        assertEquals("1", first())
        page.findViewById<TopicDetailToolbarPop>(R.id.pop_layout).apply {
            showPop(TopicDetailsVm.topicSelectLike)
            // showPop opens the sort choices on the like option; child 1 picks the newest sort,
            // under which moment 2 leads. That choice is saved in the app preferences under the
            // key topicBean.
            getChildAt(1).performClick()
        }
        waitUntil { first() == "2" }
        assertEquals(TopicDetailsVm.topicSelectNew, SpUtil.get(SPConstant.AppConfig.SpName).getString("topicBean"))
    }

    @Test
    fun theMomentMessagesListLikesAndCommentsAndLeavingMarksThemRead() {
        val page = open(MomentMsgActivity::class.java) {}
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { list.adapter!!.itemCount == 2 }
        // Two notes are expected, a comment and a like, in that order.
        assertEquals(listOf("好看！", "赞了你的动态"), list.rows().map { it.findViewById<TextView>(R.id.tvContent).text.toString() })
        page.onBackPressed()
        // Leaving with back is expected to mark every note on the server as read.
        waitUntil { server.momentNotes.all { it.read } }
    }
}
