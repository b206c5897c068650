/*
 * Drives the guild entry screen against a server started for each test, checking both what the
 * screens show and what the server recorded. Every test logs in first. `guildEntry` then loads the
 * user's organize type and stores it before it builds the screen, so the screen knows whether the
 * user is in a guild. The first test follows a user in no guild from the filtered list, to an
 * application, to the details page and on to the members page; `started` checks each screen that
 * opens. The second test joins a guild on the server before the entry opens and expects that
 * guild's own page instead of the list.
 */
package com.galmeto.module.entrance

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.galmeto.module.detail.GuildDetailsFragment
import com.galmeto.module.detail.OrganizeDetailsActivity
import com.galmeto.module.detail.OrganizeMemberActivity
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.talbevia.live.R
import com.talbevia.live.nextStarted
import com.talbevia.live.activity.main.ShowFragmentActivity
import com.talbevia.live.await
import com.talbevia.live.latestToast
import com.talbevia.live.logInFirstAccount
import com.talbevia.live.rows
import com.talbevia.live.startServer
import com.talbevia.live.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.joinGuild

/** The guild entry: the list, its kinds and an application for a user in no guild; a guild's details and members; a member's own guild. */
@RunWith(RobolectricTestRunner::class)
class GuildTest {
    /**
     * JUnit 4 builds a new instance for each test method, so every test gets a server of its own.
     */
    private val server = startServer()
    /**
     * A getter, so each use reads the application Robolectric is running at that moment.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        // Undoes the login each test makes, then stops this instance's server.
        EnvironmentConfig.onLogout(1)
        server.stop()
    }

    private fun guildEntry(): ShowFragmentActivity {
        // The type is fetched through the repository and stored in GuildInfoManager before the
        // activity exists, so it is already there when setup() creates RootFragment, whose class
        // name goes in the "className" extra. Any server change that affects the type, such as
        // joinGuild, must come before this call.
        GuildInfoManager.updateOrganizeUserType(ReposityManager.getInstance().getReposity(UserReposity::class.java).getOrganizeUserType(UserInfoManager.userId).await())
        return Robolectric.buildActivity(ShowFragmentActivity::class.java,
            Intent(app, ShowFragmentActivity::class.java).putExtra("className", RootFragment::class.java.name)).setup().get()
    }

    /**
     * mapNotNull skips rows that have no tvGuildName view or text, so only guild rows are counted
     * and their order is kept.
     */
    private fun RecyclerView.guildNames() = rows().mapNotNull { it.findViewById<TextView>(R.id.tvGuildName)?.text?.toString() }

    /**
     * The next started intent must name cls, and the activity is built from that same intent, so
     * its extras reach the new screen.
     */
    private fun <T : android.app.Activity> started(cls: Class<T>): T {
        val next = nextStarted()
        assertEquals(cls.name, next.component?.className)
        return Robolectric.buildActivity(cls, next).setup().get()
    }

    @Test
    fun aUserInNoGuildFiltersTheListAppliesOnceAndSeesTheDetailsAndMembers() {
        logInFirstAccount()
        val entry = guildEntry()
        val list = entry.findViewById<RecyclerView>(R.id.recycler_view)
        // Without a filter, the list holds both guilds in this order.
        waitUntil { list.guildNames() == listOf("星光公会", "月光公会") }
        entry.findViewById<View>(R.id.rlGuildType).performClick()
        // The kind picker opens as a popup window, and each of its children is a TextView holding
        // one kind.
        val kinds = shadowOf(app).latestPopupWindow.contentView as android.view.ViewGroup
        (0 until kinds.childCount).map { kinds.getChildAt(it) as TextView }.first { it.text == "交友" }.performClick()
        // The "交友" kind keeps only the second guild.
        waitUntil { list.guildNames() == listOf("月光公会") }
        entry.findViewById<View>(R.id.rlGuildType).performClick()
        (shadowOf(app).latestPopupWindow.contentView as android.view.ViewGroup).getChildAt(0).performClick()
        waitUntil { list.guildNames() == listOf("星光公会", "月光公会") }

        entry.findViewById<View>(R.id.ivRank).performClick()
        val rank = shadowOf(app).nextStartedActivity
        // The rank icon opens a web page whose WebTransportModel, under "web_url_model", carries
        // RANK_GUILD.
        assertEquals(WebUrlConfig.RANK_GUILD, (rank.getSerializableExtra("web_url_model") as WebTransportModel).url)

        list.rows().first { it.findViewById<TextView>(R.id.tvGuildName)?.text == "星光公会" }.findViewById<View>(R.id.tv_apply).performClick()
        waitUntil { latestToast() == "申请成功" }
        val me = server.accountOf(UserInfoManager.getUserId())
        // Each application is a pair whose first value is the applicant, so this counts this
        // account's applications to the first guild: exactly one.
        assertEquals(1, server.guilds[0].applications.count { it.first == me })

        list.rows().first { it.findViewById<TextView>(R.id.tvGuildName)?.text == "星光公会" }.findViewById<View>(R.id.rl_content).performClick()
        val details = started(OrganizeDetailsActivity::class.java)
        waitUntil { details.findViewById<TextView>(R.id.tvName).text == "星光公会" }
        // After applying, the details page shows the applied label and a disabled button.
        assertEquals("已申请", details.findViewById<TextView>(R.id.tv_apply).text.toString())
        assertFalse(details.findViewById<View>(R.id.rlApply).isEnabled)
        assertEquals("2人", details.findViewById<TextView>(R.id.tvMemberNmb).text.toString())
        // The button is re-enabled by hand so the click gets through, which shows that the app
        // still refuses a second application with a toast.
        details.findViewById<View>(R.id.rlApply).isEnabled = true
        details.findViewById<View>(R.id.rlApply).performClick()
        waitUntil { latestToast() == "您已申请过该公会，请等待审核" }

        details.findViewById<View>(R.id.tvMemberNmb).performClick()
        val members = started(OrganizeMemberActivity::class.java)
        // rows() is run on the outer list first, and then rcvHead is searched for among that
        // list's descendants.
        val head = members.findViewById<RecyclerView>(R.id.recycler_view).also { it.rows() }.findViewById<RecyclerView>(R.id.rcvHead)
        waitUntil { head.rows().size == 2 }
        // The head list pairs each name with a title, president first and then the administrator.
        assertEquals(listOf("阿茅" to "会长", "阿杰" to "管理员"), head.rows().map {
            it.findViewById<TextView>(R.id.tvName).text.toString() to it.findViewById<TextView>(R.id.tvTitle).text.toString()
        })
    }

    @Test
    fun aGuildMemberSeesTheirOwnGuild() {
        logInFirstAccount()
        // The join must come before guildEntry, which reads the organize type from the server.
        server.joinGuild(UserInfoManager.getUserId(), 1)
        val entry = guildEntry()
        // single() fails if there is no GuildDetailsFragment or more than one, so a member gets
        // exactly one guild page.
        val mine = entry.supportFragmentManager.fragments.filterIsInstance<GuildDetailsFragment>().single()
        waitUntil { mine.requireView().findViewById<TextView>(R.id.tvGuildName).text == "星光公会" }
        assertEquals("唱歌跳舞，快乐直播", mine.requireView().findViewById<TextView>(R.id.tvGuildStatement).text.toString())
    }
}
