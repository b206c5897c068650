/*
 * Launch screen that asks for privacy-protocol agreement if none is stored, initializes the app's
 * libraries, then waits for two results from SplashViewModel, the boot image and the protocol
 * state, before moving on. The flags doit2 and doit record that each result has arrived, in either
 * order, and tryShowCountDown acts only once both are set. With a boot image the countdown view is
 * shown, and either its finish or a tap leads to proceedAfterSplash; without one the screen moves
 * on after a one-second delay. proceedAfterSplash opens the main screen when the view model
 * reported agreement and the login screen otherwise, finishing this activity either way.
 */
package com.talbevia.live.activity.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.DialogFragment
import com.talbevia.live.R
import com.alibaba.android.arouter.facade.annotation.Route
import com.facebook.drawee.backends.pipeline.Fresco
import com.future.network.NetworkManager
import com.gyf.barlibrary.ImmersionBar
import com.kding.deviceunique.OAIDHelper
import com.quararen.imageloader.ImageLoader
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.ut.AppCache
import com.quararen.ut.AppUtil
import com.quararen.ut.MainThreadHelper
import com.quararen.ut.SpUtil
import com.quararen.ut.constans.FileConstants
import com.galmeto.base.BaseActivity
import com.galmeto.base.BaseApplication
import com.galmeto.base.bean.BootImg
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.config.SavaLogConfig
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment.BaseDialogListener
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.ChannelUtil
import com.galmeto.base.utils.CrashHandler
import com.galmeto.biz.login.ProtocolAgainTipDialog
import com.galmeto.biz.login.ProtocolTipDialog
import com.galmeto.module.chat.SessionHelper
import kotlinx.android.synthetic.main.activity_splash.*
import web.WebActivity

@Route(path = "/main/SplashActivity")
class SplashActivity : BaseActivity<SplashViewModel>() {

    override fun requestLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    private var doit = false
    private var doit2 = false

    //启动图
    private var bootImg: BootImg? = null

    private var isReadProtocol = false


