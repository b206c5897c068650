/*
 * Backs the main screen: each load method sends one repository request and then either publishes
 * the reply through a LiveData field for the screen to observe or writes it into shared holders
 * such as ConstantCacha, EnvironmentConfig, GuildInfoManager, UserInfoManager and SpUtil
 * preferences, where other code reads it later. Most failures are only printed, a few show a
 * toast, and some set a fallback value. registerUnreadListener and unregisterUnreadListener must
 * be called as a pair so the shared UnreadMsgHelper does not keep this listener after the screen
 * is gone. loadRemoteResources downloads resource packs into the cache directories and keeps their
 * versions or timestamps in the "resources" preferences, and unzipFile, isInsideDir and
 * createEntryFile extract the zip archives.
 */
package com.talbevia.live.activity.main

import android.annotation.SuppressLint
import android.app.Application
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.talbevia.live.activity.main.homepage.pages.HomeSubPageViewModel
import com.talbevia.live.utils.ActiveUtils
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener3
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.json.JsonUtil
import com.quararen.logger.LogUtil
import com.quararen.renovace2.request.download.DownloadListener
import com.quararen.renovace2.request.download.DownloadRequest
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.quararen.ut.AppUtil
import com.quararen.ut.FileUtil
import com.quararen.ut.SpUtil
import com.galmeto.base.BaseApplication
import com.galmeto.base.bean.ActiveModel
import com.galmeto.base.bean.IsRechargeModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.MaoTaiGuideBean
import com.galmeto.base.bean.MiddleButtonConfigBean
import com.galmeto.base.bean.SignList
import com.galmeto.base.bean.Switch
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.ext.appContext
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.game.GameReposity
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.module.chat.UnreadMsgHelper
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset
import java.util.zip.ZipEntry
import java.util.zip.ZipException
import java.util.zip.ZipFile

/**
 * Extends BaseViewModel, which supplies getRepo for looking up a repository by class; every
 * request in this class is a fire-and-forget subscription that this class does not store.
 */
class MainViewModel(application: Application) : BaseViewModel(application) {

    /**
     * The fields declared with by lazy create their MutableLiveData on first access, so an
     * observer and a writer that touch the same field always share one instance.
     */
    val userInfoLiveData by lazy { MutableLiveData<UserInfo>() }
    val middleButtonConfigBeanLiveData by lazy { MutableLiveData<MiddleButtonConfigBean>() }
    /**
     * Holds 1 when there are unread messages and 0 when there are none, not a real count.
     */
    val unreadCountLiveData by lazy { MutableLiveData<Int>() }
    val updataLiveData by lazy { MutableLiveData<UpDataModel>() }
    val singListLiveData by lazy { MutableLiveData<SignList>() }
    /**
     * This field and isSelfLiveData are created eagerly and declared var, so code that assigns a
     * new MutableLiveData to either one leaves existing observers attached to the old object.
     */
    var giftTypeLiveData = MutableLiveData<Int>()
    var isSelfLiveData = MutableLiveData<Boolean>()
    val fineQualityAnchorLiveData by lazy { MutableLiveData<LiveModel?>() }
    val enterModelLiveData by lazy { MutableLiveData<HomeSubPageViewModel.EnterRoomWrap>() }
     /**
      * Receives an activity push only after the checks in loadActiveModel pass.
      */
     val activeModel by lazy { MutableLiveData<ActiveModel>() }
    val xiaobaoSwitchLiveData by lazy { MutableLiveData<Switch>() }
    val isRechargeLiveData by lazy { MutableLiveData<IsRechargeModel>() }
    //是否开启直播
    val isOpenLiveData by lazy { MutableLiveData<Switch>() }
    /**
     * Nullable, because loadIsMaotai publishes null when its request fails.
     */
    val isMaotaiGuideLiveData by lazy { MutableLiveData<MaoTaiGuideBean?>() }

    /**
     * Maps the helper's boolean callback onto unreadCountLiveData as 1 or 0, using setValue, which
     * LiveData only allows on the main thread.
     */
    private var unreadMsgListener = object : UnreadMsgHelper.UnreadMsgListener {
        override fun onUnreadChanged(hasUnRead: Boolean) {
            unreadCountLiveData.value = if (hasUnRead) 1 else 0
        }
    }

