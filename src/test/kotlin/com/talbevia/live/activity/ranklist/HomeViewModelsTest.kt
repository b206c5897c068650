/*
 * Builds the sign-in, ranking and activity view models through the app's ViewModelFactory on a
 * bare AppCompatActivity, then checks each one against this test's server. Sign-in counts only
 * once a day. The ranking list has one entry per server room, and an unknown list reports an
 * error. An unknown activity category reports an error while the tabs loaded earlier remain. stop
 * logs out and stops the server after each test.
 */
package com.talbevia.live.activity.ranklist

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.galmeto.base.env.EnvironmentConfig
import com.quararen.frame.mvvm.ViewModelFactory
import com.talbevia.live.activity.active.ActiveViewModel
import com.talbevia.live.dialog.SignDialogViewModel
import com.talbevia.live.logInFirstAccount
import com.talbevia.live.startServer
import com.talbevia.live.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The sign-in, ranking and activity view models, which no first-commit screen holds, against the server. */
@RunWith(RobolectricTestRunner::class)
class HomeViewModelsTest {
    private val server = startServer()

    @After
    fun stop() {
        EnvironmentConfig.onLogout(1)
        server.stop()
    }

    /**
     * reified lets T's class reach ViewModelProvider.get; each call builds a new host activity, so
     * models never share a store.
     */
    private inline fun <reified T : androidx.lifecycle.ViewModel> model(): T {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        return ViewModelProvider(host, ViewModelFactory(host.application, null)).get(T::class.java)
    }

    @Test
    fun signsInOnceADay() {
        logInFirstAccount()
        val sign = model<SignDialogViewModel>()
        sign.signIn()
        waitUntil { sign.singLiveData.value != null }
        // Clearing the value means a second success would show as non-null again.
        sign.singLiveData.value = null
        sign.signIn()
        // The sleep gives the second request time, and idling runs posted work, so a late result
        // would reach singLiveData before the null check.
        Thread.sleep(300)
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        assertNull(sign.singLiveData.value)
        // The server still records a single sign day.
        assertEquals(1, server.accountOf(com.galmeto.base.helper.UserInfoManager.getUserId()).signDays)
    }

    @Test
    fun ranksTheAnchorsAndTellsOfAnUnknownList() {
        logInFirstAccount()
        val rank = model<RankingListViewModel>()
        rank.loadRankingList("1", "1")
        waitUntil { rank.rankListLiveData.value != null }
        // One ranked entry per server room.
        assertEquals(server.rooms.size, rank.rankListLiveData.value!!.data.size)
        rank.loadPKRanking("1")
        waitUntil { rank.pkRankLiveData.value != null }
        // The list argument "9" is one the server does not know, so the error LiveData fills
        // instead.
        rank.loadRankingList("1", "9")
        waitUntil { rank.rankListLiveErrorData.value != null }
    }

    @Test
    fun loadsAnActivityCategorysTabsAndTellsOfAnUnknownOne() {
        logInFirstAccount()
        val active = model<ActiveViewModel>()
        active.loadActiveTabs(1)
        waitUntil { active.activeTabLiveData.value != null }
        assertEquals(2, active.activeTabLiveData.value!!.size)
        // Category 7 is unknown to the server; the error arrives on its own LiveData while the two
        // earlier tabs stay in place.
        active.loadActiveTabs(7)
        waitUntil { active.activeTabErrorLiveData.value != null }
        assertEquals(2, active.activeTabLiveData.value!!.size)
    }
}
