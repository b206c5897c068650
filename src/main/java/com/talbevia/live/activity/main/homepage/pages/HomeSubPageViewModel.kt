/*
 * Loads the home-page live-stream data and hands each result to the view through its own
 * MutableLiveData field, so the page observes fields and only calls the load methods. Each loader
 * gets a repository from getRepo, subscribes, and writes the success value to one field. Many
 * failures go to the shared anchorErrorLiveData; others are printed, logged or discarded. The two
 * combined loaders chain list and banner requests with Observable.concat and rely on the order of
 * emissions to tell which list a value is. Entering a room runs enterLiveRoom, then
 * checkBlacklist, then enterRoomWithSecret, and signals dialogs in between through Unit or
 * LiveModel fields.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.annotation.SuppressLint
import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.quararen.ut.AppUtil
import com.galmeto.base.bean.BannerModel
import com.galmeto.base.bean.ConfigBean
import com.galmeto.base.bean.EntenModel
import com.galmeto.base.bean.HomeTextBean
import com.galmeto.base.bean.IsRechargeModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.NearAllBean
import com.galmeto.base.bean.NearbyModel
import com.galmeto.base.bean.SignBean
import com.galmeto.base.bean.Switch
import com.galmeto.base.bean.UnlockGoldAnchorBean
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.ChannelUtil
import com.galmeto.base.utils.Utility
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HomeSubPageViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Receives the main anchor list from loadLiveList and loadRecommendLiveData, and the rows left
     * after the top and bottom slices in loadHomeLiveData; an empty list is posted there when
     * nothing remains for it.
     */
    val anchorLiveData: MutableLiveData<List<LiveModel>> by lazy { MutableLiveData<List<LiveModel>>() }
    val followPlayingLiveData: MutableLiveData<List<LiveModel>> by lazy { MutableLiveData<List<LiveModel>>() }
    /**
     * Shared failure signal: loadLiveList, loadGuanzhuList, loadHomeLiveData and
     * loadRecommendLiveData all post Unit here, so an observer cannot tell which request failed.
     */
    val anchorErrorLiveData: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }
    val bannerLiveData: MutableLiveData<List<BannerModel>> by lazy { MutableLiveData<List<BannerModel>>() }
    val hometextLiveData: MutableLiveData<List<HomeTextBean>> by lazy { MutableLiveData<List<HomeTextBean>>() }

    val isRechargeLiveData: MutableLiveData<IsRechargeModel> by lazy {
        MutableLiveData<IsRechargeModel>()
    }


    /**
     * topLiveData and bottomLiveData hold the pinned head of the first list and the few rows after
     * it, and newrecomLiveData holds the second list, all split out in loadHomeLiveData.
     */
    val topLiveData: MutableLiveData<List<LiveModel>> by lazy { MutableLiveData<List<LiveModel>>() }
    val bottomLiveData: MutableLiveData<List<LiveModel>> by lazy { MutableLiveData<List<LiveModel>>() }
    val newrecomLiveData: MutableLiveData<List<LiveModel>> by lazy { MutableLiveData<List<LiveModel>>() }

    val followLiveData: MutableLiveData<LiveModel> by lazy { MutableLiveData<LiveModel>() }

    val shopSwitchLiveData: MutableLiveData<Switch> by lazy {
        MutableLiveData<Switch>()
    }
    val nearbyLiveData: MutableLiveData<List<NearbyModel>> by lazy { MutableLiveData<List<NearbyModel>>() }

    val showYaMedalsLiveData: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }

    /**
     * Posted by enterRoomWithSecret once the entry request succeeds, so the observer gets the
     * clicked model together with the server's entry response.
     */
    val entenModelLiveData: MutableLiveData<EnterRoomWrap> by lazy { MutableLiveData<EnterRoomWrap>() }

    /**
     * Fires when checkBlacklist finds the current user on the host's blacklist; the room is not
     * entered in that case.
     */
    val blackDialogLiveData: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }
    /**
     * Pairs the clicked room with its entry response; entenModel is declared nullable.
     */
    class EnterRoomWrap(val liveModel: LiveModel, val entenModel: EntenModel?)

    /**
     * Posted instead of entering when a secret room passes the blacklist check, so the page can
     * ask for the secret and then call enterRoomWithSecret with it.
     */
    val showSecretDialogLiveModel: MutableLiveData<LiveModel> by lazy { MutableLiveData<LiveModel>() }
    //配置
    val configLiveModel: MutableLiveData<ConfigBean> by lazy { MutableLiveData<ConfigBean>() }
    /**
     * Filled from the same commonUserConfig request as configLiveModel, but by loadWxConfig, which
     * also stores the golden-autumn card globally.
     */
    val wxConfigLiveModel: MutableLiveData<ConfigBean> by lazy { MutableLiveData<ConfigBean>() }
    //签到配置
    val signLiveModel: MutableLiveData<SignBean> by lazy { MutableLiveData<SignBean>() }
    //全部主播瀑布流
    val nearAllBeanLiveModel: MutableLiveData<NearAllBean> by lazy { MutableLiveData<NearAllBean>() }

    //解锁主播
    val unlockResultLiveData = MutableLiveData<Any>()
    /**
     * Holds the merged result of loadUnlockGoldAnchorState, which is the count of unlocked
     * positions and the times value; unlike most fields it is created eagerly.
     */
    val unlockGoldAnchorLiveData = MutableLiveData<UnlockGoldAnchorBean>()

    /**
     * Updated by loadUserInfo only after UserInfoManager has been given the same object.
     */
    val userInfoLiveData by lazy { MutableLiveData<UserInfo>() }

    /**
     * The CheckResult suppressions in this class silence the lint warning that the Disposable
     * returned by subscribe is not kept.
     */
    @SuppressLint("CheckResult")
    fun checkRecharge() {
        // Posts the recharge state of the current user; a failure only prints a stack trace
        // through printError.
        getRepo(ConfigReposity::class.java).isRecharge(UserInfoManager.userId)
            .subscribe(
                { isRechargeLiveData.value = it },
                {
                    printError(
                        it
                    )
                })
    }

    /**
     * 加载用户信息
     */
    @SuppressLint("CheckResult")
    fun loadUserInfo() {
        getRepo(UserReposity::class.java).getUserInfo(UserInfoManager.userId)
            .subscribe(
                {

                    // The shared UserInfoManager is updated first, so observers of
                    // userInfoLiveData already find the fresh user there. Errors go to
                    // ignoreUnlockError and are dropped.
                    UserInfoManager.updateUserInfo(it)
                    userInfoLiveData.value = it

                },
                { ignoreUnlockError(it) })
    }

    @SuppressLint("CheckResult")
    fun loadLiveList(tag: String) {
        // The tag selects the source: "sjtj" loads the follow list with two empty arguments, "rm"
        // delegates to loadRecommendLiveData, and any other tag is passed to the live list request
        // as is.
        if (tag == "sjtj") {
            getRepo(LiveReposity::class.java).newFollowList(
                "${UserInfoManager.userId}",
                "",
                ""
            )
                .subscribe(
                    { data -> anchorLiveData.value = data },
                    { anchorErrorLiveData.value = Unit }
                )
        } else if (tag == "rm") {
            loadRecommendLiveData()
        } else {
            // The rw variant of the request is used only when both the audit channel and the
            // IS_REVIEW_ANCHOR flag hold; the same test repeats in the other loaders.
            if (ChannelUtil.isAuditChannel() && ConstantCacha.IS_REVIEW_ANCHOR) {
                getRepo(LiveReposity::class.java).rwLiveList(
                    "${UserInfoManager.userId}",
                    tag
                )
                    .subscribe({ data ->
                        anchorLiveData.value = data
                    }, {
                        anchorErrorLiveData.value = Unit
                    })
            } else {
                getRepo(LiveReposity::class.java).liveList(
                    "${UserInfoManager.userId}",
                    tag
                )
                    .subscribe({ data ->
                        anchorLiveData.value = data
                    }, {
                        anchorErrorLiveData.value = Unit
                    })
            }
        }
    }

    @SuppressLint("CheckResult")
    fun loadGuanzhuList() {
        // Followed anchors who are playing go to followPlayingLiveData, but a failure is reported
        // through the shared anchorErrorLiveData.
        getRepo(LiveReposity::class.java).liveGuanzhuList(
            "${UserInfoManager.userId}"
        )
            .subscribe({ data ->
                followPlayingLiveData.value = data
            }, {
                anchorErrorLiveData.value = Unit
            })
    }

    @SuppressLint("CheckResult")
    fun loadHomeText() {
        // Errors from the home text request are dropped by ignoreUnlockTimesError, so
        // hometextLiveData keeps its last value.
        getRepo(LiveReposity::class.java).homeText(
            "${UserInfoManager.userId}"
        )
            .subscribe({ data ->
                hometextLiveData.value = data
            }, {
                ignoreUnlockTimesError(it)
            })
    }

    @SuppressLint("CheckResult")
    fun loadNearbyList() {
        // Both branches post to nearAllBeanLiveModel, not nearbyLiveData; they differ only in the
        // request used and in which logging helper receives the error.
        if (ChannelUtil.isAuditChannel() && ConstantCacha.IS_REVIEW_ANCHOR) {
            getRepo(LiveReposity::class.java).rwNewNearbyList(
                "${UserInfoManager.userId}",
                "",
                ""
            )
                .subscribe({ data ->
                    nearAllBeanLiveModel.value = data
                }, {
                    logNewNearbyError(it)
                })
        } else {
            getRepo(LiveReposity::class.java).nearbyList(
                "${UserInfoManager.userId}",
                "",
                ""
            )
                .subscribe({ data ->
                    nearAllBeanLiveModel.value = data
                }, {
                    logNearbyError(it)
                })
        }

    }

    /**
     * 加载直播列表数据
     */
    @SuppressLint("CheckResult")
    fun loadHomeLiveData() {
        // Top slice kept outside the emissions, so the gold flags can be set on its items before
        // it is posted.
        var mTopLiveList: List<LiveModel> = ArrayList()
        // Unlocked gold positions, filled from the UnlockGoldAnchorBean that the Baidu chain emits
        // first; on other channels it stays empty.
        var mUnLockLivePosList = ArrayList<Int>()
        val consumerSource = getRepo(ConfigReposity::class.java).getUnlockGoldAnchor(
                    "${UserInfoManager.userId}"
            )
        // The "rm" list; in both chains it is the first list emitted, which the isSetHot flag
        // relies on.
        val goldSource2 =
                if (ChannelUtil.isAuditChannel() && ConstantCacha.IS_REVIEW_ANCHOR) {
                    getRepo(LiveReposity::class.java).rwLiveList(
                            "${UserInfoManager.userId}",
                            "rm"
                    )
                } else {
                    getRepo(LiveReposity::class.java).liveList(
                            "${UserInfoManager.userId}",
                            "rm"
                    )
                }
        // The "xr" list; it arrives after the "rm" list and is posted to newrecomLiveData.
        val hotSource =
                if (ChannelUtil.isAuditChannel() && ConstantCacha.IS_REVIEW_ANCHOR) {
                    getRepo(LiveReposity::class.java).rwLiveList(
                            "${UserInfoManager.userId}",
                            "xr"
                    )
                } else {
                    getRepo(LiveReposity::class.java).liveList(
                            "${UserInfoManager.userId}",
                            "xr"
                    )
                }
        val bannerSource = getRepo(LiveReposity::class.java).getHotLiveBanner(
            "${UserInfoManager.userId}"
        )
        // Only the Baidu channel prepends the unlock source, pins seven top rows and marks gold
        // anchors; other channels pin five rows without marking.
        if (ChannelUtil.isBaiduChannel()) {
            // Stays true until the first list has been handled. Later LiveModel lists are then
            // treated as the second list, and a later empty list is ignored.
            var isSetHot = true
            // concat subscribes to each source only after the previous one completes, so values
            // arrive in this order and the unlock positions are known before the "rm" list is
            // split. An error from any source ends the chain and skips the rest.
            Observable.concat(
                    consumerSource,
                    goldSource2,
                    hotSource,
                    bannerSource
            )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        if (it is UnlockGoldAnchorBean){
                            // A null list becomes an empty one, which selects the default gold
                            // marking below.
                            mUnLockLivePosList = (it.list as ArrayList<Int>?) ?: ArrayList()
                        }else
                        if (it is List<*>) {
                            if (it.isEmpty()) {
                                // An empty first list still counts as handled, so the next
                                // LiveModel list goes to newrecomLiveData instead of being split.
                                if (isSetHot) {
                                    anchorLiveData.value =
                                        (it as List<LiveModel>).subList(0, 0)
                                    isSetHot = false
                                }
                            } else {

                                if ((it as List<*>)[0] is LiveModel) {
                                    if (isSetHot) {
                                        var mList = it as List<LiveModel>
                                        // Split of the first list. With 5 rows, all five go to the
                                        // top and anchorLiveData gets an empty list. With 9 rows,
                                        // rows 0 to 6 go to the top, rows 7 and 8 to the bottom,
                                        // and anchor is empty. With 14 rows, the top gets 7, the
                                        // bottom rows 7 to 10, and anchor the last 3.
                                        if (mList.size <= 7) {
                                            //少于等于7条，全部置顶显示
                                            mTopLiveList = mList.subList(0, mList.size)
                                            anchorLiveData.value =
                                                mList.subList(0, 0)
                                        } else if (mList.size >= 11) {
                                            //大于等于11条，置顶显示7个，置底显示4个
                                            mTopLiveList = mList.subList(0, 7)
                                            bottomLiveData.value = mList.subList(7, 11)
                                            anchorLiveData.value =
                                                mList.subList(11, mList.size)
                                        } else {
                                            //置顶显示7个
                                            mTopLiveList = mList.subList(0, 7)
                                            bottomLiveData.value =
                                                mList.subList(7, mList.size)
                                            anchorLiveData.value =
                                                mList.subList(0, 0)

                                        }
                                        // Changes only the list items in place. With no unlock
                                        // data, rows 0 and 1 get positions 1 and 2 and later rows
                                        // are left untouched. Otherwise a row is gold only if its
                                        // position is missing from the unlock list. For example,
                                        // unlock list [1] makes row 0 non-gold with -1 and row 1
                                        // gold at 2, and every row from index 2 on is set non-gold
                                        // with -1.
                                        for ((index, obj) in mTopLiveList.withIndex()) {

                                            if (mUnLockLivePosList.isEmpty()) {
                                                if (index == 0 || index == 1) {
                                                    mTopLiveList[index].gold = true
                                                    //第几位黄金主播
                                                    mTopLiveList[index].goldPosition = index + 1
                                                }
                                            } else if (index == 0 && !mUnLockLivePosList.contains(1)) {
                                                mTopLiveList[index].gold = true
                                                //第几位黄金主播
                                                mTopLiveList[index].goldPosition = 1
                                            } else if (index == 1 && !mUnLockLivePosList.contains(
                                                    2
                                                )
                                            ) {
                                                mTopLiveList[index].gold = true
                                                //第几位黄金主播
                                                mTopLiveList[index].goldPosition = 2
                                            } else {
                                                //可选位置中没有当前位置
                                                mTopLiveList[index].gold = false
                                                mTopLiveList[index].goldPosition = -1
                                            }
                                        }
                                        // Posted only after the marking loop, so observers see the
                                        // gold flags already set.
                                        topLiveData.value = mTopLiveList
                                        isSetHot = false
                                    } else {
                                        // Any non-empty LiveModel list after the first, which here
                                        // is the "xr" list.
                                        newrecomLiveData.value = it as List<LiveModel>
                                    }
                                } else if ((it as List<*>)[0] is BannerModel) {
                                    // Banner lists are recognised by the type of their first
                                    // element, so only a non-empty banner list reaches
                                    // bannerLiveData.
                                    bannerLiveData.value = it as List<BannerModel>
                                }
                            }
                        }
                    },
                    {
                        // A failure anywhere ends the chain and raises the shared error signal;
                        // values already posted stay as they are.
                        it.printStackTrace()
                        anchorErrorLiveData.value = Unit
                    }
                )
        } else {
            // Same flow without the unlock source: the first list is split into five top rows, up
            // to four bottom rows and the remainder.
            var isSetHot = true
            Observable.concat(
                goldSource2,
                hotSource,
                bannerSource
            ).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        if (it != null) {
                            if (it.isEmpty()) {
                                if (isSetHot) {
                                    anchorLiveData.value =
                                        (it as List<LiveModel>).subList(0, 0)
                                    isSetHot = false
                                }
                            } else {
                                if ((it as List<*>)[0] is LiveModel) {
                                    if (isSetHot) {
                                        var mList = it as List<LiveModel>
                                        // With 3 rows, all go on top and anchor is empty. With 7
                                        // rows, rows 0 to 4 go on top, rows 5 and 6 to the bottom,
                                        // and anchor is empty. With 12 rows, the top gets 5, the
                                        // bottom rows 5 to 8, and anchor the last 3. No gold
                                        // marking happens on this path.
                                        if (mList.size <= 4) {
                                            //少于等于4条，全部置顶显示
                                            topLiveData.value =
                                                mList.subList(0, mList.size)
                                            anchorLiveData.value =
                                                mList.subList(0, 0)
                                        } else if (mList.size >= 9) {
                                            //大于等于9条，置顶显示五个，置底显示四个
                                            topLiveData.value = mList.subList(0, 5)
                                            bottomLiveData.value = mList.subList(5, 9)
                                            anchorLiveData.value =
                                                mList.subList(9, mList.size)
                                        } else {
                                            topLiveData.value = mList.subList(0, 5)
                                            bottomLiveData.value =
                                                mList.subList(5, mList.size)
                                            anchorLiveData.value =
                                                mList.subList(0, 0)
                                        }
                                        isSetHot = false
                                    } else {
                                        newrecomLiveData.value = it as List<LiveModel>
                                    }
                                } else if ((it as List<*>)[0] is BannerModel) {
                                    bannerLiveData.value = it as List<BannerModel>
                                }
                            }
                        }
                    },
                    {
                        it.printStackTrace()
                        anchorErrorLiveData.value = Unit
                    }
                )
        }


    }

    /**
     * 加载直播列表数据
     */
    @SuppressLint("CheckResult")
    fun loadRecommendLiveData() {
        // One list is shared by all emissions. Each LiveModel list is appended and the same
        // growing list is posted again, so anchorLiveData first shows the "rm" rows and then the
        // "rm" plus "xr" rows.
        var mList = ArrayList<LiveModel>()
        val unLockGoldSource = getRepo(ConfigReposity::class.java).getUnlockGoldAnchor(
                "${UserInfoManager.userId}"
        )
        val goldSource =
                if (ChannelUtil.isAuditChannel() && ConstantCacha.IS_REVIEW_ANCHOR) {
                    getRepo(LiveReposity::class.java).rwLiveList(
                            "${UserInfoManager.userId}",
                            "rm"
                    )
                } else {
                    getRepo(LiveReposity::class.java).liveList(
                            "${UserInfoManager.userId}",
                            "rm"
                    )
                }
        val source2 =
                if (ChannelUtil.isAuditChannel() && ConstantCacha.IS_REVIEW_ANCHOR) {
                    getRepo(LiveReposity::class.java).rwLiveList(
                            "${UserInfoManager.userId}",
                            "xr"
                    )
                } else {
                    getRepo(LiveReposity::class.java).liveList(
                            "${UserInfoManager.userId}",
                            "xr"
                    )
                }
        val source3 = getRepo(LiveReposity::class.java).getHotLiveBanner(
                "${UserInfoManager.userId}"
        )
        // The Baidu chain also fetches the unlock state, but its value is skipped below.
        if (ChannelUtil.isBaiduChannel()) {
            Observable.concat(
                    unLockGoldSource,
                    goldSource,
                    source2,
                    source3
            )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        if (it is UnlockGoldAnchorBean){
                            //不在此处进行处理
                        }else
                        if (it is List<*>) {
                            // Empty lists are skipped, so they neither add rows nor reach the
                            // banner field.
                            if (!it.isEmpty()) {
                                if ((it as List<*>)[0] is LiveModel) {
                                    mList.addAll(it as List<LiveModel>)
                                    anchorLiveData.value = mList
                                } else if ((it as List<*>)[0] is BannerModel) {
                                    bannerLiveData.value = it as List<BannerModel>
                                }
                            }
                        }
                    },
                    {
                        it.printStackTrace()
                        anchorErrorLiveData.value = Unit
                    }
                )
        } else {
            Observable.concat(
                goldSource,
                source2,
                source3
            )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        if (it != null) {
                            // Same as the Baidu branch: empty lists are skipped, LiveModel lists
                            // are appended, and banners are posted as received.
                            if (!(it as List<*>).isEmpty()) {
                                if ((it as List<*>)[0] is LiveModel) {
                                    mList.addAll(it as List<LiveModel>)
                                    anchorLiveData.value = mList
                                } else if ((it as List<*>)[0] is BannerModel) {
                                    bannerLiveData.value = it as List<BannerModel>
                                }
                            }
                        }
                    },
                    {
                        it.printStackTrace()
                        anchorErrorLiveData.value = Unit
                    }
                )
        }
    }

    @SuppressLint("CheckResult")
    fun loadShopSwitch() {
        // Asks for the switch named "shopSwitch" and sends the installed app's version code as a
        // string.
        getRepo(ConfigReposity::class.java).getSwitchs(
            UserInfoManager.userId,
            "shopSwitch",
            "${AppUtil.getVersionCode(AppCache.getApplication())}"
        )
            .subscribe(
                {
                    shopSwitchLiveData.value = it
                },
                { printShopSwitchError(it) }
            )
    }

    @SuppressLint("CheckResult")
    fun reportLiveListStatistics(posi: String, type: String) {
        // Report only: both callbacks are empty, so success and failure pass silently. The
        // repository receives type before posi.
        getRepo(UserReposity::class.java).liveListStatistics(UserInfoManager.userId, type, posi)
            .subscribe({ }, { })
    }


    /**
     * 加载用户通用配置
     */
    @SuppressLint("CheckResult")
    fun loadUserConfig() {
        // The result goes to configLiveModel; loadWxConfig sends the same request for its own
        // field.
        getRepo(ConfigReposity::class.java).commonUserConfig(
            UserInfoManager.userId
        ).subscribe(
            {
                configLiveModel.value = it
            },
            {
                printUserConfigError(it)
            }
        )
    }

    /**
     * 加载微信配置信息
     */
    @SuppressLint("CheckResult")
    fun loadWxConfig() {
        getRepo(ConfigReposity::class.java).commonUserConfig(
            UserInfoManager.userId
        ).subscribe(
            {
                wxConfigLiveModel.value = it
                // Besides posting, the response's golden_autumn_card is stored in
                // EnvironmentConfig, where code outside this ViewModel can read it.
                EnvironmentConfig.sGoldenAutumnBean = it.golden_autumn_card
            },
            {
                printWxConfigError(it)
            }
        )
    }

    /**
     * 解锁
     */
    @SuppressLint("CheckResult")
    fun unlockGoldAnchor2(index: Int) {
        // Sends the position index to unlock. Success posts Unit to unlockResultLiveData, and
        // failure is only logged by logUnlockError.
        getRepo(ConfigReposity::class.java).unlockGoldAnchor(
            "${UserInfoManager.userId}",
            index
        ).subscribe(
            {
                unlockResultLiveData.value = Unit
            },
            {
                logUnlockError(it)
            }
        )
    }

    /**
     * 预加载 是否展示解锁主播
     */
    @SuppressLint("CheckResult")
    fun loadUnlockGoldAnchorState() {
        val source1 = getRepo(ConfigReposity::class.java).getUnlockGoldAnchor(
            "" + UserInfoManager.userId
        )
        val source2 = getRepo(ConfigReposity::class.java).getUnlockGoldTimes(
            "" + UserInfoManager.userId
        )
        // zip emits only once both requests have produced a value and merges them in
        // combineUnlockBeans. An error from either goes to printError, and nothing is posted.
        Observable.zip(
            source1,
            source2
        ) { unlock, times -> combineUnlockBeans(unlock, times) }.subscribe({
            unlockGoldAnchorLiveData.value = it
        }, { printError(it) })
    }

    private fun combineUnlockBeans(
        unlockGoldAnchorBean: UnlockGoldAnchorBean,
        unlockGoldAnchorBean2: UnlockGoldAnchorBean
    ): UnlockGoldAnchorBean {
        // Builds a new bean instead of changing either input. hasLockNum is the size of the first
        // bean's list, or 0 when that list is null, and times comes from the second bean. For
        // example, list [1, 2] with times 3 gives hasLockNum 2 and times 3.
        return UnlockGoldAnchorBean().apply {
            this.hasLockNum = unlockGoldAnchorBean.list?.size?:0
            this.times = unlockGoldAnchorBean2.times
        }
    }


    fun enterLiveRoom(liveModel: LiveModel) {
        // The flow continues only when checkFastDoubleClick returns true, and it stops quietly
        // when no user info is cached.
        if (Utility.checkFastDoubleClick()) {
            val userInfo = UserInfoManager.userInfo ?: return
            // Managers skip the blacklist check and enter with secret "1"; everyone else goes
            // through checkBlacklist.
            if (userInfo.isManager) {
                enterRoomWithSecret(liveModel, "1")
            } else {
                checkBlacklist(liveModel)
            }
        }
    }

    @SuppressLint("CheckResult")
    fun enterRoomWithSecret(liveModel: LiveModel, secret: String) {
        // Requests entry data for the host and room with the given secret. A failure shows its
        // message as a toast and posts nothing.
        getRepo(LiveReposity::class.java).getEntenModel(
            liveModel.host.uid,
            liveModel.avRoomId,
            secret,
            UserInfoManager.userId
        )
            .subscribe(
                { it ->
                    if (liveModel.isSecret) {
                        // For a secret room, the stream URL from the entry response replaces the
                        // one on the list model, which is changed in place.
                        liveModel.steamurl = it.steamurl
                    }
                    entenModelLiveData.value = EnterRoomWrap(liveModel, it)
                },
                { ToastUtil.showToast(getApplication(), it.message) }
            )
    }


    @SuppressLint("CheckResult")
    private fun checkBlacklist(model: LiveModel) {
        // Searches the host's blacklist for the current user; a countNum of 0 means the user is
        // not listed.
        getRepo(LiveReposity::class.java).getGroupManage(
            0,
            model.host.uid,
            model.host.uid,
            "blacklist",
            "search",
            UserInfoManager.userId
        )
            .subscribe(
                {
                    if (it.countNum == 0) {
                        // A secret room first asks for the secret through
                        // showSecretDialogLiveModel; an open room is entered with an empty secret.
                        if (model.isSecret) {
                            showSecretDialogLiveModel.value = model
                        } else {
                            enterRoomWithSecret(model, "")
                        }
                    } else {
                        blackDialogLiveData.value = Unit
                    }
                },
                {
                    it.printStackTrace()
                    // If the error has no message, no toast is shown.
                    it.message?.asToast(getApplication())
                }
            )
    }


    /**
     * These helpers only decide what happens to an error: print its stack trace, log it through
     * LogUtil, or drop it.
     */
    private fun printError(it: Throwable) {
        it.printStackTrace()
    }

    /**
     * Empty body, so errors from loadUserInfo are dropped.
     */
    private fun ignoreUnlockError(it: Throwable) {

    }
    /**
     * Empty body, so errors from loadHomeText are dropped.
     */
    private fun ignoreUnlockTimesError(it: Throwable) {

    }

    private fun logNewNearbyError(it: Throwable) {
        LogUtil.e(it)
    }

    private fun logNearbyError(it: Throwable) {
        LogUtil.e(it)
    }

    private fun printShopSwitchError(it: Throwable) {
        it.printStackTrace()
    }

    private fun printUserConfigError(it: Throwable) {
        it.printStackTrace()
    }

    private fun printWxConfigError(it: Throwable) {
        it.printStackTrace()
    }

    private fun logUnlockError(throwable: Throwable) {
        // Logs only the message, at debug level, under a fixed tag.
        Log.d("unLockGoldAnchor -->", "getUnlockPosition: ${throwable.message}")
    }


}