    override fun onActivityCreateStart() {
        super.onActivityCreateStart()
        // Not being the task root while started by a launcher MAIN intent means a task already
        // holds the app, so this extra splash instance finishes at once.
        if (!isTaskRoot) {
            val intent = intent
            if (intent != null) {
                val action = intent.action
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
                    finish()
                    return
                }
            }
        }
    }

    override fun initView(contentView: View?) {
        super.initView(contentView)
        ImmersionBar.with(this@SplashActivity).c(true).h(false).e(false).f()
    }

    @SuppressLint("LogNotTimber")
    override fun setViewData(savedInstanceState: Bundle?) {

        // The device id is computed and stored on every launch, before the protocol check, from
        // the channel, version code and appId joined into one string.
        SpUtil.getInstance(SPConstant.Config.SpName).put(
            SPConstant.Config.UUID, OAIDHelper.getDeviceId(
                applicationContext, ChannelUtil.getChannel(
                    AppCache.getContext()
                ) + AppUtil.getVersionCode(AppCache.getContext()) + BaseApplication.appId
            )
        )
        SessionHelper.instance.init()

        // Taps count only while the countdown runs; stop suppresses the finish listener, so
        // proceedAfterSplash runs once here rather than also from the listener.
        cdvTime.setOnClickListener {
            if (cdvTime.isRunning()) {
                cdvTime.stop()
                proceedAfterSplash()
            }
        }

        cdvTime.setOnCountDownFinishListener {
            proceedAfterSplash()
        }


        // This stored flag only decides whether the protocol dialog is shown; it is not written
        // here, and navigation uses isReadProtocol from the view model instead.
        val protocolBuild = SpUtil.getInstance("protocolConfig").get("isReadProtocol", false)
        if (protocolBuild) {
            initSdk()
        } else {
            showProtocolDialog(object : BaseDialogListener {
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    initSdk()
                }

                override fun onDialogNegativeClick(
                    dialog: DialogFragment,
                    any: Any
                ) {
                    // Declining opens a second tip dialog while the first stays open; only its
                    // positive button is handled here, dismissing the first dialog and then
                    // initializing.
                    val againDialog =
                        ProtocolAgainTipDialog.TipBuild().setListener(object : BaseDialogListener {
                            override fun onDialogPositiveClick(dialog2: DialogFragment, any: Any) {
                                dialog.dismiss()
                                initSdk()
                            }
                        }).build()
                    againDialog.show(supportFM)
                }
            })
        }


    }

    private fun initSdk() {
        Fresco.initialize(application)

        FileConstants.init(AppCache.getContext())
        CrashHandler.getInstance().init(application)
        LogUtil.init(SavaLogConfig())
        EnvironmentConfig.init(AppCache.getContext())

        NetworkManager.instance.init(application)


        // Called last, after the library setup above, on both the already-agreed path and the
        // dialog paths.
        viewModel.start()


    }

    fun showProtocolDialog(listener: BaseDialogListener) {
        val dialog =
            ProtocolTipDialog.TipBuild().setListener(listener).build()
        dialog.show(supportFM)
    }

    override fun observeLiveData() {
        viewModel.readyLiveData.observe(this) {
            onNavigateToMain(it)
        }
        viewModel.bootImgLiveData.observe(this) {
            onBootImgLoaded(it)
        }
        viewModel.protocolStateLiveData.observe(this) {
            onProtocolStateLoaded(it)
        }
    }

    private fun onNavigateToMain(b: Boolean) {
        if (b) {
            viewModel.onReady()
        }
    }

    private fun onBootImgLoaded(img: BootImg?) {
        // Set even for a null image, since tryShowCountDown only needs to know that the result
        // arrived.
        doit2 = true
        if (img != null) {
            //判断 隐私协议是否更新
            if (!TextUtils.isEmpty(img.privacysc_update_time)) {
                val spls_privacysc =
                    SpUtil.getInstance(SPConstant.Protocol.SpName).get(SPConstant.Protocol.KEY_PROTOCAL, "0")
                // A stored value of 0 means no update time was saved yet, so the incoming time is
                // saved and no dialog is flagged. Otherwise the times are compared as numbers:
                // stored 100 and incoming 200 sets privacyDialogShow, while the stored value is
                // left unchanged here.
                if (spls_privacysc == "0") {
                    EnvironmentConfig.privacyDialogShow = false
                    SpUtil.getInstance(SPConstant.Protocol.SpName)
                        .put(SPConstant.Protocol.KEY_PROTOCAL, img.privacysc_update_time)
                } else {
                    if (spls_privacysc.toLong() < img.privacysc_update_time.toLong()) {
                        //判断 显示弹窗
                        EnvironmentConfig.privacyDialogShow = true
                        EnvironmentConfig.privacysc_update_time = img.privacysc_update_time
                    }
                }
            } else {
                EnvironmentConfig.privacyDialogShow = false
            }

            // bootImg is assigned only when the image URL is non-empty, so a record without one
            // takes the one-second fallback path.
            if (img.image.isNotEmpty()) {
                if (!TextUtils.isEmpty(img.last_referer)) {
                    UserInfoManager.setLastReferer(img.last_referer)
                }
                bootImg = img
                ivCover.visibility = View.VISIBLE
                ImageLoader.with(this).load(img.image).into(ivCover)
                if (img.href.isNotEmpty()) {
                    ivCover.setOnClickListener {
                        val webTransportModel = WebTransportModel()
                        webTransportModel.url = img.href
                        webTransportModel.title = img.title
                        WebActivity.start(this, webTransportModel)
                    }
                }
            }
        }
        tryShowCountDown()
    }

    private fun onProtocolStateLoaded(agreed: Boolean?) {
        doit = true
        // A null state leaves isReadProtocol at false, which routes to login.
        if (agreed != null) {
            isReadProtocol = agreed
        }
        tryShowCountDown()
    }


    private fun proceedAfterSplash() {
        if (isReadProtocol) {
            goToMain()
        } else {
            goToLogin()
        }
    }

    private fun tryShowCountDown() {
        // Whichever of the two observers fires second passes this check; the first only sets its
        // own flag.
        if (doit2 && doit) {

            if (bootImg != null) {
                cdvTime.visibility = View.VISIBLE
                cdvTime.start()
            } else {
                MainThreadHelper.postDelayed({ navigateNext() }, 1000L)
            }
        }
    }

    private fun navigateNext() {
        proceedAfterSplash()
    }

    fun onSplashFinished() {
    }

    private fun goToLogin() {
        PRouter.navigate(
            this, "/login/login"
        )
        finish()
    }

    private fun goToMain() {
        PRouter.navigate(
            this, "/main/main"
        )
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        ImmersionBar.with(this).g()
    }
}
