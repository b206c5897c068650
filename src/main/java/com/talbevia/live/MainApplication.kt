/*
 * Sets up the whole app process once at start-up. attachBaseContext installs multidex, then
 * onCreate calls init, which runs key-value storage, download, logging, user-info, WebView,
 * routing, sharing, skinning and image-loading setup on the calling thread. The message parsers,
 * the pull-to-refresh defaults, the activity tracker and the toast factory are set up inside a
 * coroutine on the main dispatcher. That coroutine is queued and runs only after onCreate returns.
 * getAppId and getChanic hand the base class a fixed number and the install channel.
 */
package com.talbevia.live

import android.app.Application
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.animation.DecelerateInterpolator
import android.webkit.WebView
import android.widget.Toast
import androidx.multidex.MultiDex
import com.liulishuo.okdownload.OkDownloadExt
import com.quararen.imageloader.ImageLoader
import com.quararen.imageloader.config.GlobalConfig
import com.quararen.lib_multi_share.IcedShare
import com.quararen.lib_multi_share.IcedShareConfiguration
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.prouter.permission.PermissionDispatcher
import com.quararen.toast.ToastFactory
import com.quararen.ut.AppCache
import com.quararen.ut.constans.Constants
import com.quararen.ut.helper.ActivityManager
import com.galmeto.base.BaseApplication
import com.galmeto.base.MyToastImpl
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.msg.CustomMessageParser
import com.galmeto.base.msg.GroupSystemMessageParser
import com.galmeto.base.utils.ChannelUtil
import com.galmeto.base.utils.KVUtils
import com.galmeto.base.utils.Utility
import com.galmeto.im.MessageReceiver
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.tencent.tauth.Tencent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import skin.support.SkinCompatManager
import skin.support.app.SkinAppCompatViewInflater
import skin.support.app.SkinCardViewInflater
import skin.support.constraint.app.SkinConstraintViewInflater
import skin.support.design.app.SkinMaterialViewInflater

class MainApplication : BaseApplication() {
    override fun getAppId(): Int {
        return 186
    }

    /**
     * MultiDex.install needs the base context that super attaches first, and it must run before
     * any class from a secondary dex is loaded, which is why it sits here ahead of onCreate.
     */
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        Log.d("BaseApplication", "BaseApplication onCreate");
        init()
    }

    /**
     * The channel is looked up through ChannelUtil on each call; nothing here caches it.
     */
    override fun getChanic(): String {
        return ChannelUtil.getChannel(this)
    }

    fun init() {
        KVUtils.init(applicationContext)
        closeAndroidPDialog()
        OkDownloadExt.a(this)
        LogUtil.b("BaseApplication onCreate")
        UserInfoManager.init()
        // From API 28 a WebView data directory cannot be shared between processes, so each process
        // gets its own by adding its process name as a suffix. This must happen before the first
        // WebView is created in that process, which is why it is done in init.
        if (Build.VERSION.SDK_INT >= 28) {
            val processName = getProcessName()
            WebView.setDataDirectorySuffix(processName)
        }
        // Routing is set up synchronously, so routes exist before the first activity's onCreate
        // runs on a normal launch.
        initRouter(AppCache.getApplication())
        // This block is posted to the main looper rather than run inline. Toasts requested before
        // it runs do not yet get the filtering wrapper from initToast.
        GlobalScope.launch(Dispatchers.Main) {
            MessageReceiver.a(CustomMessageParser())
            MessageReceiver.a(GroupSystemMessageParser())
            //设置下拉刷新
            SmartRefreshLayout.setDefaultRefreshInitializer(object : DefaultRefreshInitializer {
                override fun initialize(context: Context, layout: RefreshLayout) {
                    layout.b(350)
                    layout.d(60.0f)
                    // Each new layout gets its own DecelerateInterpolator instance.
                    layout.setReboundInterpolator(DecelerateInterpolator())
                    layout.o(true)
                    layout.h(0.5f)
                }
            })
            ActivityManager.getInstance().a(AppCache.getApplication())

            initToast()
        }

        val configuration: IcedShareConfiguration = IcedShareConfiguration.builder()
            .setWeixinConfig("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET")
            .setQqConfig("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
            .build()

        // The QQ SDK is told that its permission was granted before IcedShare.init receives the QQ
        // settings built just above.
        Tencent.setIsPermissionGranted(true)
        IcedShare.init(this, configuration)

        // The view inflaters are added one per widget family, and the chain's final call comes
        // only after all of them are registered.
        SkinCompatManager.a(this)
            .a(SkinAppCompatViewInflater())           // 基础控件换肤初始化
            .a(SkinMaterialViewInflater())            // material design 控件换肤初始化
            .a(SkinConstraintViewInflater())          // ConstraintLayout 控件换肤初始化
            .a(SkinCardViewInflater())                // CardView v7 控件换肤初始化
            .b(true)
            .c(false)
            .l()
        ImageLoader.a(
            AppCache.getApplication(), GlobalConfig.Builder()
                .a(ImageLoader.a)
                .b(300)
                .a(1024L)
        )
    }

    /**
     * 初始化路由
     */
    private fun initRouter(app: Application) {
        PRouter.a(app, Constants.a)
        PermissionDispatcher.a().a { activity, what -> }

    }

    /**
     * Wraps MyToastImpl so that a toast is passed on only when its text is non-empty and
     * Utility.getAppSatus reports 1 for this package. Otherwise the method returns an empty-text
     * Toast made with the same duration and does not delegate.
     */
    private fun initToast() {
        ToastFactory.a(object : MyToastImpl() {
            override fun show(
                context: Context?,
                msgStr: CharSequence?,
                duration: Int,
                gravity: Int,
                xOffset: Int,
                yOffset: Int
            ): Toast {
                // The check short-circuits. For msgStr "" the empty-text toast is returned without
                // touching context. For "Hi" with a null context, the !! throws.
                if (TextUtils.isEmpty(msgStr) ||
                    Utility.getAppSatus(
                        context!!,
                        context.packageName
                    ) != 1
                ) {
                    return Toast.makeText(context, "", duration)
                }
                return super.show(
                    context,
                    msgStr,
                    duration,
                    gravity,
                    xOffset,
                    yOffset
                )
            }
        })
    }


    // 关闭 Android P 及以上调用非 SDK 接口时的警告弹窗
    private fun closeAndroidPDialog() {
        // Below API 28 there is nothing to change, so the method returns at once.
        if (Build.VERSION.SDK_INT < 28) {
            return
        }
        // The two steps sit in separate try blocks, so a failure in the first still lets the
        // second run. Each exception is printed and then ignored.
        try {
            val aClass =
                Class.forName("android.content.pm.PackageParser\$Package")
            val declaredConstructor =
                aClass.getDeclaredConstructor(String::class.java)
            declaredConstructor.isAccessible = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // currentActivityThread is static, so invoke gets null as its receiver.
            val cls = Class.forName("android.app.ActivityThread")
            val declaredMethod =
                cls.getDeclaredMethod("currentActivityThread")
            declaredMethod.isAccessible = true
            val activityThread = declaredMethod.invoke(null)
            val mHiddenApiWarningShown =
                cls.getDeclaredField("mHiddenApiWarningShown")
            mHiddenApiWarningShown.isAccessible = true
            // Setting this field to true on the current ActivityThread marks the hidden-API
            // warning as already shown for this process.
            mHiddenApiWarningShown.setBoolean(activityThread, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
