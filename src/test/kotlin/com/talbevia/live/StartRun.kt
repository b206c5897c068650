package com.talbevia.live

import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.env.EnvironmentConfig
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import standin.AppServer
import standin.ImService
import com.galmeto.im.TCChatRoomMgr
import java.io.File
import java.time.Duration

/**
 * The program's start (mvn -q test -Pstart -Dsteps=FILE): Robolectric plays the phone. It starts
 * the manifest's application and launcher activity, then acts as a user from the steps file:
 * `tap <view id name or visible text>`, `type <view id name> <text>`, `back`, `wait <ms>`,
 * `shot <name>`, `open <route>` for a screen that nothing on screen leads to (as a deep link
 * would), `im <type> <json>` for what another member says in the front room's IM group (a number:
 * a group message of that type; else a group notice of that type), `im c2c <uid> <text>` for
 * what another user writes to the app's user, and `end-live` for the front
 * room's anchor ending the live. In `type`, $SMS stands for the last code the stand-in server sent by SMS. After each step
 * it prints the screen in front and saves it under target/screens/. The app talks to the stand-in
 * of its server (stubs/standin), started here on this machine.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartRun {
    private val app get() = RuntimeEnvironment.getApplication()
    private val activities = ArrayList<ActivityController<out Activity>>()
    private var shots = 0
    private var logsSeen = 0
    private var toastsSeen = 0

    private val server = AppServer().start()

    @After
    fun stopServer() = server.stop()

    @Test
    fun start() {
        File("target/screens").apply { deleteRecursively(); mkdirs() }
        EnvironmentConfig.HOST_API_URL = server.url
        EnvironmentConfig.HOST_WEB_URL = server.url.trimEnd('/')
        EnvironmentConfig.SOCKET_URL = server.socket.url
        installWeChat()
        // the store the build is for (-Dchannel=baidu: the Baidu store's build and its pages)
        System.getProperty("channel")?.let { useChannel(it) }
        playSounds()
        // the games turn the same way on each run, so a steps file can name their prizes
        server.gameRandom = java.util.Random(1)
        // frames come as the clock moves, as on a phone; an endless animation (the login screen's
        // drifting background) would otherwise keep the main thread from ever idling
        ShadowChoreographer.setPaused(true)
        settle()
        println("started ${app.javaClass.name}: onCreate and its posted block ran to their end")
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        if (launch == null) println("the manifest has no launcher activity yet: the application runs alone")
        else open(launch)
        follow()
        report("start")
        val steps = System.getProperty("steps")?.let(::File)
        if (steps == null || !steps.exists()) {
            println("no steps file ($steps)")
            return
        }
        for (line in steps.readLines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
            step(line)
            follow()
            report(line)
        }
    }

    private fun step(line: String) {
        val words = line.split(Regex("\\s+"), limit = 3)
        val arg = line.substringAfter(' ', "").trim()
        when (words[0]) {
            "tap" -> tap(arg)
            "type" -> (find(words[1]) as? EditText ?: error("no field ${words[1]}"))
                .setText(words.getOrElse(2) { "" }.replace("\$SMS", server.lastSms().orEmpty()))
            "open" -> ARouter.getInstance().build(words[1]).apply {
                // key=value extras, as a deep link's query
                words.getOrNull(2)?.split(' ')?.forEach { withString(it.substringBefore('='), it.substringAfter('=')) }
            }.navigation(frontActivity() ?: app)
            // the keyboard's action key (search, send, next) in a field
            "ime" -> (find(words[1]) as? EditText ?: error("no field ${words[1]}")).let { it.onEditorAction(it.imeOptions and EditorInfo.IME_MASK_ACTION) }
            "longtap" -> {
                var pressed: View? = find(arg) ?: error("nothing to long-press: $arg")
                if (pressed!!.inTouchList()) return pressed.touch(long = true)
                while (pressed != null && !pressed.isLongClickable) pressed = pressed.parent as? View
                pressed?.performLongClick() ?: println("   $arg takes no long press")
            }
            "refresh" -> (refreshLayout() ?: error("no list to pull")).l()
            "load-more" -> (refreshLayout() ?: error("no list to pull")).loadMore()
            "back" -> frontDialog()?.onBackPressed() ?: frontActivity()?.onBackPressed()
            "wait" -> {
                var left = arg.toLong()
                while (left > 0) {
                    Thread.sleep(10)
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(minOf(left, 100)))
                    left -= 100
                }
            }
            "shot" -> shot(arg)
            "im" -> if (words.getOrNull(1) == "c2c") {
                // another user writes to the app's user: im c2c <uid> <text>
                val (uid, text) = words[2].split(Regex("\\s+"), limit = 2)
                ImService.c2cText(uid, text)
            } else {
                // another member of the room in front says something in its group, or the group gets a notice
                val group = TCChatRoomMgr.getInstance().groupId
                val type = words.getOrElse(1) { "" }
                val json = words.getOrElse(2) { "{}" }
                if (type.toIntOrNull() != null) ImService.groupMessage(group, "100099", type.toInt(), json)
                else ImService.groupNotice(group, type, json)
            }
            "switch" -> server.switches[words[1]] = words.getOrNull(2) == "on"
            "end-live" -> server.endLive(TCChatRoomMgr.getInstance().groupId.toInt())
            else -> error("unknown step: $line")
        }
    }

    private fun tap(target: String) {
        val root = frontRoot() ?: error("nothing on screen")
        find(target)?.let { v ->
            var clickable: View? = v
            while (clickable != null && !clickable.isClickable) clickable = clickable.parent as? View
            val touched = clickable ?: v
            // as a finger on a phone: a disabled view takes no tap
            if (!touched.isEnabled) println("   $target is disabled: the tap does nothing")
            else if (v.inTouchList()) v.touch()
            else touched.performClick()
            return
        }
        views(root).firstOrNull { (it.id != View.NO_ID && idName(it) == target) || (it as? TextView)?.text?.toString()?.trim() == target }?.let {
            println("   $target is not on screen: the tap does nothing")
            return
        }
        // a link inside a text
        for (tv in views(root).filterIsInstance<TextView>()) {
            val text = tv.text as? Spanned ?: continue
            for (span in text.getSpans(0, text.length, ClickableSpan::class.java)) {
                if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().contains(target)) {
                    span.onClick(tv)
                    return
                }
            }
        }
        error("nothing to tap: $target")
    }

    /** the pull-to-refresh list the user sees */
    private fun refreshLayout() = frontRoot()?.let { onScreen(it) }?.filterIsInstance<SmartRefreshLayout>()?.firstOrNull()

    /** the views the user sees: shown, and on the screen (not a pager's page beside the one in front) */
    private fun onScreen(root: View) = views(root).filter { it.isShown && it.getGlobalVisibleRect(Rect()) }

    private fun find(target: String): View? {
        val root = frontRoot() ?: return null
        matching(onScreen(root), target)?.let { return it }
        // further down a list that is on screen: the user scrolls it into view first
        val below = views(root).filter { it.isShown && !it.getGlobalVisibleRect(Rect()) && inListOnScreen(it) }
        matching(below, target)?.let { return it.also { it.requestRectangleOnScreen(Rect(0, 0, it.width, it.height), true) } }
        // rows a list has not made yet: the user swipes it down until they come
        for (list in onScreen(root).filterIsInstance<RecyclerView>()) {
            while (list.canScrollVertically(1)) {
                list.scrollBy(0, list.height / 2)
                shadowOf(Looper.getMainLooper()).idle()
                matching(onScreen(root), target)?.let { return it }
            }
        }
        return null
    }

    private fun matching(views: List<View>, target: String): View? =
        views.firstOrNull { it.id != View.NO_ID && idName(it) == target }
            ?: views.firstOrNull { (it as? TextView)?.text?.toString()?.trim() == target }
            ?: views.firstOrNull { it.contentDescription?.toString() == target }

    /** inside a scrolling list that is on screen, and not on a pager's page beside the one in front */
    private fun inListOnScreen(v: View): Boolean {
        var child = v
        var inList = false
        var parent = v.parent as? ViewGroup
        while (parent != null) {
            if (parent is ViewPager || parent is ViewPager2) {
                if (!child.getGlobalVisibleRect(Rect())) return false
            }
            if (parent is RecyclerView || parent is ScrollView || parent is NestedScrollView) inList = inList || parent.getGlobalVisibleRect(Rect())
            child = parent
            parent = parent.parent as? ViewGroup
        }
        return inList
    }

    private fun idName(v: View) = if (v.id <= 0) null else try {
        v.resources.getResourceEntryName(v.id)
    } catch (e: Exception) {
        null
    }

    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun frontActivity(): Activity? = activities.lastOrNull()?.get()

    /** the showing dialog of the activity in front */
    private fun frontDialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && ownerOf(it) === frontActivity() }

    private fun ownerOf(dialog: Dialog): Activity? {
        var context = dialog.context
        while (context is ContextWrapper && context !is Activity) context = context.baseContext
        return context as? Activity
    }

    private fun frontRoot(): View? = frontPopup()?.contentView ?: frontDialog()?.window?.decorView ?: frontActivity()?.window?.decorView

    /** a popup (a menu that drops down from a view) showing over the front screen */
    private fun frontPopup() = shadowOf(app).latestPopupWindow?.takeIf { it.isShowing }

    /** opens each activity the app asked for, and closes the finished ones */
    private fun follow() {
        repeat(20) {
            settle()
            val closed = activities.removeAll { c ->
                (c.get().isFinishing).also { if (it) c.pause().stop().destroy() }
            }
            // as on a phone: the screen below comes back to the front
            if (closed) activities.lastOrNull()?.takeIf { !it.get().isFinishing }?.restart()?.resume()
            val next = shadowOf(app).nextStartedActivity ?: return
            open(next)
        }
    }

    private fun open(intent: Intent) {
        val info = app.packageManager.resolveActivity(intent, 0)
        if (info == null) {
            println("no activity answers $intent")
            return
        }
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(info.activityInfo.name) as Class<Activity>
        println("   opens ${info.activityInfo.packageName}/${cls.name}")
        // as on a phone: the screen in front goes to the back
        activities.lastOrNull()?.takeIf { !it.get().isFinishing }?.pause()?.stop()
        activities.add(Robolectric.buildActivity(cls, intent).setup())
    }

    /** lets the main thread, a frame at a time, and the app's background work run */
    private fun settle() {
        repeat(15) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(20)
        }
    }

    private fun report(step: String) {
        val front = frontDialog()?.let { "dialog ${it.javaClass.name} over " }.orEmpty() +
            (frontActivity()?.javaClass?.name ?: "no activity")
        println("== $step -> $front")
        frontRoot()?.let { root ->
            onScreen(root).forEach { v ->
                val text = (v as? TextView)?.text?.toString()?.trim()
                if (!text.isNullOrEmpty()) println("   [${idName(v) ?: v.javaClass.simpleName}] $text")
                // Robolectric's WebView draws no page: the address it was given stands for it
                if (v is WebView) println("   [${idName(v) ?: "web"}] page ${shadowOf(v).lastLoadedUrl}")
            }
        }
        ShadowLog.getLogs().drop(logsSeen).filter { it.type >= Log.WARN || it.tag.startsWith("ARouter") }
            .forEach { println("   log ${it.tag}: ${it.msg}${it.throwable?.let { t -> " ($t)" }.orEmpty()}") }
        logsSeen = ShadowLog.getLogs().size
        val toasts = shadowOf(app).shownToasts
        toasts.drop(toastsSeen).forEach { toast ->
            // a plain toast's text is kept by its shadow; the app's styled toast shows it in its view
            val shadow = Shadow.extract<Any>(toast)
            val text = shadow.javaClass.getDeclaredField("text").apply { isAccessible = true }.get(shadow)
            println("   toast: " + (text ?: (toast.view as? TextView)?.text ?: ""))
        }
        toastsSeen = toasts.size
        shot(step)
    }

    private fun shot(name: String) {
        val root = frontRoot() ?: return
        // frames wait for the clock (see start), so the screen is laid out here as a frame would
        val metrics = app.resources.displayMetrics
        // a dialog's window is as wide or high as its layout asks, the screen at most
        val window = root.layoutParams as? android.view.WindowManager.LayoutParams
        fun spec(size: Int?, screen: Int) = when {
            frontDialog() == null || size == ViewGroup.LayoutParams.MATCH_PARENT -> View.MeasureSpec.makeMeasureSpec(screen, View.MeasureSpec.EXACTLY)
            size != null && size > 0 -> View.MeasureSpec.makeMeasureSpec(minOf(size, screen), View.MeasureSpec.EXACTLY)
            else -> View.MeasureSpec.makeMeasureSpec(screen, View.MeasureSpec.AT_MOST)
        }
        root.measure(spec(window?.width, metrics.widthPixels), spec(window?.height, metrics.heightPixels))
        root.layout(0, 0, root.measuredWidth, root.measuredHeight)
        val bmp = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        // a frame's time, by which the views' animations move on (a finished one tells its listener)
        View::class.java.getDeclaredField("mAttachInfo").apply { isAccessible = true }.get(root)?.let { info ->
            info.javaClass.getDeclaredField("mDrawingTime").apply { isAccessible = true }.setLong(info, android.os.SystemClock.uptimeMillis())
        }
        root.draw(Canvas(bmp))
        val file = File("target/screens/%02d-%s.png".format(++shots, name.replace(Regex("[^A-Za-z0-9]+"), "_").take(40)))
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   screen: $file")
    }
}
