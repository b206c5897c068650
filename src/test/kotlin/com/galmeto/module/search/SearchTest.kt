/*
 * Drives the search screen against a server started for each test. The page first lists
 * recommended anchors, and a typed keyword replaces them with matching users. `search` types the
 * keyword and fires the keyboard's search action, so both tests take the same path a user would.
 * The first test follows an anchor, searches, follows a result and opens that result's home page,
 * checking the follow on the server. The second test shows that an empty keyword only brings up a
 * toast.
 */
package com.galmeto.module.search

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.moudule.user.userhome.UserHomeActivity
import com.talbevia.live.R
import com.talbevia.live.nextStarted
import com.talbevia.live.latestToast
import com.talbevia.live.logInFirstAccount
import com.talbevia.live.rows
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

/** Search: the recommended anchors, a keyword's results, follow, a result's home; an empty keyword. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    /**
     * JUnit 4 makes a new instance per test method, so each test has its own server.
     */
    private val server = startServer()
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        // Logs out and stops this test's server.
        EnvironmentConfig.onLogout(1)
        server.stop()
    }

    private fun SearchActivity.search(keyword: String) {
        findViewById<EditText>(R.id.et_search_edit).setText(keyword)
        // IME_ACTION_SEARCH is the action a keyboard's search key sends, so the screen's
        // editor-action handler starts the search.
        findViewById<EditText>(R.id.et_search_edit).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /**
     * Reads the view with this id from every row. A row without that view makes the call throw, so
     * it only fits a list whose rows all share one layout.
     */
    private fun RecyclerView.names(id: Int) = rows().map { it.findViewById<TextView>(id).text.toString() }

    @Test
    fun recommendsAnchorsFindsAKeywordFollowsAndOpensTheHome() {
        logInFirstAccount()
        val page = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.search_recycler_view)
        // Before any search, the list shows three recommended anchors in this order.
        waitUntil { list.names(R.id.tv_name) == listOf("小鹿", "阿杰", "糖糖") }
        list.rows()[1].findViewById<View>(R.id.tv_follow).performClick()
        // Following the second anchor turns its button's text into "已关注".
        waitUntil { list.names(R.id.tv_follow)[1] == "已关注" }

        page.search("小")
        // Search results use tvNickName, which recommendation rows lack, so this holds only once
        // the results have replaced the recommendations.
        waitUntil { list.rows().firstOrNull()?.findViewById<TextView>(R.id.tvNickName) != null }
        assertEquals(listOf("小美", "小鹿", "小雨"), list.names(R.id.tvNickName))
        // the user's own row has no follow button
        assertEquals(View.GONE, list.rows()[0].findViewById<View>(R.id.rlRoot).visibility)
        list.rows()[1].findViewById<View>(R.id.tvFollow).performClick()
        waitUntil { list.names(R.id.tvFollow)[1] == "已关注" }
        // "小鹿" is the anchor of the server's first room.
        val xiaolu = server.rooms[0].anchor.uid
        // The server keeps a follow set for each user id, and after the tap it holds this anchor.
        assertTrue(xiaolu in server.follows[UserInfoManager.getUserId()]!!)

        list.rows()[1].performClick()
        val home = nextStarted()
        assertEquals(UserHomeActivity::class.java.name, home.component?.className)
        // The home page is told whose page to show through the int extra "uid".
        assertEquals(xiaolu, home.getIntExtra("uid", 0))
    }

    @Test
    fun anEmptyKeywordAsksForOneAndKeepsTheRecommendations() {
        logInFirstAccount()
        val page = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.search_recycler_view)
        waitUntil { list.names(R.id.tv_name) == listOf("小鹿", "阿杰", "糖糖") }
        page.search("")
        // The toast is checked straight after the action, with no wait.
        assertEquals("请输入搜索内容", latestToast())
        // no search goes out, so nothing replaces the recommendations
        Thread.sleep(1000)
        // After the pause, idling the main looper runs anything that was posted, so a late reply
        // would show up in the list before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("小鹿", "阿杰", "糖糖"), list.names(R.id.tv_name))
    }
}
