/*
 * Checks that UserPersonCenterActivity shows the logged-in account's profile from the server:
 * name, uid and registration day. The test waits for the name "小美" to appear, which marks the
 * load, and then reads the uid and the day.
 */
package com.galmeto.moudule.user.userhome

import android.widget.TextView
import com.galmeto.base.env.EnvironmentConfig
import com.talbevia.live.R
import com.talbevia.live.logInFirstAccount
import com.talbevia.live.startServer
import com.talbevia.live.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Date

/** The personal centre: the profile the server holds, with the day the account was made. */
@RunWith(RobolectricTestRunner::class)
class UserPersonCenterTest {
    private val server = startServer()

    @After
    fun stop() {
        EnvironmentConfig.onLogout(1)
        server.stop()
    }

    @Test
    fun showsTheProfileFromTheServer() {
        logInFirstAccount()
        val page = Robolectric.buildActivity(UserPersonCenterActivity::class.java).setup().get()
        waitUntil { page.findViewById<TextView>(R.id.tvName).text.toString() == "小美" }
        assertEquals("${server.accounts.values.first().uid}", page.findViewById<TextView>(R.id.tvUid).text.toString())
        // createdAt is in milliseconds, formatted as yyyy-MM-dd in the JVM's default time zone, so
        // the page must render the same day in that zone.
        val made = SimpleDateFormat("yyyy-MM-dd").format(Date(server.accounts.values.first().createdAt))
        assertEquals(made, page.findViewById<TextView>(R.id.tvRegistrationTime).text.toString())
    }
}
