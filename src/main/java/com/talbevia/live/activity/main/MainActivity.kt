/*
 * Runs the app's main tabbed screen: it sets up the chat, crash-reporting, live-streaming and
 * sound SDKs, then hosts four pages in a ViewPager with a custom bottom tab bar. MainViewModel
 * loads server flags and data, and the observers in observeLiveData write them into ConstantCacha
 * or turn them into dialogs and navigation. Shared state in ConstantCacha, such as
 * isFirstRechargeGuide, isReCharge and isOpenLive, decides whether tapping or swiping to the live
 * page is allowed or sends the user to the friend page instead. The refreshing flag and
 * rotationAnimator are shared by HomeFragment's refresh callback, the home tab click handler,
 * resetTabs and the EventBus subscriber. Listeners registered in setViewData and initView are
 * removed in onDestroy.
 */
package com.talbevia.live.activity.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.EggFriendFragment
import com.talbevia.live.activity.main.homepage.HomeFragment
import com.talbevia.live.activity.main.homepage.pages.BaseHomeSubPage
import com.talbevia.live.dialog.ActiveDialog
import com.talbevia.live.dialog.GuideMaotaiDialog
import com.talbevia.live.dialog.InviteRoomDialog
import com.talbevia.live.dialog.SignDialog
import com.talbevia.live.dialog.ViewpagerBannerDialog
import com.talbevia.live.dialog.YouthModeDialog
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONArray
import com.hapi.player.video.list.ListEngineManager
import com.quararen.beautify.BeautifyManager
import com.quararen.beautify.BeautyConfig
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.game.GameImManager
import com.quararen.logger.LogUtil
import com.quararen.moment.dynamic.DynamicPageVm
import com.quararen.moment.dynamic.NewMomentFragment
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.quararen.ut.OsInfoUtil
import com.quararen.ut.SpUtil
import com.quararen.ut.helper.ActivityManager
import com.galmeto.base.BaseActivity
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.bean.InLocalAccountBean
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.constants.UserType
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.dialog.WebViewDailog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.ThemeConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.RoomStartCheckHelper
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.helper.UserStatusMonitor
import com.galmeto.base.helper.soundpool.MediaManager
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.DarkModeManager
import com.galmeto.base.utils.GoldAnchorHelper
import com.galmeto.base.utils.StatusBarUtil
import com.galmeto.base.widget.SocketIOUtilsNew
import com.galmeto.biz.login.ProtocolAgainTipDialog
import com.galmeto.biz.login.ProtocolTipDialog
import com.galmeto.bzupdate.UpdateHelper
import com.galmeto.customerservicemodule.CustomerserviceManager
import com.galmeto.emoji.EmotionHelper
import com.galmeto.im.IMManager
import com.galmeto.im.SdkConfig
import com.galmeto.im.UserinfoProvider
import com.galmeto.live.room.maotai.MaotaiHelper
import com.galmeto.module.chat.UnreadMsgHelper
import com.galmeto.module.entrance.RootFragment
import com.galmeto.moudule.user.MeFragment
import com.snail.antifake.jni.EmulatorDetectUtil
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager
import com.tencent.rtmp.TXLiveBase
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registered under a router path, so other modules open this screen by path rather than by class;
 * it also serves as a dialog listener whose positive-click callback does nothing.
 */
