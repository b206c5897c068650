/*
 * Drives the nearby screen against this test's server. After the first account logs in, it waits
 * for the outer list to fill and reads the live list nested in it. It then checks that tapping a
 * live card, a person's row and that row's message label each start the expected activity with the
 * expected extras. Expected values come from the server object (the first room's anchor uid, the
 * account named 小雨), not from fixed numbers. stop logs out and stops the server after each test.
 */
package com.talbevia.live.activity.main

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity
import com.galmeto.module.chat.PrivateChatActivity
import com.galmeto.moudule.user.userhome.UserHomeActivity
import com.talbevia.live.R
import com.talbevia.live.nextStarted
import com.talbevia.live.logInFirstAccount
import com.talbevia.live.rows
import com.talbevia.live.startServer
import com.talbevia.live.tapsAgain
import com.talbevia.live.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Nearby: the live rooms near the user (into the room), the others (their home, a message). */
@RunWith(RobolectricTestRunner::class)
class NearbyTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own server, and stop
     * shuts it down.
     */
    private val server = startServer()
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        EnvironmentConfig.onLogout(1)
        server.stop()
    }

    @Test
    fun nearbyOpensALiveRoomAPersonsHomeAndAChat() {
        logInFirstAccount()
        val page = Robolectric.buildActivity(NearbyActivity::class.java).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        // More than one row means the row holding the live list (rcvLiver) has arrived along with
        // at least one person.
        waitUntil { list.rows().size > 1 }
        val live = list.findViewById<RecyclerView>(R.id.rcvLiver)
        assertEquals(listOf("小鹿", "阿杰", "糖糖"), live.rows().map { it.findViewById<TextView>(R.id.tvName).text.toString() })
        tapsAgain()
        live.rows()[0].performClick()
        val room = nextStarted()
        assertEquals(ViewerLiveRoomActivity::class.java.name, room.component?.className)
        assertEquals("fj", room.getSerializableExtra("fromType"))
        // The server stores the anchor uid as a number, while LiveModel.host carries it as a
        // string, hence toString.
        assertEquals(server.rooms[0].anchor.uid.toString(), room.getParcelableExtra<LiveModel>("liveModel")!!.host.uid)

        // drop(1) skips the row that holds the live list, which leaves only the people.
        val people = list.rows().drop(1)
        val xiaoyu = server.accounts.values.first { it.nickname == "小雨" }
        val row = people.first { it.findViewById<TextView>(R.id.tv_nearby_nickname).text == "小雨" }
        row.performClick()
        val home = nextStarted()
        assertEquals(UserHomeActivity::class.java.name, home.component?.className)
        // The home screen gets the uid as an Int extra; 0 is only the getter's fallback when the
        // extra is absent.
        assertEquals(xiaoyu.uid, home.getIntExtra("uid", 0))
        row.findViewById<TextView>(R.id.tv_nearby_message).performClick()
        val chat = nextStarted()
        assertEquals(PrivateChatActivity::class.java.name, chat.component?.className)
        // The chat screen receives the same uid as a String under conv_peer.
        assertEquals(xiaoyu.uid.toString(), chat.getStringExtra("conv_peer"))
    }
}
