/*
 * Covers the wealth box, the medals page, city selection and several helpers in SettingViewModel,
 * all against a server started for each test. Most tests log in the first account; others log in
 * the second account (13800138001) through LoginReposity and onLogin without any screen. `tip`
 * reads and closes a CommonTipDialog, and `pickCity` drives the province and city lists. Amounts
 * are traced from the first account's 20000 coins, and each result is checked both on the screen
 * and in the server's account.
 */
package com.galmeto.moudule.user

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.login.LoginReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.moudule.user.achievement.AchievementFragment
import com.galmeto.moudule.user.achievement.MyAchievementActivity
import com.galmeto.moudule.user.dialog.ShareMaoTaiDialog
import com.galmeto.moudule.user.selectcity.SelectCityActivity
import com.galmeto.moudule.user.selectcity.fragment.SelectCityFragment
import com.galmeto.moudule.user.setting.SettingViewModel
import com.galmeto.moudule.user.setting.WealthBoxMainActivity
import com.galmeto.moudule.user.setting.WealthViewModel
import com.quararen.frame.mvvm.ViewModelFactory
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.plugin.base.stub.WeChatApp
import com.talbevia.live.R
import com.talbevia.live.await
import com.talbevia.live.installWeChat
import com.talbevia.live.latestToast
import com.talbevia.live.logInFirstAccount
import com.talbevia.live.rows
import com.talbevia.live.runWeChat
import com.talbevia.live.shown
import com.talbevia.live.startServer
import com.talbevia.live.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The wealth box, the medals, the city, and the settings' helpers (no first-commit screen holds them). */
@RunWith(RobolectricTestRunner::class)
class UserCentreTest {
    /**
     * A fresh server for each test, since JUnit 4 creates a new instance per test method.
     */
    private val server = startServer()

    @After
    fun stop() {
        EnvironmentConfig.onLogout(1)
        server.stop()
    }

    /**
     * Reads a TextView's text by id, and throws if the id is not in the activity.
     */
    private fun AppCompatActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** the tip dialog's text, closed by its button */
    private fun FragmentManager.tip(): String {
        // The dialog's view can appear later than the dialog itself, so the check needs the view
        // and not just the fragment. The caller must pass the manager that shows the dialog: an
        // activity's for the box, a fragment's child manager for the city.
        waitUntil { shown<CommonTipDialog>()?.view != null }
        val tip = shown<CommonTipDialog>()!!
        val text = tip.requireView().findViewById<TextView>(R.id.tvContent).text.toString()
        // Confirming closes the dialog, so a later call reads the next tip and not this one.
        tip.requireView().findViewById<View>(R.id.btnConfirm).performClick()
        return text
    }

    @Test
    fun theWealthBoxSavesAndTakesOutCoinsWithItsPassword() {
        logInFirstAccount()
        val box = Robolectric.buildActivity(WealthBoxMainActivity::class.java).setup().get()
        // The box starts at 500 and the wallet at 20000, all of which can be saved.
        waitUntil { box.text(R.id.tvWealthCoin) == "500" }
        assertEquals("可存入的金币：20000", box.text(R.id.tvCanSave))
        box.findViewById<EditText>(R.id.etSave).setText("1000")
        box.findViewById<View>(R.id.btnSave).performClick()
        assertEquals("存入保险箱成功", box.supportFragmentManager.tip())
        // 500 + 1000 = 1500.
        waitUntil { box.text(R.id.tvWealthCoin) == "1500" }

        // The take-out icon reveals the getCoin form.
        box.findViewById<View>(R.id.ivGetOut).performClick()
        assertEquals(View.VISIBLE, box.findViewById<View>(R.id.getCoin).visibility)
        box.findViewById<EditText>(R.id.etOutCoin).setText("200")
        box.findViewById<EditText>(R.id.etOutPwd).setText("000000")
        box.findViewById<View>(R.id.btnOut).performClick()
        // A wrong password is refused with a tip; "123456" is the password that works for this
        // box.
        assertEquals("保险箱密码错误", box.supportFragmentManager.tip())
        box.findViewById<EditText>(R.id.etOutPwd).setText("123456")
        box.findViewById<View>(R.id.btnOut).performClick()
        assertEquals("金币已经成功取出", box.supportFragmentManager.tip())
        // 1500 − 200 = 1300 in the box, and the wallet ends at 20000 − 1000 + 200 = 19200.
        waitUntil { box.text(R.id.tvWealthCoin) == "1300" }
        assertEquals(19200L, server.accountOf(UserInfoManager.getUserId()).coin)
    }

