/*
 * Drives the live room's activity dialogs end to end under Robolectric against a local test
 * server. Each test enters the anchor's room, taps a control, waits for the dialog that follows
 * and checks both the screen and the account the server keeps. logIn signs the fixed phone account
 * in before each test, and stop tears down every room controller that enterRoom collected before
 * logging out and stopping the server. State is shared through the server's account (coin, points,
 * backpack, propsUsed, guideLeft, fanOf) and through static ConstantCacha switches, which some
 * tests set first and which the new-account tests put back to 0 at the end.
 */
package com.galmeto.live.room

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.example.module_fangroup.dialog.FanRankingDialog
import com.example.module_fangroup.dialog.RealLoveDialog
import com.example.module_fangroup.dialog.SureOutGroupDialog
import com.example.module_fangroup.dialog.ToastDialog
import com.galmeto.base.bean.PackPropBean
import com.galmeto.base.bean.SelectMagicBoxBean
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.login.LoginReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.lib_giftview.dialog.FanRemindDialog
import com.galmeto.lib_giftview.dialog.MagicBoxAwardDialog
import com.galmeto.lib_giftview.dialog.MagicNoEnoughTipDialog
import com.galmeto.lib_giftview.dialog.SelectMagicBoxDialog
import com.galmeto.live.R
import com.galmeto.live.room.FlowerField.backpack.BackpackDialog
import com.galmeto.live.room.FlowerField.backpack.FlowerOpenMagicBoxDialog
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity
import com.galmeto.live.room.dialog.DailyTaskNewDialog
import com.galmeto.live.room.dialog.InviteStarCardDialog
import com.galmeto.live.room.dialog.LuckyPinganMagicDialog
import com.galmeto.live.room.dialog.PinganDialogFragment
import com.galmeto.live.room.dialog.PinganAniDialogFragment
import com.galmeto.live.room.dialog.PublishRaceDialog
import com.galmeto.live.room.dialog.RaceStartDialog
import com.galmeto.live.room.dialog.RookieGuidanceDialog
import com.galmeto.live.room.dialog.SendTopVm
import com.galmeto.live.room.dialog.TaskRewardNewDialogFragment
import com.galmeto.live.room.dialog.WatchLiveGetGiftDialog
import com.galmeto.live.room.dialog.WxBindWxDialog
import com.galmeto.live.room.dialog.YiyuanDialog
import com.galmeto.live.room.maotai.dialog.WinMaotaiDialog
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.biz.login.LoginViewModel
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.talbevia.live.await
import com.talbevia.live.enterRoom
import com.talbevia.live.keptInTheBackground
import com.talbevia.live.rotated
import com.talbevia.live.shown
import com.talbevia.live.tap
import com.talbevia.live.tapsAgain
import com.talbevia.live.text
import com.talbevia.live.installWeChat
import com.talbevia.live.runWeChat
import com.talbevia.live.logInToIm
import com.talbevia.live.startServer
import com.talbevia.live.waitUntil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.ImService
import web.WebDialogFragment
import java.time.Duration

