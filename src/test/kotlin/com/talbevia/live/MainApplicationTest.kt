/*
 * Checks the application that the manifest starts under Robolectric: its class, an ARouter route,
 * the app's toast style and the share library's WeChat setup. Before each test, the main looper
 * runs whatever the application posted while starting.
 */
package com.talbevia.live

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.bean.LiveModel
import com.quararen.lib_multi_share.IcedShare
import com.quararen.lib_multi_share.LoginListener
import com.quararen.lib_multi_share.PlatformType
import com.quararen.toast.ToastUtil
import com.talbevia.live.activity.main.ImgEmptyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainApplicationTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun startsTheApplicationTheManifestNames() {
        assertTrue(app is MainApplication)
    }

    @Test
    fun registeredRouteOpensItsActivity() {
        // The route /main/Test is expected to open ImgEmptyActivity. Navigating from the
        // application context records the start on the application's shadow, where the test reads
        // it.
        ARouter.getInstance().build("/main/Test").withParcelable("liveModel", LiveModel()).navigation(app)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(ImgEmptyActivity::class.java.name, started.component!!.className)
    }

    @Test
    fun toastShowsThroughTheAppStyle() {
        ToastUtil.showToast(app, "saved")
        // The app's toast is read from its view, cast to TextView, not from the plain toast text.
        assertEquals("saved", (ShadowToast.getLatestToast().view as TextView).text.toString())
    }

    @Test
    fun shareHoldsTheConfigurationTheAppGave() {
        // the WeChat app id is configured, so the check goes on to whether WeChat is installed
        var error: String? = null
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        IcedShare.login(activity, PlatformType.WEIXIN, object : LoginListener() {
            override fun onError(errorMsg: String) {
                error = errorMsg
            }
        })
        // The listener is expected to be called before login returns, so error is already set when
        // it is checked.
        assertEquals("当前设备未安装微信", error)
    }
}