    @Test
    fun withoutABoxThePageClosesAndTheBoxIsLockedWithAPasswordTypedTwice() {
        // The second account logs in straight through the repository with no screen, and this
        // account has no box.
        val login = ReposityManager.getInstance().getReposity(LoginReposity::class.java).login("13800138001", "12345678", "").await()
        EnvironmentConfig.onLogin(login)
        val box = Robolectric.buildActivity(WealthBoxMainActivity::class.java).setup().get()
        // Without a box, the activity finishes itself.
        waitUntil { box.isFinishing }
        // The view model is taken from the finishing activity through ViewModelFactory, so the box
        // can be locked with no screen at all.
        val model = ViewModelProvider(box, ViewModelFactory(box.application, null)).get(WealthViewModel::class.java)
        model.lockBox2("123456", "654321")
        // Two different passwords give false and a toast.
        waitUntil { model.lockBoxLiveData.value == false }
        assertEquals("两次密码输入不一致", latestToast())
        model.lockBox2("123456", "123456")
        waitUntil { model.lockBoxLiveData.value == true }
        // Two matching passwords give true, and the server stores the password.
        assertEquals("123456", server.accountOf(login.uid).boxPassword)
    }

    @Test
    fun medalsAreWornAndTakenOffAcrossTheirCategories() {
        logInFirstAccount()
        val page = Robolectric.buildActivity(MyAchievementActivity::class.java).setup().get()
        var pages = listOf<AchievementFragment>()
        // The page holds three AchievementFragment pages, and the destructuring below takes them
        // in the manager's order.
        waitUntil { page.supportFragmentManager.fragments.filterIsInstance<AchievementFragment>().also { pages = it }.size == 3 }
        val (achieved, events, noble) = pages
        // At first the noble page has "vip1" selected and the achieved page has nothing selected.
        assertEquals("vip1", noble.selectedItem?.field)
        assertNull(achieved.selectedItem)

        fun tapStatus(fragment: AchievementFragment, row: Int) =
            fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view).rows()[row].findViewById<View>(R.id.tvStatusTip).performClick()
        // Wearing "newcomer" clears the selection on the other two pages, so only one medal is
        // worn across all categories.
        tapStatus(achieved, 0)
        waitUntil { achieved.selectedItem?.field == "newcomer" }
        assertNull(noble.selectedItem)
        assertNull(events.selectedItem)
        assertEquals("newcomer", server.accountOf(UserInfoManager.getUserId()).medalWorn)
        // A second tap takes the medal off, and the server stores an empty string.
        tapStatus(achieved, 0)
        waitUntil { achieved.selectedItem == null }
        assertEquals("", server.accountOf(UserInfoManager.getUserId()).medalWorn)
        // Row 1 is a medal not yet earned, so the tap only brings up a toast and selects nothing.
        tapStatus(achieved, 1)
        waitUntil { latestToast() == "尚未获得该勋章" }
        assertNull(achieved.selectedItem)
    }

    @Test
    fun theMedalsPageKeepsOnePageACategoryWhenItRotates() {
        logInFirstAccount()
        val screen = Robolectric.buildActivity(MyAchievementActivity::class.java).setup()
        // Recounts on each call through screen.get(), which returns the activity recreate() put in
        // place.
        fun pages() = screen.get().supportFragmentManager.fragments.filterIsInstance<AchievementFragment>().size
        waitUntil { pages() == 3 }
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // After recreate() and idling the looper there are still 3 pages, one per category, not a
        // second set.
        assertEquals(3, pages())
    }

    /**
     * Picks a province and then a city, and confirms with tvCheckEdit. It returns the city
     * fragment, whose child manager shows the confirm tip.
     */
    private fun pickCity(page: SelectCityActivity, province: String, city: String): SelectCityFragment {
        val provinces = page.findViewById<RecyclerView>(R.id.ryProvince)
        // as? skips any province row that is not a TextView.
        waitUntil { provinces.rows().any { (it as? TextView)?.text == province } }
        provinces.rows().first { (it as? TextView)?.text == province }.performClick()
        // The city list is a SelectCityFragment, added only after the province tap.
        val cities = page.supportFragmentManager.fragments.filterIsInstance<SelectCityFragment>().single()
        cities.requireView().findViewById<RecyclerView>(R.id.rvCityList).rows().first { (it as TextView).text == city }.performClick()
        cities.requireView().findViewById<View>(R.id.tvCheckEdit).performClick()
        return cities
    }

    @Test
    fun aMemberChangesTheCityFreeThenForCoinsAndOthersAreOfferedNobility() {
        logInFirstAccount()
        val page = Robolectric.buildActivity(SelectCityActivity::class.java).setup().get()
        // The first account starts in "火星".
        assertEquals("当前城市：火星", page.text(R.id.tvLocation))
        val cities = pickCity(page, "四川", "成都")
        // The first change is free, and the tip says one free change is left.
        assertEquals("您还有1次免费修改城市的机会，确定修改吗？", cities.childFragmentManager.tip())
        waitUntil { page.text(R.id.tvLocation) == "当前城市：四川 成都" }
        // UserInfoManager is reloaded from the server so the second pick sees the free change
        // already used.
        UserInfoManager.updateUserInfo(ReposityManager.getInstance().getReposity(UserReposity::class.java).getUserInfo(UserInfoManager.getUserId()).await())
        // Returns to the province list before the next pick.
        cities.backToProvinceFragment()
        pickCity(page, "浙江", "杭州")
        assertEquals("免费修改次数已用完，本次修改将花费1000金币，确定修改吗？", cities.childFragmentManager.tip())
        waitUntil { page.text(R.id.tvLocation) == "当前城市：浙江 杭州" }
        // The paid change costs 1000: 20000 − 1000 = 19000.
        assertEquals(19000L, server.accountOf(UserInfoManager.getUserId()).coin)

        // Switches to the second account, which is not noble.
        EnvironmentConfig.onLogout(1)
        val login = ReposityManager.getInstance().getReposity(LoginReposity::class.java).login("13800138001", "12345678", "").await()
        EnvironmentConfig.onLogin(login)
        UserInfoManager.updateUserInfo(ReposityManager.getInstance().getReposity(UserReposity::class.java).getUserInfo(login.uid).await())
        val other = Robolectric.buildActivity(SelectCityActivity::class.java).setup().get()
        val theirs = pickCity(other, "四川", "成都")
        // A non-noble account is offered nobility instead, and its address on the server stays
        // empty.
        assertTrue(theirs.childFragmentManager.tip().startsWith("成为贵族即可修改所在城市"))
        assertEquals("", server.accountOf(login.uid).address)
    }


    @Test
    fun settingsCheckTheVersionSwitchLinkedAccountsAndShareTheMoutaiOffer() {
        // WeChat is installed before login, and runWeChat after the share tap completes the share.
        installWeChat()
        logInFirstAccount()
        // The wealth box activity only serves as the host for the view model and the dialog.
        val host = Robolectric.buildActivity(WealthBoxMainActivity::class.java).setup().get()
        val settings = ViewModelProvider(host, ViewModelFactory(host.application, null)).get(SettingViewModel::class.java)
        settings.checkVersion()
        waitUntil { settings.updataLiveData.value != null }
        // The version check returns "1.0.0".
        assertEquals("1.0.0", settings.updataLiveData.value!!.version_name)

        val other = server.accounts.values.first { it.cellphone == "13800138001" }
        // The relations are loaded before any switch is tried.
        settings.loadAccountRelations()
        waitUntil { settings.accountLiveData.value != null }
        settings.switchAccount(other.uid.toString())
        waitUntil { settings.switchAccountLiveData.value != null }
        assertEquals(other.uid, settings.switchAccountLiveData.value!!.uid)
        settings.deleteAccountRelation(other.uid.toString())
        waitUntil { settings.dellLiveData.value == true }
        // Clears the earlier result so that the value left by the first switch is not taken as the
        // second switch's answer.
        settings.switchAccountLiveData.value = null
        settings.switchAccount(other.uid.toString())
        // Once the relation is deleted, switching is refused with a toast.
        waitUntil { latestToast() == "该账号未关联" }

        val share = ShareMaoTaiDialog()
        share.show(host.supportFragmentManager, "share")
        // The dialog's title arrives through a wait, so it is loaded after show().
        waitUntil { share.title == "茅台福袋来啦" }
        share.requireView().findViewById<View>(R.id.shareMemory).performClick()
        runWeChat()
        waitUntil { latestToast() == "分享成功" }
        // The last item shared carries a WXWebpageObject whose URL is shareMaoTai.
        assertEquals(com.galmeto.base.env.WebUrlConfig.shareMaoTai, (WeChatApp.shared.last().second.mediaObject as WXWebpageObject).webpageUrl)
    }
}