/** The room's activities (tasks, race, backpack and boxes, guides, star card, Moutai, fan group, ...). */
@RunWith(RobolectricTestRunner::class)
class RoomActivitiesTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * JUnit 4 builds a new instance of the class for each test method, so each test gets its own
     * server, and stop() shuts it down.
     */
    private val server = startServer()
    /**
     * The first room the server holds; every test that enters a room goes by its anchor.
     */
    private val room get() = server.rooms[0]
    private val anchorUid get() = room.anchor.uid.toString()
    /**
     * A getter, so it looks the account up again on each read and follows whichever account is
     * signed in at that moment, including the new account that a test signs in through signIn.
     */
    private val me get() = server.accountOf(UserInfoManager.getUserId())
    /**
     * Holds the controllers of the rooms that enterRoom opens, so that stop() can pause, stop and
     * destroy each one.
     */
    private val rooms = ArrayList<org.robolectric.android.controller.ActivityController<ViewerLiveRoomActivity>>()

    @Before
    fun logIn() {
        tapsAgain()
        // The fixed test account signs in before each test, and the awaited login result is passed
        // on to signIn.
        val login = ReposityManager.getInstance().getReposity(LoginReposity::class.java).login("13800138000", "12345678", "").await()
        signIn(login)
    }

    @After
    fun stop() {
        // the room closes, as leaving it does (its EventBus subscription goes with it)
        rooms.forEach { it.pause().stop().destroy() }
        EnvironmentConfig.onLogout(1)
        server.stop()
    }

    /**
     * Order matters: the environment takes the login first, then the IM login runs, then the
     * profile is fetched for login.uid and stored in UserInfoManager, whose getUserId is what me
     * reads.
     */
    private fun signIn(login: com.galmeto.base.bean.LoginModel) {
        EnvironmentConfig.onLogin(login)
        logInToIm()
        UserInfoManager.updateUserInfo(ReposityManager.getInstance().getReposity(UserReposity::class.java).getUserInfo(login.uid).await())
    }

    private fun enteredRoom() = enterRoom(anchorUid, rooms)

    /**
     * Returns null when no toast has been shown; otherwise it returns the text the shadow
     * recorded, or, for a toast built on a custom view, that view's text when it is a TextView.
     */
    private fun toast(): String? = ShadowToast.getLatestToast()?.let { ShadowToast.getTextOfLatestToast() ?: (it.view as? TextView)?.text?.toString() }

    /** the texts of [list]'s rows, by the view [id] in each */
    private fun Fragment.rows(list: Int, id: Int): List<String> {
        // A RecyclerView has no children before a layout pass. The list is therefore measured and
        // laid out in a 1000 by 10000 px frame so its rows bind, and only the rows laid out in
        // that frame are read.
        val rv = requireView().findViewById<RecyclerView>(list)
        rv.measure(0, 0)
        rv.layout(0, 0, 1000, 10000)
        return (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(id).text.toString() }
    }

    /**
     * Lays out the same way as rows, then clicks the first row whose TextView with that id matches
     * the text exactly; first throws NoSuchElementException when no row matches, which fails the
     * test.
     */
    private fun RecyclerView.tapRow(text: String, id: Int) {
        measure(0, 0)
        layout(0, 0, 1000, 10000)
        (0 until childCount).map { getChildAt(it) }.first { it.findViewById<TextView>(id).text.toString() == text }.performClick()
    }

    /** the task centre's page of daily tasks */
    private fun DailyTaskNewDialog.daily(): com.galmeto.live.room.fragment.DaliyTaskFragment {
        // Looks for the child page whose dailytask_type argument is 1 and whose view already
        // exists, because rows calls requireView on it; the wait's condition is page != null.
        var page: com.galmeto.live.room.fragment.DaliyTaskFragment? = null
        waitUntil {
            page = childFragmentManager.fragments.filterIsInstance<com.galmeto.live.room.fragment.DaliyTaskFragment>().firstOrNull { it.requireArguments().getInt("dailytask_type") == 1 && it.view != null }
            page != null
        }
        return page!!
    }

    @Test
    fun theTaskCentreListsTheTasksSendsAnActionToTheRoomAndPaysAClaim() {
        val room = enteredRoom()
        room.tap(R.id.tvTask)
        val tasks = room.await<DailyTaskNewDialog>()
        val daily = tasks.daily()
        // The rows fill in after the task data loads, so the wait ends only once at least one
        // title is bound, and both titles are then checked in order.
        waitUntil { daily.rows(R.id.recyTasks, R.id.tvTittle).isNotEmpty() }
        assertEquals(listOf("使用1次背包道具", "送出1个礼物"), daily.rows(R.id.recyTasks, R.id.tvTittle))
        // "to do" on the prop task: the task centre closes and the room opens the backpack
        daily.requireView().findViewById<RecyclerView>(R.id.recyTasks).getChildAt(0).findViewById<View>(R.id.btnStatus).performClick()
        room.await<BackpackDialog>()
        // a claim before the task is done is refused by the server
        me.propsUsed = 1
        room.tap(R.id.tvTask)
        val again = room.await<DailyTaskNewDialog>().daily()
        // With one prop use recorded on the server, the first task's button turns to the claim
        // label, and tapping it opens the reward dialog as a child of the daily page.
        waitUntil { again.rows(R.id.recyTasks, R.id.btnStatus).firstOrNull() == "领取" }
        again.requireView().findViewById<RecyclerView>(R.id.recyTasks).getChildAt(0).findViewById<View>(R.id.btnStatus).performClick()
        val reward = again.await<TaskRewardNewDialogFragment>()
        // A claim pays 10 points, and the dialog's text and the account's points on the server
        // both show it.
        assertEquals("积分+10", reward.text(R.id.tv_task_award_jifen))
        assertEquals(10, me.points)
    }

    @Test
    fun anUnfinishedTaskCannotBeClaimed() {
        // The view model is used directly, with no room. finishTask on the first daily task, while
        // nothing is done, ends in the server's refusal as a toast and leaves taskBeanData null.
        val vm = com.galmeto.live.room.viewModel.DailyTasksNewViewModel(app)
        waitUntil { vm.taskData.value != null }
        vm.finishTask(vm.taskData.value!!.dailyTask.first())
        waitUntil { toast() != null }
        assertEquals("任务还没有完成", toast())
        assertEquals(null, vm.taskBeanData.value)
    }

    @Test
    fun aPublishedRaceOpensItsRulesAndCountdownInTheRoom() {
        val room = enteredRoom()
        room.tap(R.id.tvRace)
        room.await<com.galmeto.live.room.dialog.LucyRaceDialog>().tap(R.id.ivStart)
        val publish = room.await<PublishRaceDialog>()
        waitUntil { publish.text(R.id.tvRaceSetting).isNotEmpty() }
        publish.tap(R.id.tvPublishRace)
        val start = room.await<RaceStartDialog>()
        waitUntil { start.text(R.id.tvTip2).isNotEmpty() && start.text(R.id.tvTime).isNotEmpty() }
        assertEquals("参加条件：送出玫瑰", start.text(R.id.tvTip2))
        // The countdown is read some time after publishing, so any value from 55 to 60 seconds is
        // accepted rather than an exact one.
        assertTrue(start.text(R.id.tvTime).toInt() in 55..60)
        // Publishing cost 1,000 coins. The refused race in the next test shows that the account
        // starts with 20,000.
        assertEquals(19_000L, me.coin)
    }

    @Test
    fun aRaceWithAMissingSettingIsRefusedAndTheDialogStays() {
        val room = enteredRoom()
        // Dropping num_limit_id from the server's race settings makes publishing fail. The dialog
        // is shown directly, not through the race entry.
        server.race.remove("num_limit_id")
        PublishRaceDialog().show(room.childFragmentManager)
        val publish = room.await<PublishRaceDialog>()
        waitUntil { publish.text(R.id.tvRaceSetting).isNotEmpty() }
        publish.tap(R.id.tvPublishRace)
        waitUntil { toast() != null }
        assertEquals("抢位赛设置不完整", toast())
        // A refusal keeps the dialog added and charges no coins.
        assertTrue(publish.isAdded)
        assertEquals(20_000L, me.coin)
    }

    @Test
    fun aSafetyCharmIsUsedOnAGiftAndItsResultPlays() {
        ConstantCacha.smallSaftyTask = true // the switch the main screen loads
        val room = enteredRoom()
        room.tap(R.id.tvBackpack)
        val backpack = room.await<BackpackDialog>()
        waitUntil { backpack.rows(R.id.rvBackpack, R.id.tvProp).isNotEmpty() }
        // Row labels carry the count, so the charm row reads ×1 before it is used.
        backpack.requireView().findViewById<RecyclerView>(R.id.rvBackpack).tapRow("平安符（天禧） ×1", R.id.tvProp)
        val charm = room.await<PinganDialogFragment>()
        waitUntil { charm.rows(R.id.rcvGift, R.id.tvGiftName).isNotEmpty() }
        charm.requireView().findViewById<RecyclerView>(R.id.rcvGift).tapRow("跑车", R.id.tvGiftName)
        charm.tap(R.id.tvUse)
        charm.await<CommonTipDialog>().tap(R.id.btnConfirm)
        waitUntil { EnvironmentConfig.SAFETY_LIST!!.any { it.choose == "2" } }
        // Using the charm consumes it: prop 96 goes from the one the row showed to 0 on the
        // server.
        assertEquals(0, me.backpack.first { it.pid == "96" }.num)
        // the charm paid off: its animation, then the other prizes
        ImService.groupNotice(anchorUid, "normal_anchorCoinAmount",
            """{"uid":"${me.uid}","nickname":"小美","prid":"96","otherPrArr":[{"img":"","prop":"跑车"}]}""")
        // The notice names prid 96, the charm just used, and lists 跑车 in otherPrArr. Once the
        // animation dialog is closed, that name is what the follow-up dialog shows in tv_gift2.
        waitUntil { room.shown<PinganAniDialogFragment>() != null }
        room.shown<PinganAniDialogFragment>()!!.tap(R.id.view_close)
        assertEquals("跑车", room.await<LuckyPinganMagicDialog>().text(R.id.tv_gift2))
    }

    @Test
    fun aNewAccountsFirstRoomGuidesItsFiveGiftsThenTheWatchGifts() {
        val phone = "13900000021"
        // The phone number has no account yet, so loginByCode creates one. The code is taken from
        // the server's record of the last SMS sent to that number, and the SMS id from sendSms.
        val sms = ReposityManager.getInstance().getReposity(UserReposity::class.java).sendSms(phone, "2").await()
        val login = ReposityManager.getInstance().getReposity(LoginReposity::class.java).loginByCode(phone, server.lastSms(phone)!!, sms.smsid!!, "").await()
        assertTrue(login.isNewX)
        signIn(login)
        val room = enteredRoom()
        val guide = room.await<RookieGuidanceDialog>()
        guide.tap(R.id.ivConfirm)
        // Five sends. After the send with index it (0-based), the server's guideLeft must be 4 -
        // it and the counter must read x(it + 1); for example, the third send leaves 2 and shows
        // x3. The wait also ends once the guide is no longer added.
        repeat(5) {
            guide.tap(R.id.imgBtnSend)
            waitUntil { !guide.isAdded || me.guideLeft == 4 - it && guide.text(R.id.tvSendNum) == "x${it + 1}" }
        }
        // the last gift closes the guide and the watch gifts begin
        val watch = room.await<WatchLiveGetGiftDialog>()
        assertEquals(1, ConstantCacha.newPersonClaimPhase)
        assertEquals(0L, me.coin)
        // Only statistics keys starting with xrtj or buytn are compared, and each of the three
        // counters must have been hit exactly once.
        assertEquals(mapOf("xrtj:2:visit" to 1, "xrtj:2:click" to 1, "buytn:visit" to 1),
            server.statistics.filterKeys { it.startsWith("xrtj") || it.startsWith("buytn") })
        assertEquals(View.VISIBLE, room.requireView().findViewById<View>(R.id.tvNewGift).visibility)
        // no WeChat bound: the claim asks to bind it first
        watch.tap(R.id.tvCountDown)
        assertTrue(room.childFragmentManager.shown<WxBindWxDialog>() != null)
        // newPersonClaimPhase is static and outlives the test, so it is put back to 0 for the
        // tests that follow.
        ConstantCacha.newPersonClaimPhase = 0
    }

    @Test
    fun aBoundAccountClaimsTheWatchGiftsStepByStep() {
        // WeChat is installed and then run so the bind flow can complete; the wait ends when the
        // refreshed user info marks the uid as bound.
        installWeChat()
        val room = enteredRoom()
        WxBindWxDialog().show(room.childFragmentManager)
        room.await<WxBindWxDialog>().tap(R.id.tvBindWx)
        runWeChat()
        waitUntil { UserInfoManager.getUserInfo()!!.isUidBindWeiXin }
        // Phase 1 and a three-step config (30, 60 and 120 seconds) are set directly, so the dialog
        // starts at the first step without going through the guide.
        ConstantCacha.newPersonClaimPhase = 1
        com.quararen.ut.SpUtil.getInstance(com.galmeto.base.constants.SPConstant.NewAccount.SpName)
            .put(com.galmeto.base.constants.SPConstant.NewAccount.KEY_CONFIG_STEP, """[{"countdown":30},{"countdown":60},{"countdown":120}]""")
        room.tap(R.id.tvNewGift)
        room.await<WatchLiveGetGiftDialog>().tap(R.id.tvCountDown)
        waitUntil { ConstantCacha.newPersonClaimPhase == 2 }
        // The first claim pays 10 coins: 20,000 becomes 20,010.
        assertEquals(20_010L, me.coin)
        // the next step counts down while the room is watched, then pays
        room.tap(R.id.tvNewGift)
        val second = room.await<WatchLiveGetGiftDialog>()
        // The second step counts down 60 seconds, taken from the second entry of the config.
        assertEquals("倒计时 (60s)", second.text(R.id.tvCountDown))
        second.tap(R.id.tvCountDown)
        // Tapping while the countdown runs pays nothing. The main looper is then advanced 61
        // seconds, one past the countdown, so the button turns to the claim label.
        assertEquals(20_010L, me.coin)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals("领取", second.text(R.id.tvCountDown))
        second.tap(R.id.tvCountDown)
        waitUntil { second.text(R.id.tvCountDown) == "送给主播" }
        // The second step pays 20 more: 20,010 becomes 20,030.
        assertEquals(20_030L, me.coin)
        ConstantCacha.newPersonClaimPhase = 0
    }

    @Test
    fun aStarCardInvitationIsRefusedAndItsCardLeaves() {
        // the switches the main screen loads
        ConstantCacha.smallEntrance = true
        ConstantCacha.smallEntranceTwo = true
        val room = enteredRoom()
        ImService.groupNotice(anchorUid, "normal_inviteStarCard",
            """{"log_id":"7","uid_nickname":"星探小王","get_award_desc":"开通星卡得豪华奖励","expire_time":${System.currentTimeMillis() / 1000 + 600}}""")
        val invite = room.await<InviteStarCardDialog>()
        assertEquals("星探小王", invite.text(R.id.tv_nickname))
        val card = room.requireView().findViewById<View>(R.id.invitationCard)
        assertEquals(View.VISIBLE, card.visibility)
        invite.tap(R.id.tvRefuseStarCard)
        // A refusal makes the server record answer 2 for log 7, and the room's invitation card is
        // hidden after that.
        waitUntil { server.starCardAnswers["7"] == 2 }
        assertEquals(View.GONE, card.visibility)
    }

    @Test
    fun theCameraSwitchCallsBackAndBeautyStaysOff() {
        val room = enteredRoom()
        room.tap(R.id.tvBeauty)
        room.await<com.galmeto.live.room.view.friendRoom.BeautySettingDialog>().tap(R.id.cbCamera)
        // The camera toggle adds a line to the room's chat, and only the last chat row is checked.
        val chat = room.rows(R.id.rvChat, R.id.tvLine)
        assertEquals("摄像头已关闭", chat.last())
        room.tap(R.id.tvBeauty)
        room.await<com.galmeto.live.room.view.friendRoom.BeautySettingDialog>().tap(R.id.llBeauty)
        // The beauty entry only toasts; nothing opens.
        assertEquals("暂未开放，敬请期待", toast())
    }

    @Test
    fun theMoutaiCampaignShowsItsPeriodAndJoiningAsksTheRoomForItsGift() {
        // One winner with grab_num 3 is put on the server before the room opens, so the dialog's
        // lucky name is filled from it.
        server.maotaiWinners.add(mapOf("uid" to "100002", "nickname" to "阿茅", "avatar" to "", "grab_num" to 3, "desc" to "", "flag" to "", "init_time" to ""))
        val room = enteredRoom()
        room.tap(R.id.tvMaotai)
        val maotai = room.await<WinMaotaiDialog>()
        // The wait ends when tv_mt_pre reads 2, after the campaign data has loaded.
        waitUntil { maotai.text(R.id.tv_mt_pre) == "2" }
        assertEquals("昵称：阿茅", maotai.text(R.id.tv_lucky_name))
        val asked = ArrayList<String>()
        // The anonymous listener is registered on the default EventBus only around the tap, so
        // only events posted during that tap are collected, and exactly one MessageEvent is
        // expected.
        val listener = object {
            @Subscribe
            fun onEvent(event: MessageEvent) { asked.add(event.message) }
        }
        EventBus.getDefault().register(listener)
        maotai.tap(R.id.iv_moutai_join)
        EventBus.getDefault().unregister(listener)
        assertEquals(listOf("MAOTAI_SELECT_GIFT"), asked)
        // Idling the main looper lets the dismissal run, after which the dialog is no longer
        // added.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(maotai.isAdded)
    }

    @Test
    fun twoMagicBoxesOpenWithTwoKeysAndAMissingKeyShowsTheTip() {
        val room = enteredRoom()
        room.tap(R.id.tvBackpack)
        val backpack = room.await<BackpackDialog>()
        waitUntil { backpack.rows(R.id.rvBackpack, R.id.tvProp).isNotEmpty() }
        backpack.requireView().findViewById<RecyclerView>(R.id.rvBackpack).tapRow("魔盒 ×3", R.id.tvProp)
        val select = room.await<SelectMagicBoxDialog>()
        // The backpack row read ×3, and the select dialog offers to open 2, the number of keys
        // there are.
        assertEquals("开2个", select.text(R.id.ivOpenTen))
        select.tap(R.id.ivOpenTen)
        val awards = room.await<MagicBoxAwardDialog>()
        assertEquals(2, awards.rows(R.id.rvMagicReward, R.id.tvMagicBoxDes).size)
        // Opening 2 of the 3 boxes leaves 1 of prop 130 on the server.
        assertEquals(1, me.backpack.first { it.pid == "130" }.num)
        // the server has no key left, though the dialog was told of one: error 123 shows the tip
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The bean claims one box and one key and takes its prid from the remaining box in the
        // backpack, while the server has no key left.
        val stale = SelectMagicBoxDialog.newInstance(SelectMagicBoxBean().apply {
            magicBoxNum = 1; magicKeuNum = 1; liverId = anchorUid; prid = me.backpack.first { it.pid == "130" }.prid
        })
        stale.show(room.childFragmentManager)
        room.await<SelectMagicBoxDialog>().tap(R.id.ivOpenOne)
        // The tip opens in the select dialog's own child fragment manager, not the room's.
        waitUntil { stale.childFragmentManager.shown<MagicNoEnoughTipDialog>() != null }
    }

    @Test
    fun theBackpackSendsAGiftToTheAnchorAndOpensALuckyBag() {
        val room = enteredRoom()
        room.tap(R.id.tvBackpack)
        val backpack = room.await<BackpackDialog>()
        waitUntil { backpack.rows(R.id.rvBackpack, R.id.tvProp).isNotEmpty() }
        val list = backpack.requireView().findViewById<RecyclerView>(R.id.rvBackpack)
        // Tapping the row of 5 roses sends one: the row drops to ×4, and the chat's last line
        // records the gift.
        list.tapRow("玫瑰 ×5", R.id.tvProp)
        waitUntil { backpack.rows(R.id.rvBackpack, R.id.tvProp).contains("玫瑰 ×4") }
        // this.room is the server's room, hidden here by the local room (the fragment), so the
        // gift tally is read through this; it credits me with 10.
        assertEquals(mapOf(me.uid to 10L), this.room.gifts)
        assertEquals("送出了玫瑰", room.rows(R.id.rvChat, R.id.tvLine).last())
        list.tapRow("福袋 ×2", R.id.tvProp)
        val opened = room.await<FlowerOpenMagicBoxDialog>()
        // The opened dialog gets its award as the ARG_MAGIC_GIFT parcelable, and a non-empty prop
        // list is enough; the bag row then drops from ×2 to ×1.
        assertTrue(opened.requireArguments().getParcelable<PackPropBean.MagicBoxAward>("ARG_MAGIC_GIFT")!!.prop.isNotEmpty())
        waitUntil { backpack.rows(R.id.rvBackpack, R.id.tvProp).contains("福袋 ×1") }
    }

    @Test
    fun theOneYuanOfferOpensItsPaymentPageAndClosingAsksFirst() {
        val room = enteredRoom()
        room.tap(R.id.tvYiyuan)
        room.await<YiyuanDialog>().tap(R.id.ivClose)
        // Closing asks through a platform AlertDialog, found as the latest dialog, not through a
        // fragment.
        val ask = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        assertEquals("一元就能得到主播的比心，确定放弃吗？", shadowOf(ask).message.toString())
        room.tap(R.id.tvYiyuan)
        room.await<YiyuanDialog>().tap(R.id.ivPlay)
        val web = room.await<WebDialogFragment>()
        assertTrue(web.isAdded)
    }

    @Test
    fun aFanQuitsTheFanGroupAndOneWhoIsNotIsAskedToJoin() {
        val room = enteredRoom()
        room.tap(R.id.tvFanGroup)
        val group = room.await<RealLoveDialog>()
        // The account starts as a fan of the anchor, so the joined section shows. Quitting hides
        // it and empties fanOf on the server.
        val joined = group.requireView().findViewById<View>(R.id.include_have_join)
        waitUntil { joined.visibility == View.VISIBLE }
        group.tap(R.id.img_me_more)
        group.await<com.example.module_fangroup.dialog.GoOutFanGroupDialog>().tap(R.id.tvGoOut)
        // The confirmation sits in the activity's fragment manager, not the room's and not the
        // group dialog's.
        room.requireActivity().supportFragmentManager.shown<com.example.module_fangroup.dialog.SureOutGroupDialog>()!!.tap(R.id.tvSureOut)
        waitUntil { joined.visibility == View.GONE }
        assertTrue(me.fanOf.isEmpty())
        // The group dialog is dismissed first, so the await after the next tap finds the new
        // dialog that opens through the reminder.
        group.dismiss()
        // no longer a fan: the control reminds of the group, and agreeing opens it to join
        room.tap(R.id.tvFanGroup)
        room.await<FanRemindDialog>().tap(R.id.tv_sure)
        val join = room.await<RealLoveDialog>()
        // Opened through the reminder, the group dialog gets showCharge set to true in its
        // arguments.
        assertTrue(join.requireArguments().getBoolean("showCharge"))
    }

    @Test
    fun theSendTopListComesWithItsTotal() {
        // The tally is set on the server's room before loading, so the day list holds one sender
        // and the total is its 30.
        this.room.gifts[me.uid] = 30L
        val vm = SendTopVm(app, Bundle())
        vm.loadSendTopList(anchorUid, "day")
        waitUntil { vm.sendTopLiveData.value != null }
        assertEquals(1, vm.sendTopLiveData.value!!.size)
        assertEquals("30", vm.total)
    }

    @Test
    fun theFanGroupsDialogsCloseWhenRotatedAndItsToastInTheBackground() {
        // Both fan-group dialogs must be gone after a rotation, and the toast dialog, once its
        // dismiss is scheduled, must not be kept by keptInTheBackground with 3.
        assertNull(rotated(SureOutGroupDialog("是否退出粉丝团")))
        assertNull(rotated(FanRankingDialog(room.anchor.uid)))
        assertFalse(keptInTheBackground(ToastDialog().also { it.scheduleDismiss() }, 3))
    }
}