    /**
     * Adds the listener to UnreadMsgHelper and also reloads the user profile, so every
     * registration refreshes userInfoLiveData as well.
     */
    fun registerUnreadListener() {
        UnreadMsgHelper.init().updateListener(unreadMsgListener, true)
        loadUserInfo()
    }

    /**
     * Passes the same listener instance with false; it has to be the object that was registered
     * for the helper to match it.
     */
    fun unregisterUnreadListener() {
        UnreadMsgHelper.init().updateListener(unreadMsgListener, false)
    }

    /**
     *  是否开启小入口
     */
    @SuppressLint("CheckResult")
    fun loadSmallEntrance() {
        // Asks for the "smallEntrance" switch for the current user and app version code and stores
        // the flag in ConstantCacha for other screens to read; if the request fails, the previous
        // cached value stays. The next three methods follow the same pattern for other keys.
        getRepo(ConfigReposity::class.java).getSwitchs(UserInfoManager.getUserId(), "smallEntrance", AppUtil.getVersionCode(AppCache.getApplication()).toString())
            .subscribe({ switch ->
                run {
                    ConstantCacha.smallEntrance = switch.isSwitchs
                }
            }) { it.printStackTrace() }
    }
    /**
     * 是否开启小入口1
     */
    @SuppressLint("CheckResult")
    fun loadSmallEntranceOne() {
        getRepo(ConfigReposity::class.java).getSwitchs(UserInfoManager.getUserId(), "smallEntranceOne", AppUtil.getVersionCode(AppCache.getApplication()).toString())
            .subscribe({ switch ->
                run {
                    ConstantCacha.smallEntranceOne = switch.isSwitchs
                }
            }) { it.printStackTrace() }
    }
    /**
     * 是否开启小入口2
     */
    @SuppressLint("CheckResult")
    fun loadSmallEntranceTwo() {
        getRepo(ConfigReposity::class.java).getSwitchs(UserInfoManager.getUserId(), "smallEntranceTwo", AppUtil.getVersionCode(AppCache.getApplication()).toString())
            .subscribe({ switch ->
                run {
                    ConstantCacha.smallEntranceTwo = switch.isSwitchs
                }
            }) { it.printStackTrace() }
    }
    /**
     * 是否开启小入口3
     */
    @SuppressLint("CheckResult")
    fun loadSmallEntranceThree() {
        getRepo(ConfigReposity::class.java).getSwitchs(UserInfoManager.getUserId(), "smallEntranceThree", AppUtil.getVersionCode(AppCache.getApplication()).toString())
            .subscribe({ switch ->
                run {
                    ConstantCacha.smallEntranceThree = switch.isSwitchs
                }
            }) { it.printStackTrace() }
    }
    /**
     * 直播间任务开关，保存取反后的值
     */
    @SuppressLint("CheckResult")
    fun loadSmallLiveRoomTask() {
        getRepo(ConfigReposity::class.java).getSwitchs(UserInfoManager.getUserId(), "smallLiveRoomTask", AppUtil.getVersionCode(AppCache.getApplication()).toString())
            .subscribe({ switch ->
                run {
                    // Stores the inverse of the server flag: a server value of true becomes
                    // ConstantCacha.smallLiveRoomTask = false, and false becomes true.
                    ConstantCacha.smallLiveRoomTask = !switch.isSwitchs
                }
            }) { it.printStackTrace() }
    }
    /**
     * 是否开启安全任务入口
     */
    @SuppressLint("CheckResult")
    fun loadSmallSaftyTask() {
        getRepo(ConfigReposity::class.java).getSwitchs(UserInfoManager.getUserId(), "smallSaftyTask", AppUtil.getVersionCode(AppCache.getApplication()).toString())
            .subscribe({ switch ->
                run {
                    ConstantCacha.smallSaftyTask = switch.isSwitchs
                }
            }) { it.printStackTrace() }
    }

    /**
     * 消息查看开关
     */
    @SuppressLint("CheckResult")
    fun loadImShowLast() {
        getRepo(ConfigReposity::class.java).getSwitchs(UserInfoManager.getUserId(), "imShowLast", AppUtil.getVersionCode(AppCache.getApplication()).toString())
            .subscribe({ switch ->
                run {
                    // The "imShowLast" switch is stored under the different name isCheckMsg.
                    ConstantCacha.isCheckMsg = switch.isSwitchs
                }
            }) { it.printStackTrace() }
    }



