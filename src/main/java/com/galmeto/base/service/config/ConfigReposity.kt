/*
 * Wraps a set of server calls as RxJava Observables. Every method follows the same path: it calls
 * the matching method on apiService inside a block handed to SimpleDataSource, passes the raw
 * response through a filter helper, and returns what fetch() produces. filterHttpCode handles
 * single objects, listFilterHttpCode handles responses typed as MutableList, and
 * listOnlyFilterHttpCode handles the one call that keeps the CommonListResult wrapper. The class
 * declares no fields of its own, and arguments are forwarded unchanged.
 */
package com.galmeto.base.service.config

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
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
import com.galmeto.base.bean.config.FirstChangeConfig
import com.galmeto.base.bean.config.FirstChargeNewConfig
import com.galmeto.base.bean.config.ShowAdConf
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listFilterHttpCode
import com.galmeto.base.ext.listOnlyFilterHttpCode

import io.reactivex.Observable

/**
 * Subclasses BaseReposity with ConfigService as the type argument. apiService is not declared
 * here, so it comes from the base class, and every method below depends on it.
 */
class ConfigReposity : BaseReposity<ConfigService>() {

    /**
     * The BootImg type of the Observable is whatever filterHttpCode yields for this response.
     */
    fun getBootImg(): Observable<BootImg> = SimpleDataSource { filterHttpCode(apiService.getBootImg()) }.fetch()

    /**
     * 广告权限
     */
    fun getShowAdConf(app: String): Observable<ShowAdConf> = SimpleDataSource { filterHttpCode(apiService.getShowAdConf(app)) }.fetch()


    /**
     * The result is typed Any, so callers can act only on whether the Observable emits or fails,
     * not on a typed payload.
     */
    fun deviceStatic(imei:String): Observable<Any> = SimpleDataSource {
        filterHttpCode(apiService.deviceStatic(imei))
    }.fetch()

    /**
     * 获取host配置信息
     * @param url 需要配置的url
     */
    fun getHostConfig( url:String): Observable<HostConfig> = SimpleDataSource { filterHttpCode(apiService.getHostConfig(url)) }.fetch()

    /**
     * 获取版本更新信息
     */
    fun getVersion(os:String,app:String,ative:String): Observable<UpDataModel> = SimpleDataSource { filterHttpCode(apiService.getVersion(os,app,ative)) }.fetch()

    /**
     * 活动
     */
    fun getActiveModel(type:Int): Observable<ActiveModel> = SimpleDataSource { filterHttpCode(apiService.getActiveModel(type)) }.fetch()

    /**
     * uid is an Int here while many later methods take uid as a String, so callers convert per
     * method.
     */
    fun getSwitchs(uid: Int, posi: String, v: String): Observable<Switch> {
        return SimpleDataSource { filterHttpCode(apiService.getSwitchs(uid,posi,v)) }.fetch()
    }

    /**
     * 充值商品列表
     */
    fun getRechargeList(page_number: Int, page_size: Int): Observable<MutableList<RechargeListBean>> {
        // No offset is computed here: page_number=2 and page_size=20 are sent as exactly 2 and 20,
        // and listFilterHttpCode shapes the result into a MutableList.
        return SimpleDataSource { listFilterHttpCode(apiService.getRechargeList(page_number,page_size)) }.fetch()
    }

    /**
     * 提交订单
     */
    fun submitorder(id: Int,uid:String,auid:String,category:String,paychannel:String,type:String,bury_type: String): Observable<SubmitorderBean> {
        // All seven arguments are forwarded in declaration order. Swapping two of the String
        // parameters, such as category and paychannel, still compiles.
        return SimpleDataSource { filterHttpCode(apiService.submitorder(id,uid,auid,category,paychannel,type,bury_type)) }.fetch()
    }

    /**
     * wx
     */
    fun wxpaytradeapi(id: Int,uid:String,liverId:String,frm:String,paychannel:String,type:String,bury_type: String): Observable<WxPayBean> {
        // Has the same shape as submitorder, with liverId and frm in the places of auid and
        // category. Returns WxPayBean from the multi-share library.
        return SimpleDataSource { filterHttpCode(apiService.wxpaytradeapi(id,uid,liverId,frm,paychannel,type,bury_type)) }.fetch()
    }

