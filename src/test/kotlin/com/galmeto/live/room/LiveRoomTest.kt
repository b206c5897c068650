/*
 * Drives a viewer through a live room. It covers entry from the hot list, password and blacklist
 * checks, chat and group notices, the member list, mic linking, the end of a live, red envelopes
 * and dialogs closing on rotation or in the background. Before each test the same account logs in,
 * signs in to IM and loads its user info. Most tests then enter the server's first room through
 * HomeSubPageViewModel and open ViewerLiveRoomActivity with the returned models, returning only
 * after the anchor's IM group is joined. Room events are injected through ImService as group
 * messages or notices. Their effects are read from LiveRoomFragment's chat list, its views, toasts
 * and child dialogs.
 */
package com.galmeto.live.room

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.example.module_fangroup.dialog.FollowRedDialogFragment
import com.example.module_fangroup.dialog.GetRedDialogFragment
import com.galmeto.base.bean.EntenModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.PinganResultBean
import com.galmeto.base.bean.RedpacketModel
import com.galmeto.base.bean.RoomRedpackOpenResult
import com.galmeto.base.bean.ShowMagicPropInfoBean
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.login.LoginReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.live.R
import com.galmeto.live.room.FlowerField.backpack.BackpackDialog
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity
import com.galmeto.live.room.dialog.LinkMicroPhoneDialog
import com.galmeto.live.room.dialog.LuckyMagicDialog
import com.galmeto.live.room.dialog.LuckyPinganMagicDialog
import com.galmeto.live.room.dialog.RoomMemberDialog
import com.galmeto.live.room.dialog.ToLinkMacDialog
import com.galmeto.live.room.dialog.WatchLiveGetGiftDialog
import com.galmeto.live.room.maotai.dialog.WinMaotaiDialog
import com.galmeto.live.view.LiverEndDialog
import com.galmeto.module.redenvelopes.RedNewPackRoomSendDialog
import com.galmeto.module.redenvelopes.RedpackRoomOpenDialog
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.talbevia.live.activity.main.MainActivity
import com.talbevia.live.activity.main.homepage.pages.HomeSubPageViewModel
import com.talbevia.live.await
import com.talbevia.live.keptInTheBackground
import com.talbevia.live.logInToIm
import com.talbevia.live.playSounds
import com.talbevia.live.rotated
import com.talbevia.live.startServer
import com.talbevia.live.waitUntil
import com.talbevia.live.tapsAgain
import com.tencent.imsdk.TIMGroupManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.AppServer
import standin.ImService
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LiveRoomTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val server = startServer()
    /**
     * Tests use the server's first room. anchorUid is its anchor's uid as a string, used as the
     * group id in ImService calls and isJoined checks.
     */
    private val room get() = server.rooms[0]
    private val anchorUid get() = room.anchor.uid.toString()

    @Before
    fun logIn() {
        // a new app process: no tap came before (the double-tap guard is static)
        tapsAgain()
        // the room sets up the games' sounds
        playSounds()
        // Every login here uses password 12345678, and logInAs also signs in to IM.
        logInAs("13800138000")
    }

    @After
    fun stop() {
        EnvironmentConfig.onLogout(1)
        server.stop()
    }

    private fun logInAs(phone: String) {
        val login = ReposityManager.getInstance().getReposity(LoginReposity::class.java).login(phone, "12345678", "").await()
        EnvironmentConfig.onLogin(login)
        // IM is signed in before any room opens, because openRoom waits for the anchor's group to
        // be joined.
        logInToIm()
        UserInfoManager.updateUserInfo(ReposityManager.getInstance().getReposity(UserReposity::class.java).getUserInfo(login.uid).await())
    }

    /** the room list's model of [room], as the hot page has it */
    private fun listed(room: AppServer.Room): LiveModel =
        ReposityManager.getInstance().getReposity(com.galmeto.base.service.live.LiveReposity::class.java)
            .liveList(UserInfoManager.getUserId().toString(), "rm").await().first { it.host.uid == room.anchor.uid.toString() }

    /** enters [room] from the hot page's view model, as a tap on it does */
    private fun enterFromList(room: AppServer.Room): HomeSubPageViewModel {
        // enterLiveRoom answers through LiveData: entenModelLiveData on entry,
        // showSecretDialogLiveModel for a password room, blackDialogLiveData for a blacklisted
        // user.
        val vm = HomeSubPageViewModel(app)
        vm.enterLiveRoom(listed(room))
        return vm
    }

    private fun openRoom(enter: HomeSubPageViewModel.EnterRoomWrap): ViewerLiveRoomActivity {
        val intent = Intent(app, ViewerLiveRoomActivity::class.java)
            .putExtra("liveModel", enter.liveModel).putExtra("entenModel", enter.entenModel)
        val activity = Robolectric.buildActivity(ViewerLiveRoomActivity::class.java, intent).setup().get()
        // Setup alone does not mean the room is live for the viewer. The activity is returned only
        // after IM reports the host uid's group as joined.
        waitUntil { TIMGroupManager.getInstance().isJoined(enter.liveModel.host.uid) }
        return activity
    }

    private fun enteredRoom(): ViewerLiveRoomActivity {
        // a while after any earlier tap, so the double-tap guard lets this one through
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val vm = enterFromList(room)
        waitUntil { vm.entenModelLiveData.value != null }
        return openRoom(vm.entenModelLiveData.value!!)
    }

    /**
     * The room content is the LiveRoomFragment in flRoom; the cast fails if another fragment is
     * there.
     */
    private fun ViewerLiveRoomActivity.fragment() = supportFragmentManager.findFragmentById(R.id.flRoom) as LiveRoomFragment

    private fun ViewerLiveRoomActivity.chat(): List<String> {
        val list = fragment().requireView().findViewById<RecyclerView>(R.id.rvChat)
        // A 10000-high layout lets the RecyclerView create rows for the whole chat. Each row's
        // tvLine gives one line of text.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 10000)
        return (0 until list.childCount).map { (list.getChildAt(it).findViewById<TextView>(R.id.tvLine)).text.toString() }
    }

    /** the last toast's text: the app's own toasts show it in their view */
    private fun toast(): String? = ShadowToast.getLatestToast()?.let { ShadowToast.getTextOfLatestToast() ?: (it.view as? TextView)?.text?.toString() }

    private inline fun <reified T : Fragment> Fragment.shown(): T? {
        // Idling first lets pending fragment transactions commit; the last match is the newest
        // dialog.
        shadowOf(Looper.getMainLooper()).idle()
        return childFragmentManager.fragments.filterIsInstance<T>().lastOrNull()
    }

    @Test
    fun aRoomFromTheListOpensWithItsAnchorJoinsItsGroupAndSaysItCannotPlay() {
        val activity = enteredRoom()
        val view = activity.fragment().requireView()
        assertEquals(room.anchor.nickname, view.findViewById<TextView>(R.id.tvAnchorName).text.toString())
        // A visible tvPlayState is the room saying it cannot play.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.tvPlayState).visibility)
        // Entering adds the user to the server room's members.
        assertTrue(room.members.contains(UserInfoManager.getUserId()))
    }

    @Test
    fun aSecretRoomAsksForItsPasswordAndRefusesAWrongOne() {
        // With a password set, entering posts showSecretDialogLiveModel instead of an enter model.
        room.password = "2468"
        val vm = enterFromList(room)
        waitUntil { vm.showSecretDialogLiveModel.value != null }
        // The wrong password gives the room-password toast, and the right one then yields the
        // enter model.
        vm.enterRoomWithSecret(vm.showSecretDialogLiveModel.value!!, "1111")
        waitUntil { toast() != null }
        assertEquals("房间密码错误", toast())
        vm.enterRoomWithSecret(vm.showSecretDialogLiveModel.value!!, "2468")
        waitUntil { vm.entenModelLiveData.value != null }
    }

    @Test
    fun aBlacklistedUserIsShownTheProhibitDialog() {
        room.blacklist.add(UserInfoManager.getUserId())
        val vm = enterFromList(room)
        waitUntil { vm.blackDialogLiveData.value != null }
        // The blacklist dialog replaces entry, and no enter model is produced.
        assertEquals(null, vm.entenModelLiveData.value)
    }

    @Test
    fun thePushedRoomOfANewIntentIsEntered() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // A new intent carrying the listed room makes MainActivity start the viewer screen itself.
        main.newIntent(Intent().putParcelableArrayListExtra("liveModel", arrayListOf(listed(room))))
        var next: Intent? = null
        // Skips started intents until the viewer screen's intent appears, and keeps it in next.
        waitUntil { shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == ViewerLiveRoomActivity::class.java.name }?.also { next = it } != null }
        assertEquals(anchorUid, next!!.getParcelableExtra<LiveModel>("liveModel")!!.host.uid)
        // The enter model passed to the room must carry a non-empty stream url.
        assertTrue((next!!.getSerializableExtra("entenModel") as EntenModel).steamurl!!.isNotEmpty())
    }

    @Test
    fun whatMembersSayAndSendShowsInTheChat() {
        val activity = enteredRoom()
        // A text message and then a gift message from the same member; the chat must render them
        // as the two lines asserted below.
        ImService.groupMessage(anchorUid, "100099", 260, """{"userId":"100099","nickName":"路人甲","msg":"主播好美"}""")
        ImService.groupMessage(anchorUid, "100099", 257, """{"id":"5","name":"玫瑰","userName":"路人甲","giftCount":3}""")
        // At least three lines: the two injected ones plus what the room showed before. Only the
        // last two are compared.
        waitUntil { activity.chat().size >= 3 }
        assertEquals(listOf("路人甲：主播好美", "路人甲 送出 玫瑰 x3"), activity.chat().takeLast(2))
    }

    @Test
    fun aKickedUserLeavesTheRoomAndAForcedOfflineRoomCloses() {
        val me = UserInfoManager.getUserId().toString()
        val kicked = enteredRoom()
        // The kick message names the current user, so this viewer's screen finishes and shows the
        // kicked toast.
        ImService.groupMessage(anchorUid, "1", 270, """{"userId":"$me","nickName":"","msg":"踢人"}""")
        waitUntil { kicked.isFinishing }
        assertEquals(app.getString(R.string.room_kicked), toast())
        // A second entry, made after the kick; a forced-offline notice for the anchor closes it
        // and shows the notice's contents as the toast.
        val closed = enteredRoom()
        ImService.groupNotice(anchorUid, "normal_forceOffline", """{"uid":"$anchorUid","type":"1","contents":"直播间违规已关闭"}""")
        waitUntil { closed.isFinishing }
        assertEquals("直播间违规已关闭", toast())
    }

    @Test
    fun aNewMailShowsOnTheMoreControlAndItsMailboxRow() {
        val activity = enteredRoom()
        val me = UserInfoManager.getUserId()
        // A new-mail notice for this user shows a dot on the more control, and inside the more
        // dialog a dot on the mail row.
        ImService.groupNotice(anchorUid, "normal_newMail", """{"uid":$me}""")
        val view = activity.fragment().requireView()
        waitUntil { view.findViewById<View>(R.id.ivMorePot).visibility == View.VISIBLE }
        view.findViewById<View>(R.id.tvMore).performClick()
        val more = activity.fragment().shown<com.galmeto.live.room.dialog.RoomMoreDialog>()!!
        assertEquals(View.VISIBLE, more.requireView().findViewById<View>(R.id.ivMailPot).visibility)
        // Tapping the llRedPack row of the more dialog opens the red envelope send dialog.
        more.requireView().findViewById<View>(R.id.llRedPack).performClick()
        assertTrue(activity.fragment().shown<RedNewPackRoomSendDialog>() != null)
    }

    @Test
    fun theMembersComePagedFromTheServer() {
        val activity = enteredRoom()
        // Adds eleven members with phones 13900000000 to 13900000010 ("1390000%04d" with 0..10).
        // With the user already a member, the room holds twelve.
        repeat(11) { room.members.add(server.addAccount("1390000%04d".format(it), "12345678", "观众$it").uid) }
        activity.fragment().requireView().findViewById<View>(R.id.tvOnline).performClick()
        val dialog = activity.fragment().shown<RoomMemberDialog>()!!
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // The first page holds ten members.
        waitUntil { list.adapter!!.itemCount == 10 }
        // the user scrolls to the end of the list
        list.scrollToPosition(9)
        waitUntil {
            // Idles one 16 ms frame per check, so the scroll can trigger the next page and bring
            // the total to twelve.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            list.adapter!!.itemCount == 12
        }
    }

    @Test
    fun linkingTheMicWaitsForTheAnchorOrIsRefusedBelowTheLevel() {
        val activity = enteredRoom()
        activity.fragment().requireView().findViewById<View>(R.id.tvLinkMic).performClick()
        val link = activity.fragment().shown<LinkMicroPhoneDialog>()!!
        // Waits for the tvLink text to become the confirm-link label before tapping.
        waitUntil { link.requireView().findViewById<TextView>(R.id.tvLink).text == "确定连麦" }
        link.requireView().findViewById<View>(R.id.tvLink).performClick()
        activity.fragment().shown<ToLinkMacDialog>()!!.requireView().findViewById<View>(R.id.ivToLinkMac).performClick()
        waitUntil { toast() != null }
        // The first request is refused with a toast naming the server's linkMicLevel.
        assertEquals("等级达到${server.linkMicLevel}级才能连麦", toast())
        // Lowering the required level to 1 lets the second request through, and the server records
        // it in linkRequests.
        server.linkMicLevel = 1
        link.requireView().findViewById<View>(R.id.tvLink).performClick()
        activity.fragment().shown<ToLinkMacDialog>()!!.requireView().findViewById<View>(R.id.ivToLinkMac).performClick()
        waitUntil { link.requireView().findViewById<View>(R.id.linLinkWait).visibility == View.VISIBLE }
        assertTrue(UserInfoManager.getUserId() in room.linkRequests)
    }

    @Test
    fun theEndOfTheLiveOffersOtherRoomsAndGoesToThePickedOneWhichHearsItsGroup() {
        val activity = enteredRoom()
        // Ending the live shows LiverEndDialog with two recommended rooms.
        server.endLive(room.anchor.uid)
        waitUntil { activity.fragment().shown<LiverEndDialog>() != null }
        val end = activity.fragment().shown<LiverEndDialog>()!!
        val list = end.requireView().findViewById<RecyclerView>(R.id.rcvRecommendAnchor)
        waitUntil { list.adapter!!.itemCount == 2 }
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        // Clicking the first recommendation replaces the fragment in flRoom with the server's
        // second room.
        list.getChildAt(0).performClick()
        val next = server.rooms[1].anchor.uid.toString()
        waitUntil { activity.supportFragmentManager.findFragmentById(R.id.flRoom)?.arguments?.getParcelable<LiveModel>("liveModel")?.host?.uid == next }
        waitUntil { TIMGroupManager.getInstance().isJoined(next) }
        shadowOf(Looper.getMainLooper()).idle()
        // After the new group is joined and the looper is idle, the old group must no longer be
        // joined.
        assertFalse(TIMGroupManager.getInstance().isJoined(anchorUid))
        ImService.groupMessage(next, "100077", 260, """{"userId":"100077","nickName":"路人丙","msg":"新房间你好"}""")
        waitUntil { activity.chat().lastOrNull() == "路人丙：新房间你好" }
        // The message must appear exactly once after the switch of rooms.
        assertEquals(1, activity.chat().count { it == "路人丙：新房间你好" })
        // A kick in the new room still finishes the activity.
        ImService.groupMessage(next, "1", 270, """{"userId":"${UserInfoManager.getUserId()}","nickName":"","msg":"踢人"}""")
        waitUntil { activity.isFinishing }
        assertEquals(app.getString(R.string.room_kicked), toast())
    }

    @Test
    fun aRedEnvelopeIsCheckedBeforeItIsSentAndThenShowsInTheRoom() {
        val activity = enteredRoom()
        // On success the listener dismisses the send dialog.
        val send = RedNewPackRoomSendDialog.newInstance(anchorUid, room.anchor.nickname) { d, _ -> d.dismiss() }
        send.show(activity.fragment().childFragmentManager, "send")
        shadowOf(Looper.getMainLooper()).idle()
        val view = send.requireView()
        fun sendWith(count: String, money: String): String? {
            view.findViewById<EditText>(R.id.edRedNum).setText(count)
            view.findViewById<EditText>(R.id.edRedNumMoney).setText(money)
            // Two seconds pass before each click, as enteredRoom idles before entering, so an
            // earlier tap does not block this one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            view.findViewById<View>(R.id.imgBtnSend).performClick()
            return toast()
        }
        // Each bad pair trips one rule: under 5 envelopes, under 1000 coins, over ten million,
        // more than the balance, and 1500 over 20 giving 75 each, below 100. The valid 5000 then
        // leaves 20000 − 5000 = 15000.
        assertEquals("红包个数最少5个", sendWith("4", "5000"))
        assertEquals("红包金额最少1000", sendWith("5", "999"))
        assertEquals("红包金额不超过1千万~", sendWith("5", "10000001"))
        assertEquals("金币不足，请先充值！", sendWith("5", "30000"))
        assertEquals("单个红包金额不能少于100", sendWith("20", "1500"))
        sendWith("5", "5000")
        val redPack = { activity.fragment().view?.findViewById<TextView>(R.id.tvRedPack) }
        waitUntil { redPack()?.visibility == View.VISIBLE }
        assertEquals("15000", ReposityManager.getInstance().getReposity(UserReposity::class.java).getUserInfo(UserInfoManager.getUserId()).await().coin)
    }

    @Test
    fun aRedEnvelopeOpensOnceWithCoinsAndTooLateOnceAllAreTaken() {
        val activity = enteredRoom()
        val sender = server.addAccount("13900000201", "12345678", "土豪").apply { coin = 10000 }
        val pack = AppServer.RedPack("pack1", sender, 1000, 1, 0)
        // The envelope is registered in the server room before its notice arrives, so the open
        // finds it. The first open shows 1000 and the repeat shows it taken.
        room.redPacks[pack.id] = pack
        ImService.groupNotice(anchorUid, "normal_redpacket", """{"type":"0","nickname":"土豪","redpacket_id":"pack1"}""")
        val redPack = { activity.fragment().view?.findViewById<TextView>(R.id.tvRedPack) }
        waitUntil { redPack()?.visibility == View.VISIBLE }
        redPack()!!.performClick()
        waitUntil { activity.fragment().shown<RedpackRoomOpenDialog>() != null }
        val won = activity.fragment().shown<RedpackRoomOpenDialog>()!!
        assertEquals("1000", won.requireView().findViewById<TextView>(R.id.moneyTv).text.toString())
        won.dismiss()
        // The same notice again brings the button back for a second open.
        ImService.groupNotice(anchorUid, "normal_redpacket", """{"type":"0","nickname":"土豪","redpacket_id":"pack1"}""")
        waitUntil { redPack()?.visibility == View.VISIBLE }
        redPack()!!.performClick()
        // Waits for a dialog other than the dismissed one, which may still be in the fragment
        // list.
        waitUntil { activity.fragment().shown<RedpackRoomOpenDialog>()?.let { it !== won } == true }
        val late = activity.fragment().shown<RedpackRoomOpenDialog>()!!
        assertEquals("红包已被抢完\n下次努力吧", late.requireView().findViewById<TextView>(R.id.desTv).text.toString())
    }

    @Test
    fun aFollowRedEnvelopeFollowsTheAnchorBeforeItOpens() {
        val activity = enteredRoom()
        val sender = server.addAccount("13900000202", "12345678", "土豪")
        // This envelope first shows FollowRedDialogFragment. Opening it must follow the anchor on
        // the server before GetRedDialogFragment appears.
        room.redPacks["pack2"] = AppServer.RedPack("pack2", sender, 1000, 5, 2)
        ImService.groupNotice(anchorUid, "normal_redpacket", """{"type":"2","nickname":"土豪","redpacket_id":"pack2"}""")
        val redPack = { activity.fragment().view?.findViewById<TextView>(R.id.tvRedPack) }
        waitUntil { redPack()?.visibility == View.VISIBLE }
        redPack()!!.performClick()
        val follow = activity.fragment().shown<com.example.module_fangroup.dialog.FollowRedDialogFragment>()!!
        follow.requireView().findViewById<View>(R.id.imgOpen).performClick()
        waitUntil { activity.fragment().shown<com.example.module_fangroup.dialog.GetRedDialogFragment>() != null }
        assertTrue(room.anchor.uid in server.follows[UserInfoManager.getUserId()].orEmpty())
        assertEquals("恭喜您获得", activity.fragment().shown<com.example.module_fangroup.dialog.GetRedDialogFragment>()!!
            .requireView().findViewById<TextView>(R.id.tvTitle).text.toString())
    }

    @Test
    fun theRoomsDialogsMadeWithValuesCloseWhenTheScreenRotates() {
        // Each dialog is built with constructor values. assertNull on rotated checks, one by one,
        // that none comes back after a rotation, and the class name labels a failure.
        for (dialog in listOf(GetRedDialogFragment(101, RoomRedpackOpenResult(), 2), FollowRedDialogFragment(RedpacketModel()),
            LinkMicroPhoneDialog("", anchorUid), BackpackDialog(anchorUid), WinMaotaiDialog(anchorUid), WatchLiveGetGiftDialog(2)))
            assertNull(dialog.javaClass.simpleName, rotated(dialog))
    }

    @Test
    fun theRoomsTimedDialogsCloseInTheBackground() {
        // Neither timed dialog may be kept while the app is in the background.
        assertFalse(keptInTheBackground(LuckyMagicDialog.newInstance(ShowMagicPropInfoBean()), 6))
        assertFalse(keptInTheBackground(LuckyPinganMagicDialog.newInstance(PinganResultBean()), 6))
    }
}

