/*
 * Opens UserHomeActivity for server accounts and checks what it shows and what it starts. The home
 * helper builds the page from a uid and optional boolean extras, then waits for the nickname, so
 * the assertions run on loaded data. One test uses room 0's live anchor and covers profile fields,
 * photo and moment counts taken from the server's moments, follow then unfollow as recorded by the
 * server, and the live button opening the viewer room. The other uses room 1's anchor and covers a
 * hidden live button, the video row, and a blacklisted viewer turned away by a tip dialog.
 */
package com.galmeto.moudule.user.userhome

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.imglist.SmallVideoListActivity
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity
import com.talbevia.live.R
import com.talbevia.live.nextStarted
import com.talbevia.live.logInFirstAccount
import com.talbevia.live.rows
import com.talbevia.live.shown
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

/** A user's home: their data, photos, videos and moments, follow and unfollow, their room while live. */
@RunWith(RobolectricTestRunner::class)
class UserHomeTest {
    private val server = startServer()
    /**
     * A getter, so each read returns the application of the current Robolectric run.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        EnvironmentConfig.onLogout(1)
        server.stop()
    }

    /**
     * Every extra is a Boolean; each Pair becomes one intent extra, for example "isCanShowLiving"
     * to false.
     */
    private fun home(uid: Int, vararg extras: Pair<String, Boolean>): UserHomeActivity {
        val intent = Intent(app, UserHomeActivity::class.java).putExtra("uid", uid)
        extras.forEach { (key, value) -> intent.putExtra(key, value) }
        val page = Robolectric.buildActivity(UserHomeActivity::class.java, intent).setup().get()
        // The name label matching the server's nickname marks the profile as loaded before the
        // caller reads other fields.
        waitUntil { page.text(R.id.tvName) == server.accountOf(uid).nickname }
        return page
    }

    private fun UserHomeActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun aUsersHomeShowsTheirPagesFollowsAndOpensTheirRoom() {
        logInFirstAccount()
        val anchor = server.rooms[0].anchor
        val page = home(anchor.uid)
        assertEquals("每晚八点，小鹿的直播间见", page.text(R.id.tvSign))
        assertEquals("白羊座", page.text(R.id.tvConstellation))
        assertEquals("直播中", page.text(R.id.tvStatus))
        assertEquals(View.GONE, page.findViewById<View>(R.id.tvTodayLive).visibility)
        val moments = server.moments.filter { it.author == anchor }
        // The photo count is the total number of pictures across the anchor's moments; for
        // example, moments with 3 and 1 pictures give "4".
        assertEquals(moments.sumOf { it.pictures.size }.toString(), page.text(R.id.tvPhotoNum))
        // One row is expected for each of the anchor's moments.
        assertEquals(moments.size, page.findViewById<RecyclerView>(R.id.rcvRelease).rows().size)
        assertEquals(View.GONE, page.findViewById<View>(R.id.rlVideo).visibility)

        page.findViewById<View>(R.id.tvFollow).performClick()
        waitUntil { page.text(R.id.tvFollow) == "已关注" }
        // Follows are kept on the server per follower id; because the set is empty after the
        // unfollow, the user followed no one else.
        assertTrue(anchor.uid in server.follows[UserInfoManager.getUserId()]!!)
        page.findViewById<View>(R.id.tvFollow).performClick()
        waitUntil { page.text(R.id.tvFollow) == "关注" }
        assertTrue(server.follows[UserInfoManager.getUserId()]!!.isEmpty())

        page.findViewById<View>(R.id.tvLiving).performClick()
        val room = nextStarted()
        assertEquals(ViewerLiveRoomActivity::class.java.name, room.component?.className)
        // The viewer room gets a LiveModel whose host uid is compared as a String.
        assertEquals(anchor.uid.toString(), room.getParcelableExtra<LiveModel>("liveModel")!!.host.uid)
    }

    @Test
    fun videosOpenTheVideoPageAndTheRoomStaysShutWhenAskedOrBarred() {
        logInFirstAccount()
        val anchor = server.rooms[1].anchor
        val page = home(anchor.uid, "isCanShowLiving" to false)
        assertEquals(View.GONE, page.findViewById<View>(R.id.tvLiving).visibility)
        page.findViewById<RecyclerView>(R.id.icvVideo).rows()[0].performClick()
        val videos = shadowOf(app).nextStartedActivity
        assertEquals(SmallVideoListActivity::class.java.name, videos.component?.className)
        // The video page receives a list holding exactly one item.
        assertEquals(1, videos.getParcelableArrayListExtra<android.os.Parcelable>("video_lists")!!.size)

        // The bar is added on the server, and a second home page is built; the refusal shows only
        // when the live button is tapped, as a CommonTipDialog.
        server.rooms[1].blacklist.add(UserInfoManager.getUserId())
        val barred = home(anchor.uid)
        barred.findViewById<View>(R.id.tvLiving).performClick()
        waitUntil { barred.supportFragmentManager.shown<CommonTipDialog>() != null }
        assertEquals("您已被禁止进入该直播间", barred.supportFragmentManager.shown<CommonTipDialog>()!!.requireView().findViewById<TextView>(R.id.tvContent).text.toString())
    }
}
