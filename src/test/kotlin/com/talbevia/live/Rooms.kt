package com.talbevia.live

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.Utility
import com.galmeto.live.R
import com.galmeto.live.room.LiveRoomFragment
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.talbevia.live.activity.main.homepage.pages.HomeSubPageViewModel
import com.tencent.imsdk.TIMGroupManager
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** a tap long after the last: the double-tap guard (static) lets the next one through */
fun tapsAgain() = Utility::class.java.getDeclaredField("lastClick").apply { isAccessible = true }.setLong(null, 0L)

/**
 * the logged-in user goes into [anchorUid]'s room from the hot list, as the home page does; the
 * room's screen goes into [rooms], for the test to close
 */
fun enterRoom(anchorUid: String, rooms: MutableList<ActivityController<ViewerLiveRoomActivity>>): LiveRoomFragment {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    val vm = HomeSubPageViewModel(app)
    vm.enterLiveRoom(ReposityManager.getInstance().getReposity(com.galmeto.base.service.live.LiveReposity::class.java)
        .liveList(UserInfoManager.getUserId().toString(), "rm").await().first { it.host.uid == anchorUid })
    waitUntil { vm.entenModelLiveData.value != null }
    val enter = vm.entenModelLiveData.value!!
    val intent = Intent(app, ViewerLiveRoomActivity::class.java).putExtra("liveModel", enter.liveModel).putExtra("entenModel", enter.entenModel)
    val activity = Robolectric.buildActivity(ViewerLiveRoomActivity::class.java, intent).setup().also { rooms.add(it) }.get()
    waitUntil { TIMGroupManager.getInstance().isJoined(anchorUid) }
    return activity.supportFragmentManager.findFragmentById(R.id.flRoom) as LiveRoomFragment
}

/** the last fragment of type [T] shown here, once what was posted has run */
inline fun <reified T : Fragment> FragmentManager.shown(): T? {
    shadowOf(Looper.getMainLooper()).idle()
    return fragments.filterIsInstance<T>().lastOrNull()
}

inline fun <reified T : Fragment> Fragment.shown(): T? = childFragmentManager.shown<T>()

/** the fragment of type [T] this one shows, once its view is made */
inline fun <reified T : Fragment> Fragment.await(): T {
    var found: T? = null
    waitUntil { shown<T>()?.also { found = it }?.view != null }
    return found!!
}

fun Fragment.tap(id: Int) = requireView().findViewById<View>(id).performClick()

fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

/** a bare screen showing [dialog], once what the show posted has run */
fun shownInABareScreen(dialog: DialogFragment): ActivityController<AppCompatActivity> {
    val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
    dialog.show(screen.get().supportFragmentManager, "dialog")
    shadowOf(Looper.getMainLooper()).idle()
    return screen
}

/** what a screen that shows [dialog] and then rotates holds of its kind: the system's copy, if it kept one */
inline fun <reified T : DialogFragment> rotated(dialog: T): T? {
    val screen = shownInABareScreen(dialog)
    screen.recreate()
    return screen.get().supportFragmentManager.shown<T>()
}

/** whether [dialog], shown and then sent to the background with the app for [seconds], is still held */
inline fun <reified T : DialogFragment> keptInTheBackground(dialog: T, seconds: Long): Boolean {
    val screen = shownInABareScreen(dialog)
    screen.pause().stop()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    return screen.get().supportFragmentManager.fragments.any { it is T }
}