@Route(path="/main/main")
class MainActivity : BaseActivity<MainViewModel>(), BaseDialogFragment.BaseDialogListener {
    /**
     * Built in initView from the fragments list; the order of that list fixes the page indexes
     * used all over this class.
     */
    private lateinit var pageAdapter //主界面viewpager的适配器
            : CommonPagerAdapter
    /**
     * Filled in initView as moment (0), home/live (1), friend (2) and me (3); fragments[1] is cast
     * to HomeFragment in the home tab click handler, so this order must be kept.
     */
    private var fragments = arrayListOf<Fragment>()
    lateinit var fmHome: HomeFragment
    lateinit var roomFragment: RootFragment
    lateinit var momentFragment: NewMomentFragment
    /**
     * Activity-scoped view model, created on first use in onPageSelected; it is told whether the
     * moment page (index 0) is visible.
     */
    private val mDynamicPageVm by lazy {
        ViewModelProviders.of(this).get(
            DynamicPageVm::class.java
        )
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    /**
     * Created once in setViewData and reused; callers check isAdded before showing it, so repeated
     * taps do not add it twice.
     */
    lateinit var firstChargeDialog: FirstChargeDialog  //首次充值

    override fun requestLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * Mirrors HomeFragment's refresh state, but only while the live page is current; it decides
     * whether a home tab tap triggers a refresh and which home icon resetTabs loads.
     */
    private var refreshing: Boolean = false  //是否刷新中

    /**
     * Holds the home icon spin started by the home tab click; the other tab clicks, the
     * refresh-finished callback and the stopRotation event cancel it through this reference.
     */
    private var rotationAnimator: ObjectAnimator? = null

    val themeConfig = ThemeConfig() //皮肤设置

    /**
     * Initialises SDKs before the layout is set up; the IM SDK config must be set before initIm
     * calls IMManager init at the end.
     */
    override fun onActivityCreateStart() {
        super.onActivityCreateStart()
        LogUtil.d("MainActivity --- onActivityCreateStart")
        EmotionHelper.getInstance().init()  //表情
        // Customer service is set up with the app key and group id only when both are non-empty;
        // otherwise it is set up with a null second argument.
        if (!TextUtils.isEmpty(EnvironmentConfig.ZHICHI_APP_KEY) && !TextUtils.isEmpty(EnvironmentConfig.ZHICHI_GROUP_ID)) {
            CustomerserviceManager.getInstance().init(AppCache.getContext(), EnvironmentConfig.ZHICHI_APP_KEY, EnvironmentConfig.ZHICHI_GROUP_ID);  //客服
        }else {
            CustomerserviceManager.getInstance().init(AppCache.getContext(), null)
        }
        // 初始化bugly
        CrashReport.initCrashReport(application, "YOUR_BUGLY_APP_ID", false)
        // The crash report user id is taken from the login model at creation time and is not
        // updated by later account switches here.
        CrashReport.setUserId(UserInfoManager.getLoginModel()?.uid.toString())  //设置用户id
        MediaManager.init(AppCache.getContext()) //声音处理
        TXLiveBase.getInstance().setLicence(AppCache.getContext(), //直播
            EnvironmentConfig.TX_LICENCE,
            EnvironmentConfig.TX_KEY
        )
        // The push id supplied to the IM layer is a fixed value returned by this anonymous
        // SdkConfig.
        IMManager.setSdkConfig(object : SdkConfig() {
            override fun getPushId(): String {
                return "YOUR_PUSH_ID"
            }
        })


        initIm()
    }

    /**
     * Installs a provider that reads UserInfoManager on every call, so the IM layer always sees
     * the current account's uid, nickname, avatar, sig and level (1 when no user info is loaded),
     * then initialises the IM manager; it runs again from onNewIntent.
     */
    private fun initIm() {
        IMManager.setUserinfoProvider(object : UserinfoProvider {
            override fun getUid(): String {  //返回用户id
                return UserInfoManager.getLoginModel()?.uid.toString()
            }

            override fun getNickname(): String { //返回自己昵称
                return UserInfoManager.getUserInfo()?.nickname.orEmpty()
            }

            override fun getAvatar(): String { //返回自己头像
                return UserInfoManager.getUserInfo()?.avatar.orEmpty()
            }

            override fun getSig(): String {  //返回自己的Sig
                return UserInfoManager.getLoginModel()?.sig.orEmpty()
            }

            override fun getLevel(): Int {  //返回等级
                return UserInfoManager.getUserInfo()?.level ?: 1
            }

            override fun getStaticUrl(): String {
                return EnvironmentConfig.STATIC
            }

        })
        // The application context is passed so the IM manager does not hold this activity.
        IMManager.getInstance().init(applicationContext)
    }

    /**
     * A reused instance gets new intents here: IM setup runs again, then an optional "liveModel"
     * list can send the user straight into a room.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtil.e("im login start onNewIntent")
        initIm()
        if (intent != null) {
            // When the extra is missing, the method returns before any room logic runs.
            val liveModels =
                intent.getParcelableArrayListExtra<LiveModel>("liveModel")
                    ?: return
            // Only the first model in the list is used, and only when its host uid is non-empty;
            // the view model then emits enterModelLiveData, which opens the viewer room.
            if (!TextUtils.isEmpty(liveModels[0].host.uid)) {
                viewModel?.run {
                    enterRoom(liveModels[0])
                }
            }
        }

    }

    /**
     * Binds each view model stream to its side effect; observers run on the main thread and only
     * while this activity is at least started.
     */
    override fun observeLiveData() {
        viewModel.updataLiveData.observe(
            this,
            Observer { upDataModel ->
                if (null != upDataModel) {
                    // Shows the update prompt through a file provider whose authority is the
                    // package name plus ".fileProvider", which must match the manifest entry for
                    // the installer file to be shared.
                    UpdateHelper.newInstance(this, packageName + ".fileProvider").showUpdate(upDataModel,false)
                }
            })
        viewModel.xiaobaoSwitchLiveData.observe(
            this,
            Observer {
                if (null != it) {
                    ConstantCacha.isXBCharge = it.isSwitchs
                }
            })

        // initAccountData runs on both branches, so the invite or youth-mode dialogs depend on
        // this request finishing, whether or not it returns data.
        viewModel.isMaotaiGuideLiveData.observe(
            this,
            Observer {
                if (null != it) {
                    ConstantCacha.run {
                        isMaotaiTune = it.isMaotaiTune
                        isBuy = it.isBuy
                    }

                    initAccountData()

                    if (ConstantCacha.isMaotaiTune) { //用户是否在茅台调参
                        var hasBuyMaoTai = false
                        // The stored JSON array lists accounts that already saw or bought the
                        // guide; for example, if it holds an entry with account "123" and the
                        // current user id is 123, hasBuyMaoTai becomes true and no guide is shown.
                        val hasShow: MutableList<InLocalAccountBean>? = JSONArray.parseArray(
                            SpUtil.getInstance(SPConstant.MaoTai.SpName).getString(SPConstant.MaoTai.KEY_HAS_SHOW, ""),
                            InLocalAccountBean::class.java
                        )
                        if (hasShow != null) {
                            for (inLocalAccountBean in hasShow) {
                                if (inLocalAccountBean.account == UserInfoManager.getUserId().toString()) {
                                    hasBuyMaoTai = true
                                    break
                                }
                            }
                        }

                        // The guide appears only when the user is not in the stored list and isBuy
                        // is 0.
                        if (!hasBuyMaoTai && ConstantCacha.isBuy == 0) {
                            // lifecycleScope cancels the 4000 ms wait if the activity is
                            // destroyed, so the dialog is never shown on a dead fragment manager.
                            lifecycleScope.launch {
                                delay(4000)
                                GuideMaotaiDialog().show(supportFragmentManager, "guideMaotaiDialog")
                            }
                        }
                    }
                }else {
                    initAccountData()
                }
            })

        viewModel.isRechargeLiveData.observe(
            this,
            Observer {
                if (null != it) {
                    ConstantCacha.isReCharge = it.isRecharge
                }
            })

        // The server switch both stores isOpenLive and hides or shows the whole live tab button.
        viewModel.isOpenLiveData.observe(
            this,
            Observer {
                ConstantCacha.isOpenLive =  it.isSwitchs
                if (it.isSwitchs){
                    llHome.visibility = View.VISIBLE
                }else{
                    llHome.visibility = View.GONE
                }

            })

        viewModel.singListLiveData.observe(
            this,
            Observer {
                if (null != it) {
                    val signDialog = SignDialog.newInstance(it)
                    signDialog.show(supportFM)
                }
            })

        // Opens the viewer room with the chosen model and an empty room list, so the room has no
        // neighbouring rooms to swipe to.
        viewModel.enterModelLiveData.observe(
            this,
            Observer {
                if (it != null) {
                    ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
                        .withParcelable("liveModel", it.liveModel).withSerializable("entenModel", it.entenModel)
                        .withSerializable("ROOM_LIST", arrayListOf<LiveModel>()).run {
                            PRouter.navigateWithCallback(this@MainActivity, this, null)
                        }

                }
            })

        viewModel.activeModel.observe(
            this,
            Observer {
                if (null != it) {
                    val activeDialog = ActiveDialog.newInstance(
                        it
                    )
                    activeDialog.show(supportFM)
                }
            })

        viewModel.userInfoLiveData.observe(this, Observer {
        })

        viewModel.unreadCountLiveData.observe(this, Observer {
        })

        // The gift type is stored globally; types 1 and 2 also need the socket connection, which
        // is created only when it is not already authenticated, so repeated emissions do not open
        // a second socket.
        viewModel.giftTypeLiveData.observe(this, Observer {
            LogUtil.d("ws socket是否需要使用：" + it)
            ConstantCacha.GIFT_TYPE = it!!
            // For example, gift type 2 with an unauthenticated socket creates it with the user id
            // as text and the user token; type 0 skips the socket.
            if (it == 1 || it == 2) {
                if (!(SocketIOUtilsNew.getInstance().authed)) {
                    SocketIOUtilsNew.getInstance()
                        .onCreateSocket("" + UserInfoManager.getUserId(), UserInfoManager.getUserToken())
                }
            }
        })

        // The check runs only when the emitted value is false and EmulatorDetectUtil.a returns
        // true; confirming the tip dialog sends the user to login, logs out with code 1 and closes
        // this screen.
        viewModel.isSelfLiveData.observe(this, Observer {
            //模拟器检测
            if (!it && EmulatorDetectUtil.a(this)) {
                CommonTipDialog.newInstance("提示", "检测到您正在使用模拟器，请用手机登录", false, "确定")
                    .setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                        override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                            PRouter.navigate(ActivityManager.getInstance().currentActivity(), "/login/login")
                            EnvironmentConfig.onLogout(1)
                            finish()
                        }
                    })
                    .show(supportFM)
            }
        })
    }
    
    /**
     * Account events from UserStatusMonitor: a switch re-runs the invite and youth-mode checks for
     * the new account, and a logout closes this screen.
     */
    private val userSTatusMonitor = object : UserStatusMonitor.UserStatusListener {
        override fun onLogin(loginModel: LoginModel) {
        }

        override fun onSwitch(loginData: LoginModel) {
            initAccountData()
        }

        override fun onLoginOut() {
            finish()
        }

    }

    /**
     * Chooses between the room invite dialog and the once-per-day youth-mode dialog; both branches
     * clear the stored "room" value in the "lastliveRoome" store.
     */
    private fun initAccountData(){
        val loginModel: LoginModel?  = UserInfoManager.getLoginModel()
        // The invite applies only when the invite info exists, its auid is non-empty and does not
        // start with "0", and is_jylive equals 1.
        if (null != loginModel?.jyInviteInfo
            && !TextUtils.isEmpty(loginModel?.jyInviteInfo?.auid)
            && !(loginModel?.jyInviteInfo?.auid.orEmpty().startsWith("0"))
            && UserInfoManager.getLoginModel()?.jyInviteInfo?.is_jylive == 1
        ) { //邀请进房
            InviteRoomDialog().show(supportFM)
            SpUtil.getInstance("lastliveRoome").put("room", "")
        }else{
            // The last open day is compared with today as a yyyy-MM-dd string, and today is
            // written back at once, so the youth-mode dialog shows at most on the first pass of
            // each calendar day.
            val lastOpen: String =  SpUtil.getInstance("youth").getString("openTime", "2019-11-28")
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
            val todayTime = simpleDateFormat.format(Date())
            LogUtil.d("lastOpen $lastOpen  todayTime $todayTime")  //儿童模式的弹窗
            SpUtil.getInstance("youth").put("openTime", todayTime)
            val isNewX = UserInfoManager.getLoginModel()?.isNewX == true //新人弹框
            // For example, if the stored day equals today the dialog is skipped; on a new day it
            // shows only for users whose isNewX flag is not true, and choosing the new-user option
            // then opens the banner dialog.
            if (lastOpen != todayTime) {
                if (!isNewX) {
                    YouthModeDialog.newInstance()
                        .setClickDismiss(object : YouthModeDialog.ClickDismiss {
                            override fun success(newY: Boolean) {
                                if (newY) {
                                    val viewpagerBannerDialog =
                                        ViewpagerBannerDialog.newInstance("")
                                    if (!viewpagerBannerDialog.isAdded)
                                        viewpagerBannerDialog.show(supportFragmentManager, "viewpagerBannerDialog")
                                }
                            }
                        })
                        .show(supportFM)
                }
            } else if (!isNewX) {
                UserInfoManager.getLoginModel()!!.isNewAnchorTJ
            }
            SpUtil.getInstance("lastliveRoome").put("room","")

        }
    }



    override fun setViewData(savedInstanceState: Bundle?) {
        // Runs after the view is set up: it registers the account listener, starts many one-shot
        // loads whose results reach the observers, and registers for EventBus events; the
        // listeners are removed in onDestroy.
        firstChargeDialog = FirstChargeDialog()
        //注册用户状态监听
        UserStatusMonitor.register(userSTatusMonitor, true)
        viewModel.loadSignList()
        viewModel.loadActiveModel()
        viewModel.checkVersion()
        viewModel.loadUserInfo()
        viewModel.loadLimitGameLv()
        viewModel.loadImShowLast()
        viewModel.loadFirstRechargeGuide()
        viewModel.loadAppPay()
        viewModel.loadOrganizeUserType()
        viewModel.loadGameLevel()
        // Registration is needed for stopRotaon and refreshGuild to receive MessageEvent posts.
        EventBus.getDefault().register(this)
        RoomStartCheckHelper(this).check()
        // Each of these "isShow" flags is set back to true every time this screen is created, so
        // the related dialogs and floats may show again in this session.
        SpUtil.getInstance("lastliveRoome").put("isShow",true)
        SpUtil.getInstance("fortifiedDialog").put("isShow",true)
        SpUtil.getInstance("flowerNoticeDialog").put("isShow",true)
        SpUtil.getInstance("sendMsgFloat").put("isShow",true)
        SpUtil.getInstance(SPConstant.User.SpName)
            .put("yiyuanbixin", true)

        // The gift shell flag changes only when the server sent a non-empty value; "1" turns it on
        // and any other non-empty value turns it off.
        if(!TextUtils.isEmpty(UserInfoManager.getLoginModel()!!.room_show_newshell)){
            EnvironmentConfig.isUseGiftShell = UserInfoManager.getLoginModel()!!.room_show_newshell == "1"
        }

    }

    /**
     * Configures the beauty SDK with a license file from the cache directory and fixed preview and
     * video sizes; the result of init is stored in IS_BEAUTY_INIT.
     */
    fun initBeautify() {
        val licPath = application.cacheDir.absolutePath +
                File.separator + "sensearlic" + File.separator + "SenseAR_Android.lic"
        val file = File(licPath)
        val config = BeautyConfig() //美颜
        LogUtil.d("path--> $licPath")
        // The license path is used only when the file exists and is longer than 16 bytes;
        // otherwise an empty path is set.
        if (file.exists() && file.length() > 16) {
            config.setLicensePath(licPath)
        } else {
            config.setLicensePath("")
        }
        config.setPreviewSize("640x480")
        config.setVideoSize("1280x720")
        // Init runs only above API 24; on API 25, the one level below O that passes this check,
        // the two listed brands return early and IS_BEAUTY_INIT is left as it was.
        if (android.os.Build.VERSION.SDK_INT > 24) {
            //Android 7.1 的vivo和oppo不开启美颜
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                if (Build.BRAND.toLowerCase().contains("vivo") || Build.BRAND.toLowerCase()
                        .contains("oppo")
                ) {
                    return
                }
            }
            EnvironmentConfig.IS_BEAUTY_INIT = BeautifyManager.init(
                this, config
            )
        }
    }

    /**
     * 获取管理组织的用户类型
     * 普通用户 <b>Normal</b>
     */
    @SuppressLint("CheckResult")
    fun fetchOrganizeUserType() {
       // Fetches the user's organize type, stores it in GuildInfoManager and reads it back; Normal
       // users get the organize view in roomFragment and others the details view. A failed request
       // is passed to an empty error handler, so the fragments and colours stay as they were.
       ReposityManager.getInstance().getReposity(UserReposity::class.java)
            .getOrganizeUserType(UserInfoManager.getUserId())
            .subscribe({ result ->
                GuildInfoManager.updateOrganizeUserType(
                    result
                )
                val organizeUserBean =
                    GuildInfoManager.getOrganizeUserType()!!

                if (organizeUserBean.organize_user_type == UserType.Normal.type) {
                    roomFragment.showOrganizeFragment()
                    // The footer background is recoloured only while the pager shows index 2, so
                    // the colour matches the page in view.
                    if (mainPager.currentItem == 2) {
                        ivFootBack.setBackgroundResource(R.color.main_foot_back)
                    }
                } else {
                    roomFragment.showDetailsFragment()
                    if (mainPager.currentItem == 2) {
                        ivFootBack.setBackgroundResource(R.color.color_main_back)
                    }
                }

            }, {
            })
    }

    /**
     * Plain accessor; the refresh callback in initView uses it to skip repeats and the home tab
     * click reads it to decide whether to refresh.
     */
    fun setRefreshing(refreshing: Boolean) { //是否刷新
        this.refreshing = refreshing
    }

    fun isRefreshing() : Boolean {
        return refreshing
    }

    /**
     * Replaced on each refreshing home tab tap; a previous animator left in this field is simply
     * dropped.
     */
    fun setRotationAnimator(rotationAnimator: ObjectAnimator?) {
        this.rotationAnimator = rotationAnimator
    }

    fun getRotationAnimator(): ObjectAnimator? { //旋转动画
        return rotationAnimator
    }
    /**
     * Builds the tab screen: optional privacy dialogs, the first data loads, the four pages with
     * their page-change and tab-click handlers, the lucky draw dialog and the IM login callback.
     */
    override fun initView(contentView: View?) {
        super.initView(contentView)
        StatusBarUtil.transparentStatusBar(this) //透明状态栏
        // On the ROMs that OsInfoUtil flags, the translucent navigation flag is cleared so content
        // does not draw under the navigation bar.
        if (OsInfoUtil.isSpecialRom()) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        // Both dialogs, when confirmed, store the pending privacy update time before resetting it
        // to "0", so the accepted version is saved before the in-memory value is cleared.
        if(EnvironmentConfig.privacyDialogShow){
            val privacyDialog = ProtocolTipDialog.TipBuild() //隐私协议
                .setListener(object : BaseDialogFragment.BaseDialogListener {
                    override fun onDialogPositiveClick(
                        dialog: DialogFragment,
                        any: Any
                    ) { //点击确定按钮
                        SpUtil.getInstance(SPConstant.Protocol.SpName)
                            .put(
                                SPConstant.Protocol.KEY_PROTOCAL,
                                EnvironmentConfig.privacysc_update_time
                            )
                        EnvironmentConfig.privacyDialogShow = false
                        EnvironmentConfig.privacysc_update_time = "0"
                    }

                    override fun onDialogNegativeClick(
                        dialog: DialogFragment,
                        any: Any
                    ) { //点击取消
                        // Declining opens a second confirmation; confirming that one saves the
                        // same acceptance and dismisses the first dialog too, while declining it
                        // leaves the first dialog open.
                        val protocolagainDialog =
                            ProtocolAgainTipDialog.TipBuild()
                                .setListener(object : BaseDialogFragment.BaseDialogListener {
                                    override fun onDialogPositiveClick(
                                        dialog2: DialogFragment,
                                        any: Any
                                    ) { //点击确定按钮
                                        SpUtil.getInstance(SPConstant.Protocol.SpName)
                                            .put(
                                                SPConstant.Protocol.KEY_PROTOCAL,
                                                EnvironmentConfig.privacysc_update_time
                                            )
                                        EnvironmentConfig.privacyDialogShow = false
                                        EnvironmentConfig.privacysc_update_time = "0"
                                        //关闭第一个隐私弹窗
                                        dialog.dismiss()
                                    }
                                }).build()
                        protocolagainDialog.show(supportFM)
                    }
                }).build()
            privacyDialog.show(supportFM)
        }


        // These loads feed the isMaotaiGuide, isSelf and resource observers bound in
        // observeLiveData.
        viewModel.loadIsMaotai()
        viewModel.loadSelfCameraState()
        viewModel.loadRemoteResources()

        viewModel.refreshNeededLists()
        // Removing the window background avoids drawing a layer that the full-screen layout covers
        // anyway.
        window.setBackgroundDrawable(null)
        GameImManager.initialize()
        // All three fragments are created before the listener and pager setup, because the refresh
        // listener, the page callbacks and fetchOrganizeUserType use these lateinit fields.
        fmHome = HomeFragment()  //直播界面
        roomFragment = RootFragment()
        momentFragment = NewMomentFragment() //动态
        fmHome.setRefreshListener(object : HomeFragment.RefreshListener { //刷新监听
            override fun onRefresh(refreshing: Boolean) {
                // Refresh changes are applied only while the pager is on page 1, and only when the
                // state really changes. This keeps repeated callbacks from reloading the tab icon
                // and text.
                if (mainPager.currentItem != 1) return
                if (isRefreshing() == refreshing)
                    return
                setRefreshing(refreshing)

                if (refreshing) {
                    if (ThemeConfig.isTabTheme) {
                        ivHome.loadRes(themeConfig.getLiveRefreshIcon())
                        ivHome.setAutoPlay(true)
                    }
                    tvHome.text = "刷新"
                    fmHome.showRefreshing()
                } else {
                    if (ThemeConfig.isTabTheme) {
                        ivHome.loadRes(themeConfig.getLiveIcon())
                        ivHome.setAutoPlay(true)
                    }
                    tvHome.text = "直播"
                    var rotationAnimator = getRotationAnimator()
                    rotationAnimator?.cancel()
                    fmHome.hideRefreshing()
                }
            }
        })
        // The add order sets the page indexes: 0 moment, 1 live, 2 friend, 3 me.
        fragments.add(momentFragment)
        fragments.add(fmHome)
        fragments.add(EggFriendFragment())
        fragments.add(MeFragment())
        // The limit equals the page count (4), so all pages stay created when switching tabs.
        mainPager.offscreenPageLimit = fragments.size
        pageAdapter =
            CommonPagerAdapter(fragments, supportFM)
        mainPager.adapter = pageAdapter
        // The screen always opens on the moment page; selectTab is called by hand because setting
        // the first item does not fire onPageSelected.
        mainPager.currentItem = 0
        selectTab(0)
        mainPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Page side effects: page 0 refreshes moments and reports a statistic with the result
            // ignored, page 1 readies the live fragment, and every change tells the dynamic view
            // model whether moments are visible.
            override fun onPageSelected(position: Int) {
                LogUtil.d("onPageSelected--> $position")
                if (position == 0) {
                    momentFragment.refreshData()
                    ReposityManager.getInstance().getReposity(UserReposity::class.java).liveListStatistics(
                        UserInfoManager.getUserId(),
                        "1",
                        "moment"
                    ).subscribe({ }, { })
                }
                if (position == 1) {
                    fmHome.onReady()

                    // While the first-recharge guide is on and the user has not recharged,
                    // reaching the live page shows the recharge dialog and moves the pager on to
                    // index 2, so the live tab is never left selected.
                    if (ConstantCacha.isFirstRechargeGuide && !ConstantCacha.isReCharge) {
                        if (!firstChargeDialog.isAdded)  //首充弹窗
                            firstChargeDialog.show(supportFragmentManager)
                        mainPager.currentItem = 2
                        selectTab(2)
                    } else {
                        selectTab(position)
                    }
                } else {
                    selectTab(position)
                }

                mDynamicPageVm.onPageVisibilityChanged(position == 0)
            }
        })

        // The live tab tap is blocked by the same first-recharge rule as swiping; otherwise
        // GoldAnchorHelper decides through its callback whether the switch goes ahead.
        llHome.setOnClickListener {
            if (ConstantCacha.isFirstRechargeGuide && !ConstantCacha.isReCharge) {
                if (!firstChargeDialog.isAdded)  //首充弹窗
                    firstChargeDialog.show(supportFragmentManager)
                return@setOnClickListener
            }

            //检查是否需要弹出充值弹窗
            GoldAnchorHelper.checkBaiduShowRechargeDialog({
                // When the live page is already refreshing, a tap refreshes the current sub-page,
                // and with the tab theme on it spins the home icon.
                mainPager.currentItem = 1
                playBounceAnimation(llHome)
                val refreshing = isRefreshing()
                if (refreshing) {
                    BaseHomeSubPage.setRefreshing(true)
                    (fragments[1] as HomeFragment).refreshCurrentPage()
                    if (ThemeConfig.isTabTheme) {
                        LogUtil.d("旋转开始")
                        // The spin goes from 0 to 359 degrees in 500 ms with 6 repeats, 7 turns or
                        // about 3.5 s in all; both the end and cancel listeners reset the rotation
                        // to 0 so the icon is never left tilted.
                        setRotationAnimator(ObjectAnimator.ofFloat(ivHome, "rotation", 0f, 359f));
                        getRotationAnimator()?.addListener(object : AnimatorListenerAdapter() {  //监听器
                            override fun onAnimationEnd(animation: Animator) {
                                ivHome.setRotation(0f)
                            }

                            override fun onAnimationCancel(animation: Animator) {
                                ivHome.setRotation(0f)
                            }
                        })
                        getRotationAnimator()?.duration = 500
                        getRotationAnimator()?.interpolator = LinearInterpolator()
                        getRotationAnimator()?.repeatCount = 6
                        getRotationAnimator()?.repeatMode = ObjectAnimator.RESTART
                        getRotationAnimator()?.start()
                    }
                }
            })
        }
        // The other tab taps switch the page, bounce the tab and cancel any home icon spin so it
        // does not keep going on another page.
        llMoment.setOnClickListener {
            BuryPointHelper.buryStatistic(44)
            mainPager.currentItem = 0
            playBounceAnimation(llMoment)
            var rotationAnimator = getRotationAnimator()
            rotationAnimator?.cancel()
        }
        llFriend.setOnClickListener {
            mainPager.currentItem = 2
            playBounceAnimation(llFriend)
            var rotationAnimator = getRotationAnimator()
            rotationAnimator?.cancel()
        }
        llMe.setOnClickListener {
            mainPager.currentItem = 3
            playBounceAnimation(llMe)
            var rotationAnimator = getRotationAnimator()
            rotationAnimator?.cancel()
        }
        // The lucky draw page opens in a web dialog only when the login model's isIsluckydraw flag
        // is true; a missing model counts as false.
        if(UserInfoManager.getLoginModel()?.isIsluckydraw?: false){
            var dailog = WebViewDailog()
            val bundle = Bundle()
            bundle.putString("fragmentData", WebUrlConfig.LUCKY_TOAST)
            dailog.arguments = bundle
            dailog.show(this.supportFM, "WebViewDailog")
        }
        // Registers the callback that checks the IM account after login; onDestroy removes it with
        // the same callback and false.
        IMManager.getInstance().setLoginCallback(imLoginCallback,true);

    }

    /**
     * Scales the view from 80% back to full size on both axes at once over 500 ms, giving a short
     * pop on tap.
     */
    private fun playBounceAnimation(view: View) {
        val animatorY = ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1.0f)
        val animatorX = ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1.0f)
        val animatorSet = AnimatorSet()
        animatorSet.play(animatorX).with(animatorY)
        animatorSet.duration = 500
        animatorSet.start()

    }

    /**
     * 选中底部导航按钮
     */
    private fun selectTab(pos: Int) {
        // Dark mode keeps light status bar icons by leaving out the light-status flag; light mode
        // adds it for dark icons. Each case then resets all tabs and marks one as selected, and a
        // position outside 0 to 3 changes only these flags.
        if (DarkModeManager.isDarkMode()) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        } else {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        when (pos) {
            0 -> { //动态
                resetTabs()
                ivMoment.visibility = View.VISIBLE
                ivMomentUn.visibility = View.GONE
                ivMoment.loadRes(R.drawable.tab_bar_icon_home_select)
                ivMoment.setAutoPlay(true)
                tvMoment.setTextColor(resources.getColor(R.color.color_333333))
            }
            1 -> { //直播间
                resetTabs()
                ivHome.visibility = View.VISIBLE
                ivHomeUn.visibility = View.GONE

                ivHome.loadRes(R.drawable.tab_bar_icon_live_select)
                ivHome.setAutoPlay(true)
                tvHome.setTextColor(resources.getColor(R.color.color_333333))
            }
            2 -> { //朋友
                resetTabs()
                ivFriend.visibility = View.VISIBLE
                ivFriendUn.visibility = View.GONE
                ivFriend.loadRes(R.drawable.tab_bar_icon_friend_select)
                ivFriend.setAutoPlay(true)
                tvFriend.setTextColor(resources.getColor(R.color.color_333333))
            }
            3 -> { //我的界面
                resetTabs()
                ivMe.visibility = View.VISIBLE
                ivMeUn.visibility = View.GONE
                ivMe.loadRes(R.drawable.tab_bar_icon_me_select)
                ivMe.setAutoPlay(true)
                tvMe.setTextColor(resources.getColor(R.color.color_333333))
            }
        }
    }

    /**
     * 重置底部导航栏按钮的状态
     */
    fun resetTabs() {
        // Puts every tab back to its unselected icon and grey text; selectTab then marks one tab,
        // so the order of the two calls matters.
        ivFootBack.setBackgroundResource(R.color.color_main_back)
        // The home tab keeps its refresh-style icon when unselected only while refreshing is true
        // and the tab theme is on.
        if (refreshing && ThemeConfig.isTabTheme) {
            ivHome.loadRes(themeConfig.getLiveUnRefreshIcon())
            ivHome.setAutoPlay(true)
        } else {
            ivHome.loadRes(themeConfig.getLiveIconUnselect())
            ivHome.setAutoPlay(true)
        }
        ivHome.visibility = View.GONE
        ivMoment.visibility = View.GONE
        ivFriend.visibility = View.GONE
        ivMe.visibility = View.GONE

        ivHomeUn.visibility = View.VISIBLE
        ivMomentUn.visibility = View.VISIBLE
        ivFriendUn.visibility = View.VISIBLE
        ivMeUn.visibility = View.VISIBLE

        tvHome.setTextColor(resources.getColor(R.color.color_999999))
        tvMoment.setTextColor(resources.getColor(R.color.color_999999))
        tvFriend.setTextColor(resources.getColor(R.color.color_999999))
        tvMe.setTextColor(resources.getColor(R.color.color_999999))
    }

    override fun onStart() {
        super.onStart()
        LogUtil.d("生命周期 onStart")
    }

    /**
     * Data that can change while the user is away is reloaded on every resume; the unread listener
     * registered here is removed in onPause, so it is active only while the screen is in front.
     */
    override fun onResume() {
        super.onResume()
        viewModel.registerUnreadListener()
        viewModel.loadIsRecharge()
        viewModel.loadIsOpenLive()
        viewModel.loadSmallEntrance()
        viewModel.loadSmallEntranceOne();
        viewModel.loadSmallEntranceTwo();
        viewModel.loadSmallEntranceThree()
        viewModel.loadSmallLiveRoomTask()
        viewModel.loadSmallSaftyTask()
        viewModel.loadGiftType()
        // Recharge status is requested a second time while isXBCharge is on and isReCharge is
        // still false.
        if(ConstantCacha.isXBCharge&&!ConstantCacha.isReCharge){
            viewModel.loadIsRecharge()
        }

        // When the login model says adolescent mode is on, every resume opens the youth mode
        // screen.
        if (UserInfoManager.getLoginModel()!!.isOpenAdolescent) {
            PRouter.navigate(this, "/Youth/YouthModeActivity") //青少年模式
        }
        fetchOrganizeUserType()   //获取当前组织的用户类型
        UnreadMsgHelper.getInstance().refresh();
        LogUtil.d("生命周期 onResume")
    }

    override fun onPause() {
        super.onPause()
        viewModel.unregisterUnreadListener()
        LogUtil.d("生命周期 onPause")
    }

    override fun onStop() {
        super.onStop()
        LogUtil.d("生命周期 onStop")
    }

    /**
     * Listeners that hold this activity are removed before super.onDestroy, so no callback reaches
     * it after that point.
     */
    override fun onDestroy() {
        UserStatusMonitor.register(userSTatusMonitor, false) //取消监听
        IMManager.getInstance().setLoginCallback(imLoginCallback, false);
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        GameImManager.unregisterReceiver();
        LogUtil.d("生命周期 onDestroy")
    }

    /**
     * Back exits full-screen playback first; otherwise the task moves to the background and this
     * activity stays alive instead of finishing.
     */
    override fun onBackPressed() {
        val videoPlayer = ListEngineManager.getCurrentPlayer()
        if (videoPlayer != null && videoPlayer.isFullScreen()) {
            videoPlayer.exitFullScreen()
        } else {
            moveTaskToBack(true)
        }
    }

    override fun onRestart() {
        super.onRestart()
        LogUtil.d("生命周期 onRestart")
    }

    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {

    }

    /**
     * 停止旋转
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun stopRotaon(messageEvent: MessageEvent) {
        // Every MessageEvent reaches both subscribers on the main thread, and each acts only on
        // its own message text.
        if (messageEvent.message == "stopRotation") {
            LogUtil.d("停止旋转")
            rotationAnimator?.cancel()
        }
    }

    /**
     * 刷新公会信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshGuild(messageEvent: MessageEvent) {
        // A "refreshGuild" event repeats the organize-type request, which may switch
        // roomFragment's view and recolour the footer.
        if (messageEvent.message == "refreshGuild") {
            LogUtil.d("刷新公会信息")
            fetchOrganizeUserType()
        }
    }

    /**
     * After IM login succeeds it joins the large group, then compares the app uid with the IM
     * login user; on IM login failure it shows the message and error code, opens login and closes
     * this screen.
     */
    private var imLoginCallback = object : TIMCallBack {
        override fun onSuccess() {
            IMManager.joinGroup(EnvironmentConfig.IMSDK_BIGGROUDID)
            val id: String = UserInfoManager.getLoginModel()?.uid.toString()
            val userId : String = TIMManager.getInstance().loginUser
            LogUtil.d("im login 账号对比--> $id---$userId")
            // A mismatch clears the new-user and watch counters and the helper state, opens login
            // with an error tip and logs out with code 1.
            if (id != userId ) {
                //IM账号与当前登录账号不一致，重新登录
                MaotaiHelper.clear()
                ConstantCacha.newPersonClaimPhase = 0
                ConstantCacha.watchLiveCountTime = -1
                ConstantCacha.watchLiveTouchXuanXiu = false
                ConstantCacha.newPersonIsFirstInRoom = 1
                ARouter.getInstance().build("/login/login").withString("tip", "IM登录异常，请重新登录").run {
                    PRouter.navigate(this@MainActivity, this)
                }
                EnvironmentConfig.onLogout(1);
            }

        }

        override fun onError(i: Int, s: String?) {
            ToastUtil.showToast(AppCache.getContext(), s + "\n错误码： " + i)
            PRouter.navigate(this@MainActivity, "/login/login")
            finish()
        }
    };

    /**
     * The image asset folder is set before playback so that animations with images can find them
     * in that folder.
     */
    fun playLottie(lottieAnimationView: LottieAnimationView, fileSson: String, filePath: String) {
        lottieAnimationView.setAnimation(fileSson)
        lottieAnimationView.setImageAssetsFolder(filePath)
        lottieAnimationView.playAnimation()
    }
}
