/*
 * Checks what MainActivity sets off as it starts: resource packs and entrance effects downloaded
 * into the cache folders, and MainViewModel's guard against zip entries that leave their folder.
 * It also covers the emulator check that keeps only the server's own accounts logged in, and the
 * gift socket's token check. Each built screen's controller goes into screens. stop pauses, stops
 * and destroys every screen in that list, then resets the emulator flag, logs out and stops the
 * server. A test that tears a screen down itself first removes it from the list, so the screen is
 * not destroyed twice.
 */
package com.talbevia.live.activity.main

import android.os.Looper
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.SocketIOUtilsNew
import com.galmeto.biz.login.LoginActivity
import com.snail.antifake.jni.EmulatorDetectUtil
import com.talbevia.live.R
import com.talbevia.live.logInFirstAccount
import com.talbevia.live.nextStarted
import com.talbevia.live.shown
import com.talbevia.live.startServer
import com.talbevia.live.tap
import com.talbevia.live.text
import com.talbevia.live.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration

/** What the main screen does as it starts: resource downloads, the emulator block, the gift socket. */
@RunWith(RobolectricTestRunner::class)
class StartupTest {
    private val server = startServer()
    private val app get() = RuntimeEnvironment.getApplication()
    private val screens = mutableListOf<ActivityController<MainActivity>>()

    @After
    fun stop() {
        screens.forEach { it.pause().stop().destroy() }
        EmulatorDetectUtil.setEmulator(false)
        EnvironmentConfig.onLogout(1)
        server.stop()
    }

    /**
     * Builds and sets up a MainActivity and records its controller for teardown before returning
     * the activity.
     */
    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().also { screens.add(it) }.get()

    @Test
    fun theResourcePacksAndEntranceEffectsAreDownloadedIntoTheCache() {
        logInFirstAccount()
        main()
        val game = File(app.externalCacheDir, "gameXX/index.html")
        val gift = File(app.externalCacheDir, "dailygift/gift.json")
        val effect = File(app.cacheDir, "jinchangtexiao/car.png")
        // File.length() is 0 for a file that does not exist, so a missing file and an empty one
        // both keep the wait going.
        waitUntil { game.length() > 0 && gift.length() > 0 && effect.length() > 0 }
        assertEquals("<html><body>玄修</body></html>", game.readText())
    }

    @Test
    fun aZipEntryThatLeavesTheFolderIsNotWritten() {
        // The archive holds one entry whose name climbs out of the target folder and one that
        // stays inside it.
        val zip = File(app.cacheDir, "pack.zip").apply { writeBytes(server.zip("../outside.txt" to "x", "inside.txt" to "kept")) }
        val folder = File(app.cacheDir, "pack")
        // The destination is passed with a trailing separator.
        MainViewModel(app).unzipFile(zip.path, folder.path + File.separator)
        assertEquals("kept", File(folder, "inside.txt").readText())
        // If the ../ entry were written, outside.txt would land in cacheDir, one level above pack.
        assertFalse(File(app.cacheDir, "outside.txt").exists())
    }

    @Test
    fun onAnEmulatorOnlyTheServicesOwnAccountsStayLoggedIn() {
        EmulatorDetectUtil.setEmulator(true)
        logInFirstAccount()
        val user = server.accounts.getValue(UserInfoManager.userId)
        // own is set on the server's record before the screen is built, so the startup check sees
        // it as one of the service's own accounts.
        user.own = true
        val own = main()
        // Runs a second of the main looper's delayed work, and the sleep that follows gives
        // background work time, so a tip that was coming would be present before the null check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        Thread.sleep(300)
        assertNull(own.supportFragmentManager.shown<CommonTipDialog>())
        // Torn down here and removed from screens, so stop does not destroy it again.
        screens.removeAt(0).pause().stop().destroy()

        user.own = false
        val main = main()
        var tip: CommonTipDialog? = null
        // tip keeps the dialog that was found, since text and tap below need its view.
        waitUntil { main.supportFragmentManager.shown<CommonTipDialog>()?.also { tip = it }?.view != null }
        assertEquals("检测到您正在使用模拟器，请用手机登录", tip!!.text(R.id.tvContent))
        tip!!.tap(R.id.btnConfirm)
        assertEquals(LoginActivity::class.java.name, nextStarted().component?.className)
        // Confirming the tip clears the stored login, as well as opening the login screen and
        // finishing the main screen.
        assertNull(UserInfoManager.getLoginModel())
        assertTrue(main.isFinishing)
    }

    @Test
    fun giftTypeOneOpensTheSocketWithTheUsersTokenAndAWrongTokenIsRefused() {
        // Set before login and main(), so the startup reads the gift type that opens the socket.
        server.giftType = 1
        logInFirstAccount()
        main()
        waitUntil { SocketIOUtilsNew.getInstance().authed }
        assertTrue(UserInfoManager.userId in server.socket.authed)

        // Recreates the socket for the same user with a token the server rejects; refused counts
        // rejections, so exactly one is expected.
        SocketIOUtilsNew.getInstance().onCreateSocket(UserInfoManager.userId.toString(), "not-the-token")
        waitUntil { server.socket.refused.get() == 1 }
        // The pause gives the client time to clear authed after the refusal, so the check does not
        // see the earlier success.
        Thread.sleep(200)
        assertFalse(SocketIOUtilsNew.getInstance().authed)
    }
}