    /**
     *  是否首次充值
     */
    fun isRecharge(uid: Int): Observable<IsRechargeModel> {
        return SimpleDataSource { filterHttpCode(apiService.isRecharge(uid)) }.fetch()
    }

    /**
     * 是否新用户第一次进直播间,提示操作
     */
    fun isMaotai(uid: Int): Observable<MaoTaiGuideBean> {
        return SimpleDataSource { filterHttpCode(apiService.isMaotai(uid)) }.fetch()
    }

    /**
     * 个人中心配置信息和栏目分组信息
     */
    fun activeColumn(uid: Int,cpi:String): Observable<MutableList<ActiveTabModel>> {
        // Uses listFilterHttpCode, so the result is a MutableList of ActiveTabModel rather than
        // one object.
        return SimpleDataSource { listFilterHttpCode(apiService.activeColumn(uid,cpi)) }.fetch()
    }

    /**
     * 企业微信
     */
    fun qyWeiXin(uid: Int): Observable<CommonListResult<Any>> {
        // The only method using listOnlyFilterHttpCode. The Observable keeps the CommonListResult
        // wrapper with Any elements instead of a plain MutableList.
        return SimpleDataSource { listOnlyFilterHttpCode(apiService.qyWeiXin(uid)) }.fetch()
    }

    /**
     * 我的财富金库
     */
    fun myWealthBox(uid: Int): Observable<WealthBoxBean> {
        // The vault calls from here down to findBoxPwd are independent, and this class does not
        // enforce calling lockBox before saveCoin or takeoutCoin.
        return SimpleDataSource { filterHttpCode(apiService.myWealthBox(uid)) }.fetch()
    }


    /**
     * 设置锁定金库
     */
    fun lockBox(uid: Int,pwd:String,re_pwd:String): Observable<Any> {
        // pwd and re_pwd are both forwarded unchanged, and this method does not compare them.
        return SimpleDataSource { filterHttpCode(apiService.lockBox(uid,pwd,re_pwd)) }.fetch()
    }

    /**
     * 存入金库
     */
    fun saveCoin(uid: Int,save_coin:String): Observable<Any> {
        // save_coin is a String, so an amount of 100 is sent as "100" with no numeric check here.
        return SimpleDataSource { filterHttpCode(apiService.saveCoin(uid,save_coin)) }.fetch()
    }

    /**
     * 从金库取出
     */
    fun takeoutCoin(uid: Int,save_coin:String,pwd:String): Observable<Any> {
        // The amount goes in save_coin, followed by pwd, and both are forwarded as given.
        return SimpleDataSource { filterHttpCode(apiService.takeoutCoin(uid,save_coin,pwd)) }.fetch()
    }

    /**
     * 找回金库密码
     */
    fun findBoxPwd(uid: Int,cellphone:String,password:String,code:String,cid: String): Observable<Any> {
        // The four Strings after uid are forwarded in the order cellphone, password, code, cid.
        return SimpleDataSource { filterHttpCode(apiService.findBoxPwd(uid,cellphone,password,code,cid)) }.fetch()
    }


    /**
     * 配置信息
     */
    fun commonUserConfig(uid: Int): Observable<ConfigBean> {
        return SimpleDataSource { filterHttpCode(apiService.commonUserConfig(uid)) }.fetch()
    }


    /**
     * 签到
     */
    fun luxurySignIn(uid: String): Observable<SignBean> {
        // Unlike commonUserConfig above, uid is a String here.
        return SimpleDataSource { filterHttpCode(apiService.luxurySignIn(uid)) }.fetch()
    }

    /**
     * 退出登录
     */
    fun logout(uid:Int): Observable<Any> {
        // Nothing in this method clears local session state; only the Observable's outcome reaches
        // the caller.
        return SimpleDataSource { filterHttpCode(apiService.logout(uid)) }.fetch()
    }

    /**
     * 获取商品
     */
    fun getResources(): Observable<ResourcesModel> {
        return SimpleDataSource { filterHttpCode(apiService.getResources()) }.fetch()
    }

