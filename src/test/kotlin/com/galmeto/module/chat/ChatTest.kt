/*
 * Exercises the chat screens under Robolectric. Each test has the first account logged into the
 * app and the IM SDK, opens a chat activity with an Intent, drives its views, and checks the SDK's
 * record of sent messages, the server's state and the toasts. Before each test the IM login is
 * awaited, sentMessages is cleared and the guild standing is reset to null. A test that needs
 * guild membership therefore joins on the server and reloads its standing with loadGuildStanding.
 * Every activity started through open is kept in opened, so that stop can take each one down
 * before the IM logout, the app logout and the server stop.
 */
package com.galmeto.module.chat

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.galmeto.module.chat.conv.ConversationListActivity
import com.galmeto.module.chat.conv.ConversationListAdapter
import com.galmeto.module.chat.office.OfficialMessageAdapter
import com.galmeto.module.chat.office.OfficialNoticeActivity
import com.galmeto.module.redenvelopes.SendRedEnvelopesActivity
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.moment.dynamic.MomentMsgActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.talbevia.live.R
import com.talbevia.live.await
import com.talbevia.live.latestToast
import com.talbevia.live.logInFirstAccount
import com.talbevia.live.logInToIm
import com.talbevia.live.rows
import com.talbevia.live.startServer
import com.talbevia.live.touch
import com.talbevia.live.waitUntil
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMTextElem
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import standin.ImService
import standin.OfficialNotice
import standin.banInGuild
import standin.joinGuild
import standin.unbanInGuild

/** The chats: conversations, one-to-one, the guild group, a fan group, the official notices. */
@RunWith(RobolectricTestRunner::class)
class ChatTest {
    /**
     * JUnit 4 makes a new instance for each test, so each test starts its own server.
     */
    private val server = startServer()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The anchor of the server's first room; its uid is the peer of the one-to-one chats.
     */
    private val xiaolu get() = server.rooms[0].anchor
    private val opened = ArrayList<ActivityController<out Activity>>()

    /**
     * Builds the activity, records its controller for stop, runs the controller's setup so the
     * activity is resumed and visible, and returns it.
     */
    private fun <A : Activity> open(cls: Class<A>, intent: Intent = Intent(app, cls)): A =
        Robolectric.buildActivity(cls, intent).also { opened.add(it) }.setup().get()

    @Before
    fun logIn() {
        logInFirstAccount()
        logInToIm()
        // The clear waits until the IM login has finished, so sentMessages holds only what the
        // test itself sends.
        waitUntil { TIMManager.getInstance().loginUser.isNotEmpty() }
        TIMManager.getInstance().sentMessages.clear()
        // Clearing the guild standing keeps one test's membership from carrying into the next;
        // tests load it again through loadGuildStanding.
        GuildInfoManager.updateOrganizeUserType(null)
    }

    @After
    fun stop() {
        opened.forEach { it.pause().stop().destroy() }
        // Both callbacks ignore their outcome, and the logout is not waited for.
        TIMManager.getInstance().logout(object : TIMCallBack {
            override fun onError(code: Int, desc: String?) {}
            override fun onSuccess() {}
        })
        EnvironmentConfig.onLogout(1)
        server.stop()
    }

    /**
     * Fetches the signed-in user's organise type from the server and stores it. It has to follow
     * any server.joinGuild so the app sees the new standing.
     */
    private fun loadGuildStanding() = GuildInfoManager.updateOrganizeUserType(
        ReposityManager.getInstance().getReposity(UserReposity::class.java).getOrganizeUserType(UserInfoManager.userId).await())

    /**
     * Defaults to a one-to-one chat. The conv_type and conv_peer extras pick the conversation, for
     * example guild_1 with Group and GroupChatActivity for the guild group.
     */
    private fun chatWith(peer: String, type: TIMConversationType = TIMConversationType.C2C, cls: Class<out Activity> = PrivateChatActivity::class.java) =
        open(cls, Intent(app, cls).putExtra("conv_type", type).putExtra("conv_peer", peer))

    /**
     * The content text of each message row, in list order.
     */
    private fun Activity.texts() = findViewById<RecyclerView>(R.id.messageRv).rows().map { it.findViewById<TextView>(R.id.tvContent).text.toString() }

    private fun Activity.send(text: String) {
        findViewById<EditText>(R.id.etInput).setText(text)
        findViewById<View>(R.id.btnSend).performClick()
    }

    /**
     * Only messages whose first element is a text element count, so custom elements such as the
     * guild invite are left out by mapNotNull.
     */
    private fun sentTexts() = TIMManager.getInstance().sentMessages.mapNotNull { (it.getElement(0) as? TIMTextElem)?.text }

