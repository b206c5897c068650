package com.talbevia.live

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.login.LoginReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.im.IMManager
import com.galmeto.im.UserinfoProvider
import com.quararen.frame.mvvm.architecture.ReposityManager
import org.robolectric.RuntimeEnvironment
import io.reactivex.Observable
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import standin.AppServer

/** the stand-in server, with the app pointed at it */
fun startServer(clock: () -> Long = System::currentTimeMillis): AppServer =
    AppServer(clock = clock).start().also {
        EnvironmentConfig.HOST_API_URL = it.url
        EnvironmentConfig.HOST_WEB_URL = it.url.trimEnd('/')
        EnvironmentConfig.SOCKET_URL = it.socket.url
    }

/** lets the main looper run (results come on the main thread) until [done], for at most 10 s */
fun waitUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "not done in 10 s" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

/** the first item, or the error */
fun <T> Observable<T>.await(): T {
    var result: Result<T>? = null
    val d = take(1).subscribe({ result = Result.success(it) }, { result = Result.failure(it) })
    waitUntil { result != null }
    d.dispose()
    return result!!.getOrThrow()
}

/** the IM login the main screen makes for the logged-in user, through IMManager */
fun logInToIm() {
    IMManager.setUserinfoProvider(object : UserinfoProvider {
        override fun getUid() = UserInfoManager.getLoginModel()?.uid.toString()
        override fun getNickname() = UserInfoManager.getUserInfo()?.nickname.orEmpty()
        override fun getAvatar() = UserInfoManager.getUserInfo()?.avatar.orEmpty()
        override fun getSig() = UserInfoManager.getLoginModel()?.sig.orEmpty()
        override fun getLevel() = 0
        override fun getStaticUrl() = ""
    })
    IMManager.getInstance().init(RuntimeEnvironment.getApplication())
}

/**
 * the phone plays the app's sounds (the host's media player knows none of them): each an hour long,
 * as the host's player, looping a sound that ends, would start it again without end
 */
fun playSounds() = org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider {
    org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3_600_000, 0)
}

/** the text of the latest toast: a plain one's, or the app's styled one's view */
fun latestToast(): String? = ShadowToast.getLatestToast()?.let { (it.view as? android.widget.TextView)?.text?.toString() }
    ?: ShadowToast.getTextOfLatestToast()

/** logs the app in as the server's first account, and reads its profile, as the login screen does */
fun logInFirstAccount() {
    logIn(ReposityManager.getInstance().getReposity(LoginReposity::class.java).login("13800138000", "12345678", ""))
}

/** logs the app in as this device's tourist, the same way */
fun logInAsTourist() = logIn(ReposityManager.getInstance().getReposity(LoginReposity::class.java).touristLogin("app", "device-1", ""))

private fun logIn(request: Observable<com.galmeto.base.bean.LoginModel>) = request.await().also { login ->
    EnvironmentConfig.onLogin(login)
    UserInfoManager.updateUserInfo(ReposityManager.getInstance().getReposity(UserReposity::class.java).getUserInfo(login.uid).await())
}

/** the store the build is for, as its manifest would say (null: the manifest's own) */
fun useChannel(channel: String?) = com.galmeto.base.utils.ChannelUtil::class.java.getDeclaredField("channel").apply { isAccessible = true }.set(null, channel)

/** the next screen the app starts, once it has started it */
fun nextStarted(): android.content.Intent {
    var next: android.content.Intent? = null
    waitUntil { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { next = it } != null }
    return next!!
}

/** the rows a list shows, laid out 1000 px wide on a screen tall enough for all of them */
fun RecyclerView.rows(): List<View> {
    measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1000, 5000)
    return (0 until childCount).map { getChildAt(it) }
}

/** a finger on the view's middle, as the list it is in gets it: down, then up (after the long-press time when [long]) */
fun View.touch(long: Boolean = false) {
    var list: View = this
    while (list !is RecyclerView && list.parent is View) list = list.parent as View
    val rect = android.graphics.Rect(0, 0, width, height)
    (list as? ViewGroup)?.offsetDescendantRectToMyCoords(this, rect)
    val x = rect.exactCenterX()
    val y = rect.exactCenterY()
    val down = SystemClock.uptimeMillis()
    list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
    if (long) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100L))
    list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
    shadowOf(Looper.getMainLooper()).idle()
}

/** in a list whose rows are tapped through its touch listeners: a finger, not a click, reaches them */
fun View.inTouchList(): Boolean {
    var parent = parent
    while (parent != null) {
        if (parent is RecyclerView) {
            val listeners = RecyclerView::class.java.getDeclaredField("mOnItemTouchListeners").apply { isAccessible = true }
            if ((listeners.get(parent) as List<*>).isNotEmpty()) return true
        }
        parent = parent.parent
    }
    return false
}