    /**
     * 首冲动画
     */
    fun newRemoteres(resKey: String): Observable<MutableList<RemoteRes>>{
        // resKey is forwarded as given, and listFilterHttpCode turns the response into a
        // MutableList of RemoteRes.
        return SimpleDataSource { listFilterHttpCode(apiService.newRemoteres(resKey)) }.fetch()
    }


    /**
     * 1 获取首冲换脸卡的公告
     * 2 获取三个月内充值次数        充值次数大于等于2
     */
    fun getFirstChangeConfig(uid: Int): Observable<FirstChangeConfig> {
        // Both items described above arrive in one FirstChangeConfig object, and the
        // recharge-count threshold is not checked in this method.
        return SimpleDataSource { filterHttpCode(apiService.getFirstChangeConfig(uid)) }.fetch()
    }

    /**
     * 根据uid获取自拍配置数据
     */
    fun getAndroidSelfUid(uid: String): Observable<SelfCameraBean> {
        return SimpleDataSource { filterHttpCode(apiService.getAndroidSelfUid(uid)) }.fetch()
    }

    /**
     * 行为热力图
     * action 0 启动统计 ;1 首次安装
     */
    fun xrtjAndFirstEnter(uid: String,push: Int,action:String): Observable<Any> {
        // action is typed String, so the codes above are sent as "0" and "1". push is an Int.
        return SimpleDataSource { filterHttpCode(apiService.xrtjAndFirstEnter(uid,push,action)) }.fetch()
    }

    /**
     * 埋点统计(批次活动统计)
     * type =0 END   =1   START
     */
    fun buytnStatistic(uid: String,type: String): Observable<Any> {
        // type is a String as well, so END and START travel as "0" and "1".
        return SimpleDataSource { filterHttpCode(apiService.buytnStatistic(uid,type)) }.fetch()
    }

    /**
     * 连连看活动统计
     */
    fun spreeStatistic(uid: String,type: String): Observable<Any> {
        // Takes the same uid and type String pair as buytnStatistic but calls a different service
        // method.
        return SimpleDataSource { filterHttpCode(apiService.spreeStatistic(uid,type)) }.fetch()
    }

    /**
     * 连连看-直播后刷新列表
     */
    fun needRefreshLists(): Observable<MutableList<String>> {
        // Takes no arguments and yields a MutableList of String through listFilterHttpCode.
        return SimpleDataSource { listFilterHttpCode(apiService.needRefreshLists()) }.fetch()
    }

    /**
     *  分享链接
     *  uid
     *  auid 对方id
     */
    fun jyShare(uid: String,auid: String): Observable<JYShareBean> {
        // uid and auid are both Strings, so passing them in reverse order still compiles.
        return SimpleDataSource { filterHttpCode(apiService.jyShare(uid,auid)) }.fetch()
    }

    /**
     *  充值限额
     *  uid
     *  cash
     */
    fun rechargeQuota(uid: String,cash: String): Observable<RechargeBean> {
        // cash is sent as a String, so a value written "6.00" or "6" reaches the service exactly
        // as the caller formatted it.
        return SimpleDataSource { filterHttpCode(apiService.rechargeQuota(uid,cash)) }.fetch()
    }

    /**
     * 支付宝充值送数币
     * 查询支付宝的activity 是否开启
     * 支付宝未开启：用0.1元购买，微信正常购买
     * 支付宝开启：  用0.1元购买，金额
     * 1完全关闭了2.只开启了现金3.都打开，可随便选择
     */
    fun getAlipayActivity(): Observable<AliPayActivity>{
        // This method only fetches the AliPayActivity object and applies none of the mode logic
        // described above.
        return SimpleDataSource { filterHttpCode(apiService.getAlipayActivity()) }.fetch()
    }

    /**
     * 查询绑定的多个账号
     */
    fun accountRelationPage(uid: String): Observable<AccountSwitchBean> {
        // Returns one AccountSwitchBean through filterHttpCode, not a MutableList.
        return SimpleDataSource { filterHttpCode(apiService.accountRelationPage(uid)) }.fetch()
    }

    /**
     * 清除账号数据
     */
    fun delAccountRelation(uid: String,del_uid: String): Observable<Any> {
        // uid is forwarded before del_uid.
        return SimpleDataSource { filterHttpCode(apiService.delAccountRelation(uid, del_uid)) }.fetch()
    }

