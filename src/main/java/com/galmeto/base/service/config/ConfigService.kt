/*
 * Declares the config endpoints as a Retrofit interface, each method bound to one path under
 * /v5/config. A call only builds the request; it is sent when the returned Observable is
 * subscribed. Methods with @Field parameters are POSTs marked @FormUrlEncoded, which Retrofit
 * requires for fields, and the argument-free ones are GETs. Each asks RenovaceThread for
 * observation on the MAIN strategy. The generic argument of CommonParseModel or CommonListResult
 * is the type the response body is deserialized into.
 */
package com.galmeto.base.service.config

import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.AccountSwitchBean
import com.galmeto.base.bean.ActiveModel
import com.galmeto.base.bean.ActiveTabModel
import com.galmeto.base.bean.AliPayActivity
import com.galmeto.base.bean.AliPayResultBean
import com.galmeto.base.bean.BootImg
import com.galmeto.base.bean.ConfigBean
import com.galmeto.base.bean.HostConfig
import com.galmeto.base.bean.IsRechargeModel
import com.galmeto.base.bean.JYShareBean
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.MaoTaiBagInformation
import com.galmeto.base.bean.MaoTaiGuideBean
import com.galmeto.base.bean.NewWxUserGetGiftBean
import com.galmeto.base.bean.RechargeBean
import com.galmeto.base.bean.RechargeListBean
import com.galmeto.base.bean.RemoteRes
import com.galmeto.base.bean.ResourcesModel
import com.galmeto.base.bean.SelfCameraBean
import com.galmeto.base.bean.SignBean
import com.galmeto.base.bean.SubmitorderBean
import com.galmeto.base.bean.Switch
import com.galmeto.base.bean.UnlockGoldAnchorBean
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.bean.UserGiftBagBean
import com.galmeto.base.bean.WealthBoxBean
import com.galmeto.base.bean.WeiPayResultBean
import com.quararen.lib_multi_share.platform.wx.WxPayBean
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.config.FirstChangeConfig
import com.galmeto.base.bean.config.FirstChargeNewConfig
import com.galmeto.base.bean.config.ShowAdConf
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface ConfigService {

    /**
     * A GET with no parameters, so every call sends the same request and the body binds to
     * BootImg.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("/v5/config/getBootImg")
    @AutoApi
    fun getBootImg(): Observable<CommonParseModel<BootImg>>

    /**
     * app goes into the form body as app=<value>; an empty string is still sent, as app= with
     * nothing after it.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/config/getShowAdConf")
    @AutoApi
    fun getShowAdConf(@Field("app") app: String): Observable<CommonParseModel<ShowAdConf>>

    /**
     * The body is typed Any, so no model is bound and callers learn only success or error from the
     * Observable.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/config/deviceStatic")
    @AutoApi
    fun deviceStatic(@Field("imei") imei: String): Observable<CommonParseModel<Any>>

    /**
     * Field values are form-encoded, so a url such as a:b/c travels with : and / percent-escaped
     * in the body.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/config/getHostConfig")
    @AutoApi
    fun getHostConfig(@Field("url") url: String): Observable<CommonParseModel<HostConfig>>

    /**
     * The three fields are sent in declared order, for example os=android&app=x&ative=1, with the
     * key spelled exactly ative.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/config/getVersion")
    @AutoApi
    fun getVersion(@Field("os") os: String, @Field("app") app: String, @Field("ative") ative: String): Observable<CommonParseModel<UpDataModel>>

    /**
     * An Int field is sent as its decimal text, so type 2 becomes type=2.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/config/getActiveModel")
    @AutoApi
    fun getActiveModel(@Field("type") type: Int): Observable<CommonParseModel<ActiveModel>>

    /**
     * For uid 5, posi "home" and v "1", the body is uid=5&posi=home&v=1.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/config/getSwitchs")
    @AutoApi
    fun getSwitchs(@Field("uid") uid: Int, @Field("posi") posi: String, @Field("v") v: String): Observable<CommonParseModel<Switch>>

    /**
     * Paged by page_number and page_size, and the body binds to a CommonListResult of
     * RechargeListBean.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/config/getRechargeList")
    @AutoApi
    fun getRechargeList(@Field("page_number") page_number: Int, @Field("page_size") page_size: Int): Observable<CommonListResult<RechargeListBean>>

    /**
     * Seven fields, one Int id and six Strings, and each is sent even when empty.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/config/submitorder")
    @AutoApi
    fun submitorder(@Field("id") id: Int, @Field("uid") uid: String, @Field("auid") auid: String, @Field("category") category: String, @Field("paychannel") paychannel: String, @Field("type") type: String, @Field("bury_type") bury_type: String): Observable<CommonParseModel<SubmitorderBean>>

    /**
     * Same shape as submitorder, with liverId and frm in place of auid and category. The body
     * binds to WxPayBean from the share library, not a bean of this package.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/config/wxpaytradeapi")
    @AutoApi
    fun wxpaytradeapi(@Field("id") id: Int, @Field("uid") uid: String, @Field("liverId") liverId: String, @Field("frm") frm: String, @Field("paychannel") paychannel: String, @Field("type") type: String, @Field("bury_type") bury_type: String): Observable<CommonParseModel<WxPayBean>>

    /**
     * Keyed by uid alone, here typed Int.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/config/isRecharge")
    @AutoApi
    fun isRecharge(@Field("uid") uid: Int): Observable<CommonParseModel<IsRechargeModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/config/isMaotai")
    @AutoApi
    fun isMaotai(@Field("uid") uid: Int): Observable<CommonParseModel<MaoTaiGuideBean>>

    /**
     * Sends uid and cpi and returns a list of ActiveTabModel rather than a single object.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/config/activeColumn")
    @AutoApi
    fun activeColumn(@Field("uid") uid: Int, @Field("cpi") cpi: String): Observable<CommonListResult<ActiveTabModel>>

    /**
     * The list elements are typed Any, so each arrives unbound to a model.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/config/qyWeiXin")
    @AutoApi
    fun qyWeiXin(@Field("uid") uid: Int): Observable<CommonListResult<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/config/myWealthBox")
    @AutoApi
    fun myWealthBox(@Field("uid") uid: Int): Observable<CommonParseModel<WealthBoxBean>>

    /**
     * pwd and re_pwd go into the body as two separate fields.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/config/lockBox")
    @AutoApi
    fun lockBox(@Field("uid") uid: Int, @Field("pwd") pwd: String, @Field("re_pwd") re_pwd: String): Observable<CommonParseModel<Any>>

    /**
     * save_coin is a String, so the amount is passed as text.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/config/saveCoin")
    @AutoApi
    fun saveCoin(@Field("uid") uid: Int, @Field("save_coin") save_coin: String): Observable<CommonParseModel<Any>>

    /**
     * Reuses the save_coin key for the amount, with pwd added beside it.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/config/takeoutCoin")
    @AutoApi
    fun takeoutCoin(@Field("uid") uid: Int, @Field("save_coin") save_coin: String, @Field("pwd") pwd: String): Observable<CommonParseModel<Any>>

    /**
     * Five fields: uid as Int and cellphone, password, code and cid as Strings.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/config/findBoxPwd")
    @AutoApi
    fun findBoxPwd(@Field("uid") uid: Int, @Field("cellphone") cellphone: String, @Field("password") password: String, @Field("code") code: String, @Field("cid") cid: String): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/config/commonUserConfig")
    @AutoApi
    fun commonUserConfig(@Field("uid") uid: Int): Observable<CommonParseModel<ConfigBean>>

    /**
     * uid is typed String here, while the wealth box calls above type it Int; both reach the body
     * as text.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/config/luxurySignIn")
    @AutoApi
    fun luxurySignIn(@Field("uid") uid: String): Observable<CommonParseModel<SignBean>>

    /**
     * The body is typed Any, so only the outcome of the Observable carries meaning.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/config/logout")
    @AutoApi
    fun logout(@Field("uid") uid: Int): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("/v5/config/getResources")
    @AutoApi
    fun getResources(): Observable<CommonParseModel<ResourcesModel>>

    /**
     * resKey picks which resources come back as a list of RemoteRes.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/config/newRemoteres")
    @AutoApi
    fun newRemoteres(@Field("resKey") resKey: String): Observable<CommonListResult<RemoteRes>>

    /**
     * Keyed by uid, whereas getFirstChargeConfigNew below is keyed by app.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/config/getFirstChangeConfig")
    @AutoApi
    fun getFirstChangeConfig(@Field("uid") uid: Int): Observable<CommonParseModel<FirstChangeConfig>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/config/getAndroidSelfUid")
    @AutoApi
    fun getAndroidSelfUid(@Field("uid") uid: String): Observable<CommonParseModel<SelfCameraBean>>

    /**
     * push is an Int sent beside the uid and action text.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/config/xrtjAndFirstEnter")
    @AutoApi
    fun xrtjAndFirstEnter(@Field("uid") uid: String, @Field("push") push: Int, @Field("action") action: String): Observable<CommonParseModel<Any>>

    /**
     * Same uid and type String pair as spreeStatistic; only the path differs.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/config/buytnStatistic")
    @AutoApi
    fun buytnStatistic(@Field("uid") uid: String, @Field("type") type: String): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/config/spreeStatistic")
    @AutoApi
    fun spreeStatistic(@Field("uid") uid: String, @Field("type") type: String): Observable<CommonParseModel<Any>>

    /**
     * A GET with no parameters whose list elements are plain Strings.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("/v5/config/needRefreshLists")
    @AutoApi
    fun needRefreshLists(): Observable<CommonListResult<String>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/config/jyShare")
    @AutoApi
    fun jyShare(@Field("uid") uid: String, @Field("auid") auid: String): Observable<CommonParseModel<JYShareBean>>

    /**
     * cash is passed as text, and the body binds to RechargeBean.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/config/rechargeQuota")
    @AutoApi
    fun rechargeQuota(@Field("uid") uid: String, @Field("cash") cash: String): Observable<CommonParseModel<RechargeBean>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("/v5/config/getAlipayActivity")
    @AutoApi
    fun getAlipayActivity(): Observable<CommonParseModel<AliPayActivity>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/config/accountRelationPage")
    @AutoApi
    fun accountRelationPage(@Field("uid") uid: String): Observable<CommonParseModel<AccountSwitchBean>>

    /**
     * Sends both the current uid and del_uid.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/config/delAccountRelation")
    @AutoApi
    fun delAccountRelation(@Field("uid") uid: String, @Field("del_uid") del_uid: String): Observable<CommonParseModel<Any>>

    /**
     * Returns a LoginModel for the given uid.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/config/switchLogin")
    @AutoApi
    fun switchLogin(@Field("uid") uid: String): Observable<CommonParseModel<LoginModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/config/getUserGiftBag")
    @AutoApi
    fun getUserGiftBag(@Field("uid") uid: String): Observable<CommonParseModel<UserGiftBagBean>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("/v5/config/getMaoTaiInformation")
    @AutoApi
    fun getMaoTaiInformation(): Observable<CommonParseModel<MaoTaiBagInformation>>

    /**
     * Seven String fields whose body binds to AliPayResultBean.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/config/aliPay")
    @AutoApi
    fun aliPay(@Field("uid") uid: String, @Field("pay_type") pay_type: String, @Field("buy_type") buy_type: String, @Field("paychannel") paychannel: String, @Field("app") app: String, @Field("tune") tune: String, @Field("auid") auid: String): Observable<CommonParseModel<AliPayResultBean>>

    /**
     * The same fields as aliPay plus frm, eight in all, with the body bound to WeiPayResultBean.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/config/weixPay")
    @AutoApi
    fun weixPay(@Field("uid") uid: String, @Field("pay_type") pay_type: String, @Field("buy_type") buy_type: String, @Field("frm") frm: String, @Field("paychannel") paychannel: String, @Field("app") app: String, @Field("tune") tune: String, @Field("auid") auid: String): Observable<CommonParseModel<WeiPayResultBean>>

    /**
     * anchor_id is an Int, while uid stays a String.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/config/unlockGoldAnchor")
    @AutoApi
    fun unlockGoldAnchor(@Field("uid") uid: String, @Field("anchor_id") anchor_id: Int): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/config/getUnlockGoldAnchor")
    @AutoApi
    fun getUnlockGoldAnchor(@Field("uid") uid: String): Observable<CommonParseModel<UnlockGoldAnchorBean>>

    /**
     * Binds to the same UnlockGoldAnchorBean as getUnlockGoldAnchor, under a different path.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/config/getUnlockGoldTimes")
    @AutoApi
    fun getUnlockGoldTimes(@Field("uid") uid: String): Observable<CommonParseModel<UnlockGoldAnchorBean>>

    /**
     * type is an Int here, unlike the String type of buytnStatistic and spreeStatistic.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/config/buryStatistic")
    @AutoApi
    fun buryStatistic(@Field("uid") uid: String, @Field("type") type: Int): Observable<CommonParseModel<Any>>

    /**
     * Returns a LiveModel for the given uid.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/config/getFitRoom")
    @AutoApi
    fun getFitRoom(@Field("uid") uid: String): Observable<CommonParseModel<LiveModel>>

    /**
     * group_fire is sent as an Int beside uid.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/config/getWxUserGuideGift")
    @AutoApi
    fun getWxUserGuideGift(@Field("uid") uid: String, @Field("group_fire") group_fire: Int): Observable<CommonParseModel<NewWxUserGetGiftBean>>

    /**
     * Keyed by app rather than uid, and bound to FirstChargeNewConfig.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/config/getFirstChargeConfigNew")
    @AutoApi
    fun getFirstChargeConfigNew(@Field("app") app: String): Observable<CommonParseModel<FirstChargeNewConfig>>
}