    /**
     * 中间按钮
     */
    @SuppressLint("CheckResult")
    private fun requestMiddleButtonConfig() {
        getRepo(UserReposity::class.java).middleButtonConfig()
            .subscribe({
                // postValue is safe from any thread and delivers on the main thread; it is used
                // here and in loadUserInfo, while the other callbacks call setValue directly.
                middleButtonConfigBeanLiveData.postValue(it)
            }, {
                ToastUtil.showToast(AppCache.getApplication(), it.message)
            })
    }


    @SuppressLint("CheckResult")
    fun loadUserInfo() {
        getRepo(UserReposity::class.java).getUserInfo(UserInfoManager.getUserId())
            .subscribe({
                // The global UserInfoManager is updated before observers are notified, so code
                // reacting to userInfoLiveData already sees the new profile there.
                UserInfoManager.updateUserInfo(it)
                userInfoLiveData.postValue(it)
            }, {
                ToastUtil.showToast(AppCache.getApplication(), it.message)
            })

    }

    @SuppressLint("CheckResult")
    fun loadOrganizeUserType() {
        getRepo(UserReposity::class.java).getOrganizeUserType(UserInfoManager.getUserId())
            .subscribe({
                // The error callback is empty, so a failure leaves the guild user type unchanged
                // and shows nothing to the user.
                GuildInfoManager.updateOrganizeUserType(it)
            }, {
            }, {
                // Runs in RxJava's onComplete slot, so the unread count is refreshed only when the
                // stream finishes normally, not after an error.
                UnreadMsgHelper.init().refreshUnreadCount()
            })
    }

    /**
     * 检查版本更新
     */
    @SuppressLint("CheckResult")
    fun checkVersion() {
        // Asks for the Android version info using this app's id and a fixed "0" argument; the
        // screen decides from updataLiveData whether to prompt for an update.
        getRepo(ConfigReposity::class.java).getVersion("android", BaseApplication.appId.toString(), "0")
            .subscribe({
                updataLiveData.value = it
            }, {
                it.printStackTrace()
            })
    }

    /**
     * --连麦限制等级
     */
    @SuppressLint("CheckResult")
    fun loadLimitGameLv() {
        getRepo(RoomReposity::class.java).getLimitGameLv(UserInfoManager.getUserId())
            .subscribe({
                // Stores the user's mic-link level limit globally; if the request fails, the
                // previous value is kept.
                EnvironmentConfig.linkMicLevel = it.msg_level
            }, {
                it.printStackTrace()
            })
    }

    /**
     * hotTopLock 开关
     */
    @SuppressLint("CheckResult")
    fun loadHotTopLock() {
        getRepo(ConfigReposity::class.java).getSwitchs(UserInfoManager.getUserId(), "hotTopLock", AppUtil.getVersionCode(AppCache.getApplication()).toString())
            .subscribe({
                // Despite its name, xiaobaoSwitchLiveData carries the "hotTopLock" switch object.
                xiaobaoSwitchLiveData.value = it
            }, {
                it.printStackTrace()
            })
    }

    /**
     * 是否开启直播开关
     */
    @SuppressLint("CheckResult")
    fun loadIsOpenLive() {
        getRepo(ConfigReposity::class.java).getSwitchs(UserInfoManager.getUserId(), "isOpenLive", AppUtil.getVersionCode(AppCache.getApplication()).toString())
            .subscribe({
                // Publishes the whole Switch object, not just its boolean, so observers read
                // isSwitchs themselves.
                isOpenLiveData.value = it
            }, {
                it.printStackTrace()
            })
    }

    /**
     * 查询是否充值
     */
    @SuppressLint("CheckResult")
    fun loadIsRecharge() {
        getRepo(ConfigReposity::class.java).isRecharge(UserInfoManager.getUserId())
            .subscribe({
                isRechargeLiveData.value = it
            }, {
                it.printStackTrace()
            })
    }

    /**
     * 查询引导信息，失败时置空
     */
    fun loadIsMaotai() {
        getRepo(ConfigReposity::class.java).isMaotai(UserInfoManager.getUserId())
            .subscribe({
                // On success the guide bean is published. On failure null is published, so
                // observers must treat null as "no guide".
                isMaotaiGuideLiveData.value = it
            }, {
                isMaotaiGuideLiveData.value = null
                it.printStackTrace()
            })
    }


