/*
 * Checks the egg-smash friend chat screen. It is opened the way DialogSmashHost opens it, with the
 * friend's name and id as extras, and runs against a server started for each test. The first test
 * sends an empty message and then a real one, and reports the friend through the menu's reason
 * dialog. The second test hands each egg dialog, built with constructor values, to `rotated` and
 * expects null back.
 */
package com.galmeto.module_fakechat

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.bean.FriendGZModel
import com.galmeto.base.dialog.ItemListDialog
import com.galmeto.base.env.EnvironmentConfig
import com.talbevia.live.R
import com.talbevia.live.dialog.DialogSmashEgg
import com.talbevia.live.dialog.DialogSmashHost
import com.talbevia.live.logInFirstAccount
import com.talbevia.live.rotated
import com.talbevia.live.rows
import com.talbevia.live.latestToast
import com.talbevia.live.startServer
import com.talbevia.live.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

/** The egg-smash friend chat, as DialogSmashHost opens it with the friend's name and id. */
@RunWith(RobolectricTestRunner::class)
class GCChatTest {
    /**
     * A new server for each test, since JUnit 4 creates a new instance per test method.
     */
    private val server = startServer()

    @After
    fun stop() {
        EnvironmentConfig.onLogout(1)
        server.stop()
    }

    @Test
    fun messagesStayOnTheScreenAnEmptyOneIsRefusedAndTheFriendIsReported() {
        logInFirstAccount()
        val friend = server.rooms[0].anchor
        val intent = Intent(RuntimeEnvironment.getApplication(), GCChatActivity::class.java)
            .putExtra("name", friend.nickname).putExtra("peer", "${friend.uid}")
        val chat = Robolectric.buildActivity(GCChatActivity::class.java, intent).setup().get()
        // The activity title is the name extra.
        assertEquals("小鹿", chat.title)
        chat.findViewById<View>(R.id.llSend).performClick()
        // An empty input is refused with a toast before anything is sent.
        assertEquals("消息不能为空", latestToast())
        chat.findViewById<EditText>(R.id.etInput).setText("你好呀")
        chat.findViewById<View>(R.id.llSend).performClick()
        val list = chat.findViewById<RecyclerView>(R.id.rv_gc_chat)
        // The message sent appears in row 1 and not row 0, and its text is unchanged.
        assertEquals("你好呀", list.rows()[1].findViewById<TextView>(R.id.tv_chat_content).text.toString())
        // Sending clears the input.
        assertEquals("", chat.findViewById<EditText>(R.id.etInput).text.toString())
        // onMenuItemClick is called directly with a RoboMenuItem, so no inflated menu is needed.
        chat.onMenuItemClick(RoboMenuItem(R.id.chatDetail))
        // Idling the main looper finishes the fragment transaction that shows ItemListDialog, so
        // the lookup below finds it.
        shadowOf(Looper.getMainLooper()).idle()
        val reasons = chat.supportFragmentManager.fragments.filterIsInstance<ItemListDialog>().single()
        // Taps the second reason in the dialog's item list.
        reasons.requireView().findViewById<android.view.ViewGroup>(R.id.llItems).getChildAt(1).performClick()
        waitUntil { latestToast() == "举报成功" }
    }

    @Test
    fun theEggDialogsMadeWithValuesCloseWhenTheScreenRotates() {
        logInFirstAccount()
        // FriendGZModel's id is a string, set together with the nickname in apply.
        assertNull(rotated(DialogSmashHost(FriendGZModel().apply { id = "100002"; nickname = "friend" })))
        assertNull(rotated(DialogSmashEgg(3)))
    }
}
