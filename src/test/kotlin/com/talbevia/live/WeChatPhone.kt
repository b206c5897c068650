package com.talbevia.live

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import android.os.Looper
import com.tencent.mm.plugin.base.stub.WeChatApp
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** installs the stand-in WeChat app (stubs/com/tencent/mm) on the emulated phone, as a phone with WeChat has it */
fun installWeChat() {
    val app = RuntimeEnvironment.getApplication()
    val application = ApplicationInfo().apply {
        packageName = WeChatApp.PACKAGE
        metaData = Bundle().apply { putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", WeChatApp.PAY_ENTRY) }
    }
    shadowOf(app.packageManager).installPackage(PackageInfo().apply {
        packageName = WeChatApp.PACKAGE
        applicationInfo = application
        @Suppress("DEPRECATION")
        signatures = arrayOf(Signature(WeChatApp.certificate()))
        activities = arrayOf(WeChatApp.ENTRY, WeChatApp.PAY_ENTRY).map { entry ->
            ActivityInfo().apply {
                name = entry
                packageName = WeChatApp.PACKAGE
                applicationInfo = application
                exported = true
            }
        }.toTypedArray()
    })
}

/** runs the screens WeChat and the app's WeChat entries start for each other, as the phone would */
fun runWeChat() {
    val app = RuntimeEnvironment.getApplication()
    while (true) {
        val next = shadowOf(app).peekNextStartedActivity() ?: return
        val name = next.component?.className ?: return
        if (!name.startsWith(WeChatApp.PACKAGE) && !name.contains(".wxapi.")) return
        shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(name) as Class<Activity>, next).setup()
        // a frame, so that the new screen's first layout lets the main thread go on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
    }
}