    /**
     * 签到
     */
    @SuppressLint("CheckResult")
    fun loadSignList() {
        getRepo(UserReposity::class.java).signinLog(UserInfoManager.getUserId())
            .subscribe({
                LogUtil.b("singList-->$it")
                // Publishes the sign-in list only when today's sign-in is not yet done, so after
                // signing in nothing is emitted and no sign-in prompt is triggered.
                if (!it.getStatus().isTodaySignIn()) {
                    singListLiveData.value = it
                }
            }, {
                LogUtil.b("singList--> error")
            })
    }

    /**
     * 获取当前精品主播
     */
    @SuppressLint("CheckResult")
    fun loadFineQualityAnchor() {
        // Only proceeds while KEY_NEED_FIRST_PUSH is true, and a missing key counts as true; once
        // another part of the app stores false, this method makes no request.
        if (!SpUtil.getInstance(SPConstant.AppConfig.SpName).get(SPConstant.AppConfig.KEY_NEED_FIRST_PUSH, true)) {
            return
        }

        getRepo(UserReposity::class.java).fineQualityAnchor(UserInfoManager.getUserId())
            .subscribe({
                fineQualityAnchorLiveData.value = it
            }, {
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    fun enterRoom(liveModel: LiveModel) {
        // Sends the host uid, the room id, an empty string and the current user id. The reply is
        // paired with the tapped LiveModel in an EnterRoomWrap, so the observer gets both the room
        // it asked for and the server's entry data.
        getRepo(LiveReposity::class.java).getEntenModel(liveModel.host.getUid(), liveModel.avRoomId, "", UserInfoManager.getUserId())
            .withShowLoading(this)
            .subscribe({
                enterModelLiveData.value = HomeSubPageViewModel.EnterRoomWrap(liveModel, it)
            }, {
                it.printStackTrace()
                ToastUtil.showToast(getApplication(), it.message)
            })
    }

    @SuppressLint("CheckResult")
    fun placeholder() {
    }

    /**
     * 查询活动推送
     */
    @SuppressLint("CheckResult")
    fun loadActiveModel() {
        getRepo(ConfigReposity::class.java).getActiveModel(UserInfoManager.getUserId())
            .subscribe({
                // A push missing either its url or its image is ignored.
                if (!TextUtils.isEmpty(it.url) && !TextUtils.isEmpty(it.img)) {
                    //查询之前保存的时间，没有记录或满足条件时显示
                    val lastShowActiveDialog = SpUtil.getInstance(SPConstant.AppConfig.SpName).get(SPConstant.AppConfig.KEY_LAST_SHOW_ACTIVE_DIALOG, "")
                    // If no display time has been stored yet, the push is always shown. Otherwise
                    // ActiveUtils.a, given the stored string, decides. This class only reads
                    // KEY_LAST_SHOW_ACTIVE_DIALOG and never writes it.
                    if (lastShowActiveDialog.isEmpty()) {
                        activeModel.value = it
                    } else {
                        if (ActiveUtils.a(lastShowActiveDialog)) {
                            activeModel.value = it
                        }
                    }
                }
            }, {
                it.printStackTrace()
            })
    }

    /**
     *刷新需要更新的列表
     */
    fun refreshNeededLists() {
        // Goes through ReposityManager directly instead of getRepo, reaching the same
        // ConfigReposity type.
        ReposityManager.getInstance().getReposity(ConfigReposity::class.java).needRefreshLists()
            .subscribe({
                LogUtil.e("needRefreshLists  -->" + it.size)
                // Replaces the stored list with the full JSON of the reply each time; an error
                // leaves the previous value untouched.
                SpUtil.getInstance(SPConstant.AppConfig.SpName).put("needRefreshLists", JsonUtil.toJson(it))
            }, {
                LogUtil.e("needRefreshLists error -->" + it.message)
            })
    }

    /**
     * 游戏玩法
     */
    @SuppressLint("CheckResult")
    fun loadGiftType() {
        // Requires a logged-in user: the !! throws a NullPointerException before any request is
        // made if getLoginModel returns null.
        getRepo(RoomReposity::class.java).grabPattern(UserInfoManager.getLoginModel()!!.uid)
            .subscribe({
                val type = it.getType()
                giftTypeLiveData.value = type
            }, {
                it.printStackTrace()
            })
    }

    /**
     * 查询自己的摄像头权限状态
     */
    @SuppressLint("CheckResult")
    fun loadSelfCameraState() {
        val loginModel = UserInfoManager.getLoginModel()
        // Without a login model, false is published at once, and a failed request also publishes
        // false, so observers always get an answer.
        if (loginModel == null) {
            isSelfLiveData.value = false
            return
        }
        getRepo(ConfigReposity::class.java).getAndroidSelfUid(loginModel.uid.toString())
            .subscribe({
                val is_self = it.isIs_self()
                isSelfLiveData.value = is_self
            }, {
                isSelfLiveData.value = false
                it.printStackTrace()
            })
    }

    /**
     *下载远程资源
     */
    @SuppressLint("CheckResult")
    fun loadRemoteResources() {
        //h5xuanxiugame 玄修游戏
        getRepo(ConfigReposity::class.java).newRemoteres("h5xuanxiugame,dailygift")
            .subscribe ({
            list->
            if (list!=null&&!list.isEmpty()){
                // Only the first module in the reply is checked, and only if it is "h5game"; any
                // other modules are ignored.
                if (list[0].getModule().equals("h5game")){
                    val resource = list[0].getResource()
                    // Each resource is matched by key, and "h5xuanxiugame" and "dailygift" each go
                    // to their own cache folder with the same logic.
                    for (i in resource.indices){
                        if (resource[i].getResKey().equals("h5xuanxiugame")){
                            val xuanxiuTime = resource[i].getLast_time()
                            val url = EnvironmentConfig.STATIC+resource[i].getUrl()
                            // The last_time stored after the previous successful unzip defaults to
                            // 0 when absent, so the first run always differs from the server time.
                            val xuanxiuHandTime = SpUtil.getInstance("resources").get("xuanxiu_time",0L)
                            // Downloads again when the server time has changed or when the
                            // extracted folder is missing. For example, a stored 0 against a
                            // server value of 1700 triggers a download, and so does a matching
                            // time whose folder was deleted.
                            if (xuanxiuHandTime!=xuanxiuTime || !File(appContext().getExternalCacheDir().getAbsolutePath()+File.separator+"gameXX").exists()){
                                // Before downloading, FileUtil.f is called with the zip path and
                                // FileUtil.c with the target folder, and only then is the request
                                // built on the same zip path.
                                FileUtil.f(appContext().getExternalCacheDir().getAbsolutePath()+File.separator+"gameXX.zip")
                                FileUtil.c(File(appContext().getExternalCacheDir().getAbsolutePath()+File.separator+"gameXX"))
                                DownloadRequest(url).a(File(appContext().getExternalCacheDir().getAbsolutePath()+File.separator+"gameXX.zip").absolutePath).b(object :DownloadListener{
                                    override fun a() {
                                        Log.d("sensearlicDown2", "onStart" + "}")
                                    }

                                    override fun a(p0: Long, p1: Long, p2: Boolean) {
                                        // The archive is unzipped and the timestamp saved only
                                        // when p2 is true. The time is written after unzipFile
                                        // returns, so if the extraction throws, the old time stays
                                        // and the next call downloads again.
                                        if (p2){
                                            unzipFile(appContext().getExternalCacheDir().absolutePath+File.separator+"gameXX.zip",appContext().getExternalCacheDir().absolutePath+File.separator+"gameXX"+File.separator)
                                            SpUtil.getInstance("resources").put("xuanxiu_time",xuanxiuTime)
                                        }
                                    }
                                    override fun a(p0: Throwable?) {
                                        Log.d("sensearlicDown2", "onError currentOffset" + "}")
                                    }

                                })
                            }
                        }else if (resource[i].getResKey().equals("dailygift")){
                            val dailygiftTime = resource[i].getLast_time()
                            val url = EnvironmentConfig.STATIC+resource[i].getUrl()
                            val dailygiftHandTime = SpUtil.getInstance("resources").get("dailygift_time",0L)
                            // Same rule as the game pack: a changed last_time or a missing
                            // dailygift folder starts a fresh download.
                            if (dailygiftHandTime!=dailygiftTime || !File(appContext().getExternalCacheDir().getAbsolutePath()+File.separator+"dailygift").exists()){
                                FileUtil.f(appContext().getExternalCacheDir().getAbsolutePath()+File.separator+"dailygift.zip")
                                FileUtil.c(File(appContext().getExternalCacheDir().getAbsolutePath()+File.separator+"dailygift"))
                                DownloadRequest(url).a(File(appContext().getExternalCacheDir().getAbsolutePath()+File.separator+"dailygift.zip").absolutePath).b(object :DownloadListener{
                                    override fun a(p0: Long, p1: Long, p2: Boolean) {
                                        if (p2){
                                            // Extracts into dailygift with a trailing separator,
                                            // because unzipFile and createEntryFile join paths by
                                            // plain string concatenation.
                                            unzipFile(appContext().getExternalCacheDir().absolutePath+File.separator+"dailygift.zip",appContext().getExternalCacheDir().absolutePath+File.separator+"dailygift"+File.separator)
                                            SpUtil.getInstance("resources").put("dailygift_time",dailygiftTime)
                                        }
                                    }

                                    override fun a() {
                                        Log.d("sensearlicDown2", "onStart" + "}")
                                    }

                                    override fun a(p0: Throwable?) {
                                        Log.d("sensearlicDown2", "onError currentOffset" + "}")
                                    }

                                })
                            }
                        }
                    }
                }
            }
        }, {
            it.printStackTrace()
        })

        //获取资源包
        getRepo(ConfigReposity::class.java).getResources()
            .subscribe({
                // The jinchangtexiao description is saved as JSON on every reply, even when its
                // version has not changed.
                val jinchangtexiao = it.getJinchangtexiao()
                SpUtil.getInstance("resources").put("jinchangtexiao", JsonUtil.toJson(jinchangtexiao))
                // A version string that differs from the stored one, with an empty string as the
                // default, starts a download of every entry; an equal version skips them all.
                if (!jinchangtexiao.getVersion().equals(SpUtil.getInstance("resources").get("jinchangtexiao_version", ""))) {
                    // One slot per data entry, filled by index in the loop below, so tasks.size
                    // equals the number of entries, which is what completed() counts against.
                    val tasks: Array<DownloadTask?> = arrayOfNulls(jinchangtexiao.getData().size)
                    for (i in 0 until jinchangtexiao.getData().size) {
                        val data = jinchangtexiao.getData()[i]
                        // All entries go into one folder under the internal cache dir, not the
                        // external cache used for the zip packs.
                        val priorityPath = appContext().getCacheDir().absolutePath + File.separator + "jinchangtexiao" + File.separator
                        val url = data.getUrl()
                        val splitUrl = url.split(".")
                        // The file name is the entry's name plus the text after the last dot of
                        // its URL; for example, name "car" with URL ".../fx/car_01.svga" gives
                        // "car.svga".
                        val name = data.getName() + "." + splitUrl.get(splitUrl.size - 1)
                        // Progress callbacks come at most every 30 ms,
                        // setPassIfAlreadyCompleted(false) downloads a file again even if an
                        // earlier run finished it, and the callbacks are delivered on the UI
                        // thread.
                        val builder = DownloadTask.Builder(data.getUrl(), File(priorityPath))
                            .setFilename(name)
                            .setMinIntervalMillisCallbackProcess(30)
                            .setPassIfAlreadyCompleted(false).also {
                                it.setAutoCallbackToUIThread(true)
                            }
                        tasks[i] = builder.build()
                    }

                    // Starts all tasks together with one shared listener, so the counter inside it
                    // sees the callbacks of the whole batch.
                    DownloadTask.enqueue(tasks, object : DownloadListener3() {
                        // Counts finished tasks across the batch. Only completed() increments it,
                        // so a task that ends in error or is canceled keeps the version from being
                        // saved.
                        private var completedCount = 0

                        override fun started(task: DownloadTask) {
                            Log.d("sensearlicDown", "started")
                        }

                        override fun error(p0: DownloadTask, p1: Exception) {
                            Log.d("sensearlicDown", "error")
                        }

                        override fun warn(task: DownloadTask) {

                        }

                        override fun canceled(task: DownloadTask) {
                            Log.d("sensearlicDown", "canceled")
                        }

                        override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
                            Log.d("sensearlicDown", "progress $currentOffset   ")
                        }

                        override fun connected(task: DownloadTask, blockIndex: Int, currentOffset: Long, totalLength: Long) {
                        }

                        override fun retry(task: DownloadTask, cause: ResumeFailedCause) {
                        }

                        override fun completed(task: DownloadTask) {
                            Log.d("sensearlicDown", "completed " + task.file?.getAbsolutePath() + "  " + task.url + "     ")
                            // This callback takes a single task, so the version is saved only
                            // once every task in the batch has reached it.
                            if (++completedCount == tasks.size) {
                                SpUtil.getInstance("resources").put("jinchangtexiao_version", jinchangtexiao.getVersion())
                            }
                        }
                    })
                }

                //SenseAR 证书
                val sensearlic = it.getSensearlic()
                // The SenseAR license is downloaded again only when its version string differs
                // from the stored one.
                if (!sensearlic.getVersion().equals(SpUtil.getInstance("resources").get("sensearlic_version", ""))) {
                    // The license file is always written to the same path under
                    // cacheDir/sensearlic, so a new download lands where the old file was.
                    DownloadRequest(sensearlic.getAndroidUrl()).a(File(appContext().getCacheDir().absolutePath + File.separator + "sensearlic" + File.separator + "SenseAR_Android.lic").absolutePath).b(object : DownloadListener {
                        override fun a(p0: Throwable?) {
                            Log.d("sensearlicDown2", "onError currentOffset" + "}")
                        }

                        override fun a(p0: Long, p1: Long, p2: Boolean) {
                            // The new version is stored only when p2 is true; in the other calls
                            // to this method nothing is saved.
                            if (p2) {
                                Log.d("sensearlicDown2", "completed currentOffset" + "}")
                                SpUtil.getInstance("resources").put("sensearlic_version", sensearlic.getVersion())
                            }
                        }

                        override fun a() {
                            Log.d("sensearlicDown2", "onStart" + "}")
                        }
                    })
                }
            }, {
                it.printStackTrace()
            })
    }

    /**
     * 首充引导开关
     */
    @SuppressLint("CheckResult")
    fun loadFirstRechargeGuide() {
        // Stores the "firstRechargeGuide" switch in ConstantCacha.isFirstRechargeGuide; loadAppPay
        // below does the same for "apppay" into isLivingAppPay.
        getRepo(ConfigReposity::class.java).getSwitchs(UserInfoManager.getUserId(), "firstRechargeGuide", AppUtil.getVersionCode(AppCache.getApplication()).toString())
            .subscribe({ data ->
                ConstantCacha.isFirstRechargeGuide = data.isSwitchs
            }, { throwable ->
                throwable.printStackTrace()
            })
    }

    /**
     * 应用内支付开关
     */
    @SuppressLint("CheckResult")
    fun loadAppPay() {
        getRepo(ConfigReposity::class.java).getSwitchs(UserInfoManager.getUserId(), "apppay", AppUtil.getVersionCode(AppCache.getApplication()).toString())
            .subscribe({ data ->
                ConstantCacha.isLivingAppPay = data.isSwitchs
            }, { throwable ->
                throwable.printStackTrace()
            })
    }


    /**
     * Extracts every entry of the zip into dstPath, which must end with a separator because entry
     * names are appended to it directly. It returns 0 whenever it finishes, and I/O or zip errors
     * are thrown to the caller rather than reported in the return value.
     */
    @Throws(ZipException::class, IOException::class)
    fun unzipFile(zipFileName: String?, dstPath: String): Int {
        // Creates the target folder and any missing parents first, so the containment checks below
        // resolve against a folder that exists.
        File(dstPath).mkdirs()
        val zf = ZipFile(File(zipFileName))
        try {
            val entries = zf.entries()
            var ret: File? = null
            val buf = ByteArray(1024)
            while (entries.hasMoreElements()) {
                // Entries come in the order of the zip's central directory, so a file can appear
                // before its folder entry; createEntryFile creates the missing parent folders in
                // that case.
                val entry = entries.nextElement() as ZipEntry
                if (entry.isDirectory()) {
                    var tempPath: String? = entry.getName()
                    Log.d("upZipFile", "tempPath = $tempPath")
                    val str = dstPath + tempPath
                    // The directory path is turned into bytes with the ISO-8859-1 charset and
                    // rebuilt with the platform default charset, and that rebuilt path is what
                    // gets checked and created.
                    val str2 = String(str.toByteArray(Charset.forName("8859_1")))
                    Log.d("upZipFile", "str = $str2")
                    // Skips any directory entry whose resolved path leaves dstPath, such as one
                    // named "../x/".
                    if (!isInsideDir(dstPath, File(str2))) {
                        continue
                    }
                    // Uses mkdir, not mkdirs, so the call only succeeds when the parent already
                    // exists; file entries do not depend on it, because createEntryFile builds
                    // their parents.
                    File(str2).mkdir()
                    continue
                } else {
                    var tempPath: String? = entry.getName()
                    Log.d("upZipFile", "tempPath = $tempPath")
                }
                // A file entry whose canonical path resolves outside dstPath is skipped without
                // writing anything.
                if (!isInsideDir(dstPath, File(dstPath + entry.getName()))) {
                    continue
                }
                // Builds the output File from dstPath and the entry name, creating the folders in
                // between.
                ret = createEntryFile(dstPath, entry.getName())
                val out = FileOutputStream(ret)
                val os = BufferedOutputStream(out)
                try {
                    val `in` = zf.getInputStream(entry)
                    val input = BufferedInputStream(`in`)
                    try {
                        var readLen = 0
                        // Copies through the shared 1 KB buffer until read returns -1, writing
                        // only the readLen bytes actually read on each pass.
                        while (input.read(buf, 0, 1024).also({ readLen = it }) != -1) {
                            os.write(buf, 0, readLen)
                        }
                    } finally {
                        input.close()
                    }
                } finally {
                    os.close()
                }
            }
        } finally {
            zf.close()
        }
        Log.d("upZipFile", "finishssssssssssssssssssss")
        return 0
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the check.
     */
    private fun isInsideDir(baseDir: String, target: File): Boolean {
        val base = File(baseDir).canonicalPath
        val path = target.canonicalPath
        // Adding the separator to the prefix stops a sibling from matching; for example, with base
        // "/c/gameXX", "/c/gameXX/a.js" passes but "/c/gameXX2/a.js" does not.
        return path == base || path.startsWith(base + File.separator)
    }

    /**
     * 给定根目录，返回一个相对路径所对应的实际文件名.
     *
     * @param baseDir
     * 指定根目录
     * @param absFileName
     * 相对路径名，来自于ZipEntry中的name
     * @return java.io.File 实际的文件
     */
    fun createEntryFile(baseDir: String, absFileName: String): File? {
        var absFileName = absFileName
        var baseDir = baseDir
        var ret: File? = null
        // Splits the entry name on "/", so "a/b/c.png" gives ["a", "b", "c.png"], where every part
        // but the last is a folder.
        val dirs = absFileName.split("/").toTypedArray()
        if (dirs.size > 1) {
            var tempDir = baseDir
            // 创建文件夹
            var i = 0
            // When dirs.size is greater than 1, dirsLen is always at least 1, so the folder loop
            // below runs every time this branch is taken.
            var dirsLen = dirs.size - 1
            if (dirsLen > 0) {
                // Appends one folder per pass and creates it if it is missing; for base "/d/" and
                // "a/b/c.png", it creates "/d/a/" and then "/d/a/b/".
                do {
                    tempDir += dirs.get(i)
                    tempDir += "/"
                    ret = File(tempDir)
                    if (!ret.exists()) {
                        ret.mkdirs()
                        Log.d("getRealFileName", "create dir = " + tempDir + "/" + dirs[i])
                    }
                } while (++i < dirsLen)
                // After the loop, baseDir points at the deepest folder, and dirsLen becomes
                // dirs.size, so dirs[dirsLen - 1] is the file name "c.png", giving /d/a/b/c.png.
                baseDir = tempDir
                dirsLen = dirs.size
            }
            // 创建相应的文件
            ret = File(baseDir, dirs[dirsLen - 1])
            Log.d("upZipFile", "2ret = $ret")
        } else {
            // A name without "/" is placed directly in baseDir and no folders are created.
            ret = File(baseDir, absFileName)
        }
        return ret
    }

    /**
     * 游戏等级信息
     */
    @SuppressLint("CheckResult")
    fun loadGameLevel() {
        // Turns the wheel feature on or off in EnvironmentConfig based on this user's level.
        getRepo(GameReposity::class.java).gameLevel(UserInfoManager.getUserId())
            .subscribe({
                val loginModel = UserInfoManager.getLoginModel()
                //用户等级不低于转盘等级时开启转盘
                val level = loginModel!!.level.lev
                // Requires a login model, and the !! throws otherwise. For example, user level 12
                // against a turnplate value of 10 gives true, and level 9 gives false.
                EnvironmentConfig.turnplate = level >= it!!.turnplate
            }, {
                it.printStackTrace()
                // A failed request turns the wheel off, so the feature stays hidden whenever its
                // threshold cannot be loaded.
                EnvironmentConfig.turnplate = false
            })

    }
}