    /**
     * 切换账号
     */
    fun switchLogin(uid: String): Observable<LoginModel> {
        // Emits a LoginModel for the given uid; nothing here stores it.
        return SimpleDataSource { filterHttpCode(apiService.switchLogin(uid)) }.fetch()
    }

    /**
     * 获取金币跳转接口
     * 判断根据地址跳转哪个界面
     */
    fun getUserGiftBag(uid: String): Observable<UserGiftBagBean> {
        // Only fetches the UserGiftBagBean. Choosing a screen from its address is left to the
        // caller.
        return SimpleDataSource { filterHttpCode(apiService.getUserGiftBag(uid)) }.fetch()
    }

    /**
     *  攻略
     */
    fun getMaoTaiInformation(): Observable<MaoTaiBagInformation> {
        return SimpleDataSource { filterHttpCode(apiService.getMaoTaiInformation()) }.fetch()
    }


    /**
     * 支付宝
     */
    fun aliPay(uid: String,pay_type:String,buy_type:String,paychannel:String,app:String,tune:String,auid:String): Observable<AliPayResultBean> {
        // Forwards seven Strings in the order uid, pay_type, buy_type, paychannel, app, tune,
        // auid.
        return SimpleDataSource { filterHttpCode(apiService.aliPay(uid, pay_type, buy_type, paychannel,app,tune,auid))}.fetch()
    }

    /**
     * 微信支付
     */
    fun weixPay(uid: String,pay_type:String,buy_type:String,frm:String,paychannel:String,app:String,tune:String,auid:String): Observable<WeiPayResultBean> {
        // The argument order matches aliPay with frm inserted after buy_type.
        return SimpleDataSource { filterHttpCode(
                apiService.weixPay(uid, pay_type, buy_type, frm,paychannel,app,tune,auid))}.fetch()
    }

    /**
     * 未充值  解锁金币，充值锁定状态
     * 传对应主播id，解锁10次
     */
    fun unlockGoldAnchor(uid: String,anchor_id:Int): Observable<Any> {
        // anchor_id is an Int while uid is a String, and this method does not count unlocks
        // itself.
        return SimpleDataSource { filterHttpCode(apiService.unlockGoldAnchor(uid,anchor_id)) }.fetch()
    }

    /**
     * 获取金币解锁主播列表，和可打招呼的次数
     */
    fun getUnlockGoldAnchor(uid: String): Observable<UnlockGoldAnchorBean> {
        // Shares the UnlockGoldAnchorBean return type with getUnlockGoldTimes but calls a
        // different service method.
        return SimpleDataSource { filterHttpCode(apiService.getUnlockGoldAnchor(uid)) }.fetch()
    }

    /**
     * 获取可打招呼的次数
     */
    fun getUnlockGoldTimes(uid: String): Observable<UnlockGoldAnchorBean> {
        return SimpleDataSource { filterHttpCode(apiService.getUnlockGoldTimes(uid)) }.fetch()
    }

    /**
     * 埋点统计
     */
    fun buryStatistic(uid: String,type: Int): Observable<Any> {
        // type is an Int here, unlike the String type in buytnStatistic and spreeStatistic.
        return SimpleDataSource { filterHttpCode(apiService.buryStatistic(uid,type)) }.fetch()
    }

    /**
     * 体验间公共接口
     */
    fun getFitRoom(uid: String): Observable<LiveModel> {
        return SimpleDataSource { filterHttpCode(apiService.getFitRoom(uid)) }.fetch()
    }

    /**
     * 微信新用户引导礼物
     */
    fun getWxUserGuideGift(uid: String,group_fire: Int): Observable<NewWxUserGetGiftBean> {
        // group_fire is forwarded as an Int alongside the String uid.
        return SimpleDataSource { filterHttpCode(apiService.getWxUserGuideGift(uid, group_fire)) }.fetch()
    }

    /**
     * 新首充动画
     */
    fun getFirstChargeConfigNew(app: String): Observable<FirstChargeNewConfig> {
        // app is the only argument, as in getShowAdConf.
        return SimpleDataSource { filterHttpCode(apiService.getFirstChargeConfigNew(app)) }.fetch()
    }
}