    @Test
    fun conversationsListUnreadOpenPinAndReadAll() {
        ImService.c2cText("${xiaolu.uid}", "今晚来看我直播吗？")
        val list = open(ConversationListActivity::class.java)
        // After one incoming message from the anchor, the wait expects two rows, and the anchor's
        // conversation is the second row, at index 1.
        waitUntil { list.findViewById<RecyclerView>(R.id.msgRv).rows().size == 2 && list.findViewById<TextView>(R.id.tvName)?.text.toString() == "小鹿" }
        val row = list.findViewById<RecyclerView>(R.id.msgRv).rows()[1]
        assertEquals("今晚来看我直播吗？", row.findViewById<TextView>(R.id.tvMessage).text.toString())
        assertEquals("1", row.findViewById<TextView>(R.id.tvUnread).text.toString())
        // The notice header shows 3 unread and the latest notice's text, the same three notices
        // the official page lists.
        waitUntil { list.findViewById<TextView>(R.id.noticeUnreadCountTv).text.toString() == "3" }
        assertEquals("你的动态有新互动", list.findViewById<TextView>(R.id.noticeContentTv).text.toString())

        row.findViewById<View>(R.id.tvName).touch()
        // A tap on the row starts a chat whose conv_peer is the anchor's uid.
        val opened = shadowOf(list).nextStartedActivity
        assertEquals("${xiaolu.uid}", opened.getStringExtra("conv_peer"))

        row.findViewById<View>(R.id.tvName).touch(long = true)
        val pop = shadowOf(app).latestPopupWindow.contentView
        assertEquals("置顶", pop.findViewById<TextView>(R.id.tvTop).text.toString())
        pop.findViewById<View>(R.id.tvTop).performClick()
        // Pinning stores the peer in SessionHelper's top conversations and shows the pin mark on
        // the row.
        assertTrue("${xiaolu.uid}" in SessionHelper.instance.topConversations)
        assertTrue(list.findViewById<RecyclerView>(R.id.msgRv).rows()[1].findViewById<View>(R.id.tvTop).isShown)

        // Read all toasts first; idling the main looper then lets the row rebind without its
        // unread badge, and the global unread count is 0.
        list.findViewById<View>(R.id.tvClear).performClick()
        waitUntil { latestToast() == "消息全部已读" }
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(list.findViewById<RecyclerView>(R.id.msgRv).rows()[1].findViewById<View>(R.id.tvUnread).isShown)
        assertEquals(0, UnreadMsgHelper.getInstance().unreadCount)

        // After delete from the long-press menu, both the adapter's data and the SDK's
        // conversation list are empty.
        list.findViewById<RecyclerView>(R.id.msgRv).rows()[1].findViewById<View>(R.id.tvName).touch(long = true)
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.tvDelete).performClick()
        assertTrue((list.findViewById<RecyclerView>(R.id.msgRv).adapter as ConversationListAdapter).data.isEmpty())
        assertTrue(com.tencent.imsdk.ext.message.TIMManagerExt.getInstance().conversationList.isEmpty())
        list.findViewById<View>(R.id.serverView).performClick()
        // The service entry only toasts the closed message.
        assertEquals(app.getString(R.string.customer_service_closed), latestToast())
    }

    @Test
    fun aGuildPresidentSeesTheGuildGroupAndApplicationsInTheHeader() {
        // joinGuild with type 3, then a reload, puts the guild's name and the latest application
        // into the header, and a click on it starts GroupChatActivity on guild_1.
        server.joinGuild(UserInfoManager.userId, 1, type = 3)
        loadGuildStanding()
        val list = open(ConversationListActivity::class.java)
        waitUntil { list.findViewById<TextView>(R.id.guildMsgNameTv).text.toString() == "星光公会" }
        waitUntil { list.findViewById<TextView>(R.id.guildApplyContentTv).text.toString() == "小雨" }
        list.findViewById<View>(R.id.guildMsgView).performClick()
        val group = shadowOf(list).nextStartedActivity
        assertEquals(GroupChatActivity::class.java.name, group.component?.className)
        assertEquals("guild_1", group.getStringExtra("conv_peer"))
    }

    @Test
    fun privateChatSendsReceivesRefusesAnEmptyTextAndReports() {
        val chat = chatWith("${xiaolu.uid}") as PrivateChatActivity
        waitUntil { chat.title == "小鹿" }
        chat.send("好呀，几点开始？")
        // A text of only two spaces is refused with a toast and not sent, so sentTexts holds only
        // the first message.
        chat.send("  ")
        assertEquals("消息不能为空", latestToast())
        ImService.c2cText("${xiaolu.uid}", "晚上八点")
        waitUntil { chat.texts() == listOf("好呀，几点开始？", "晚上八点") }
        assertEquals(listOf("好呀，几点开始？"), sentTexts())
        // read while it shows
        assertEquals(0L, com.tencent.imsdk.ext.message.TIMConversationExt(TIMManager.getInstance().getConversation(TIMConversationType.C2C, "${xiaolu.uid}")).unreadMessageNum)
        // The detail menu item opens an ItemListDialog of report reasons. Idling the looper lets
        // the fragment commit before it is looked up, and single requires exactly one such dialog.
        chat.onMenuItemClick(RoboMenuItem(R.id.chatDetail))
        shadowOf(Looper.getMainLooper()).idle()
        val reasons = chat.supportFragmentManager.fragments
            .filterIsInstance<com.galmeto.base.dialog.ItemListDialog>().single()
        // Clicking the first reason files a report, which ends in the success toast.
        reasons.requireView().findViewById<android.view.ViewGroup>(R.id.llItems).getChildAt(0).performClick()
        waitUntil { latestToast() == "举报成功" }
    }

    @Test
    fun aFailedSendIsMarked() {
        val chat = chatWith("${xiaolu.uid}")
        // Logging out of IM after the chat has opened makes the send fail. The toast carries the
        // SDK's error text, and the first row shows the failed mark.
        TIMManager.getInstance().logout(object : TIMCallBack {
            override fun onError(code: Int, desc: String?) {}
            override fun onSuccess() {}
        })
        chat.send("在吗")
        waitUntil { latestToast() == "发送失败：not logged in" }
        assertTrue(chat.findViewById<RecyclerView>(R.id.messageRv).rows()[0].findViewById<View>(R.id.tvFailed).isShown)
    }

    /**
     * Finds the child of the more panel whose text equals name; every child is cast to TextView,
     * so a child of another type throws ClassCastException.
     */
    private fun Activity.action(name: String) = findViewById<android.view.ViewGroup>(R.id.llActions).let { panel ->
        (0 until panel.childCount).map { panel.getChildAt(it) as TextView }.first { it.text == name }
    }

    @Test
    fun onlyAGuildMemberInvitesAFriendIntoTheGuild() {
        loadGuildStanding()
        // With the standing reset in logIn, the more button is hidden for someone outside a guild.
        assertFalse(chatWith("${xiaolu.uid}").findViewById<View>(R.id.ivMore).isShown)

        server.joinGuild(UserInfoManager.userId, 1)
        loadGuildStanding()
        val chat = chatWith("${xiaolu.uid}")
        chat.findViewById<View>(R.id.ivMore).performClick()
        chat.action("邀请入会").performClick()
        // The invite appears in the chat as text but goes out as a custom element, not as a text
        // message.
        waitUntil { chat.texts() == listOf("邀请你加入公会「星光公会」") }
        waitUntil { TIMManager.getInstance().sentMessages.any { it.getElement(0) is TIMCustomElem } }
    }

    @Test
    fun guildGroupChatBansUnbansAndSendsARedEnvelope() {
        server.joinGuild(UserInfoManager.userId, 1)
        loadGuildStanding()
        val chat = chatWith("guild_1", TIMConversationType.Group, GroupChatActivity::class.java)
        waitUntil { chat.title == "星光公会" }
        chat.send("大家好")
        waitUntil { sentTexts() == listOf("大家好") }

        // A 600-second ban shows as about 10 minutes and hides the input; unbanning on the server
        // brings the input back while the chat stays open.
        server.banInGuild(UserInfoManager.userId, 600)
        waitUntil { chat.findViewById<TextView>(R.id.tvNotInput).isShown }
        assertEquals("禁言中，约10分钟后解禁", chat.findViewById<TextView>(R.id.tvNotInput).text.toString())
        assertFalse(chat.findViewById<View>(R.id.etInput).isShown)
        server.unbanInGuild(UserInfoManager.userId)
        waitUntil { chat.findViewById<View>(R.id.etInput).isShown }

        chat.findViewById<View>(R.id.ivMore).performClick()
        chat.action("红包").performClick()
        // The red envelope action starts an activity for a result. The test opens that activity
        // itself with the same intent and hands its result back through receiveResult.
        val asked = shadowOf(chat).nextStartedActivityForResult
        val send = open(SendRedEnvelopesActivity::class.java, asked.intent)
        assertEquals("公会共3人", send.findViewById<TextView>(R.id.tvDes2).text.toString())
        assertEquals("恭喜发财，大吉大利", send.findViewById<EditText>(R.id.etMarkWord).text.toString())
        send.findViewById<EditText>(R.id.etNum).setText("5")
        send.findViewById<EditText>(R.id.etMoney).setText("1000")
        send.findViewById<View>(R.id.btnSend).performClick()
        waitUntil { send.isFinishing }
        shadowOf(chat).receiveResult(asked.intent, shadowOf(send).resultCode, shadowOf(send).resultIntent)
        waitUntil { chat.texts().lastOrNull() == "[红包] 恭喜发财，大吉大利" }
        // Sending 1000 in 5 packets leaves the account at 19000 coins on the server.
        assertEquals(19000L, server.accountOf(UserInfoManager.userId).coin)
    }

    @Test
    fun aMutedMemberCannotSpeakWhenTheGroupOpens() {
        server.joinGuild(UserInfoManager.userId, 1)
        loadGuildStanding()
        // The ban is set before the group opens, so the muted state is shown as soon as the chat
        // loads; 90 seconds rounds up to about 2 minutes, as 600 above gives 10.
        server.banInGuild(UserInfoManager.userId, 90)
        val chat = chatWith("guild_1", TIMConversationType.Group, GroupChatActivity::class.java)
        waitUntil { chat.findViewById<TextView>(R.id.tvNotInput).isShown }
        assertEquals("禁言中，约2分钟后解禁", chat.findViewById<TextView>(R.id.tvNotInput).text.toString())
    }

    @Test
    fun fanGroupChatJoinsShowsItsStateAndSends() {
        val intent = Intent(app, GroupFanChatActivity::class.java)
            .putExtra("auid", "${xiaolu.uid}").putExtra("conv_peer", "fan_${xiaolu.uid}").putExtra("auidname", "小鹿")
        val chat = open(GroupFanChatActivity::class.java, intent)
        // The wait ends when the online count shows one person online.
        waitUntil { chat.findViewById<TextView>(R.id.tv_online).text.toString() == "（在线1人）" }
        assertEquals("小鹿", chat.findViewById<TextView>(R.id.tv_chatname).text.toString())
        assertFalse(chat.findViewById<View>(R.id.img_manager).isShown)
        val input = chat.findViewById<EditText>(R.id.tv_send)
        input.setText("主播好")
        // Sending goes through the keyboard's send action on the input, not a button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND)
        waitUntil { sentTexts() == listOf("主播好") }
        assertEquals(listOf("主播好"), chat.texts())

        // Muting is set on the server before a second activity opens, so its input loads with the
        // muted text and cannot take focus.
        server.fanMuted[xiaolu.uid] = mutableSetOf(UserInfoManager.userId)
        val muted = open(GroupFanChatActivity::class.java, intent)
        waitUntil { muted.findViewById<EditText>(R.id.tv_send).text.toString() == "您已被禁言" }
        assertFalse(muted.findViewById<EditText>(R.id.tv_send).isFocusable)
    }

    @Test
    fun officialNoticesAreReadAndOpenTheirLinks() {
        val page = open(OfficialNoticeActivity::class.java)
        val list = page.findViewById<RecyclerView>(R.id.officialRv)
        waitUntil { list.rows().size == 3 }
        assertEquals(listOf("欢迎来到直播间", "平台公约更新", "你的动态有新互动"), list.rows().map { it.findViewById<TextView>(R.id.tvTitle).text.toString() })
        // Opening the page reports all 3 notices as read to the server.
        waitUntil { server.noticesRead[UserInfoManager.userId] == 3 }
        // The third notice opens MomentMsgActivity and the second opens the common web page.
        list.rows()[2].findViewById<View>(R.id.contentView).touch()
        assertEquals(MomentMsgActivity::class.java.name, shadowOf(page).nextStartedActivity.component?.className)
        list.rows()[1].findViewById<View>(R.id.contentView).touch()
        assertEquals(web.CommonWebActivity::class.java.name, shadowOf(page).nextStartedActivity.component?.className)
    }

    @Test
    fun aPullBringsTheOlderNoticesAboveTheShownOnesAndBackLeavesALinksPage() {
        (4..13).forEach { server.officialNotices.add(OfficialNotice(it, "公告$it", "", server.clock() - (14 - it) * 1000L)) }
        val page = open(OfficialNoticeActivity::class.java)
        val notices = page.findViewById<RecyclerView>(R.id.officialRv).adapter as OfficialMessageAdapter
        waitUntil { notices.data.size == 10 }
        page.findViewById<SmartRefreshLayout>(R.id.refreshLayout).l()
        // The three notices left off the first page come in above the shown ones, giving 13 in the
        // asserted order.
        waitUntil { notices.data.size == 13 }
        assertEquals(listOf("欢迎来到直播间", "平台公约更新", "你的动态有新互动") + (4..13).map { "公告$it" }, notices.data.map { it.title })

        // A web page is opened directly on one of the server's static files, and a back key down
        // then up finishes it.
        val link = open(web.CommonWebActivity::class.java, Intent(app, web.CommonWebActivity::class.java)
            .putExtra("web_url_model", WebTransportModel().apply { url = server.url + "static/rules.html" }))
        link.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        link.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertTrue(link.isFinishing)
    }
}
