/*
 * Implements IPlatform on top of the opensdk to check availability and to start login, share and
 * pay requests, then routes the app's reply back to the caller. Each action builds a fresh IWXAPI
 * through createApi using the app id from platformConfig, registers it, sends one request and
 * stores the caller's listener in a single shared field. onActivityResult later gives the returned
 * Intent to another new IWXAPI. Its onResp picks the pay, login or share path by response type,
 * reports to the stored listener, finishes the activity and clears the field. Only one listener is
 * held at a time, so a newer request replaces any earlier one still waiting.
 */
package com.quararen.lib_multi_share.platform.wx

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.quararen.lib_multi_share.BaseListener
import com.quararen.lib_multi_share.IPlatform
import com.quararen.lib_multi_share.IcedShareConfiguration
import com.quararen.lib_multi_share.IcedSharePlatformConfig
import com.quararen.lib_multi_share.LoginListener
import com.quararen.lib_multi_share.PayListener
import com.quararen.lib_multi_share.PlatformType
import com.quararen.lib_multi_share.ShareListener
import com.quararen.lib_multi_share.content.BaseShareContent
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WxPlatform(
    private val context: Context,
    private val configuration: IcedShareConfiguration
) : IPlatform {

    /**
     * Compared with a response's type in onResp to pick the login path (1) and the share path (2);
     * the pay path is matched against the literal 5 instead.
     */
    private val authRespType = 1
    private val shareRespType = 2

    /**
     * Set by login, share and pay, read in onResp and then set back to null, so a later response
     * finds no listener and the safe calls skip it.
     */
    private var listener: BaseListener? = null

    override fun checkAvailable(context: Context) {
        // Throws before any SDK object is built when the app id entry is missing or empty, then
        // throws again if the app is not installed; success is signalled only by returning
        // normally.
        platformConfig[IcedSharePlatformConfig.appIdKey].isNullOrEmpty().run {
            if(this)
                throw IllegalArgumentException("weixinAppId未初始化")
        }
        val api = createApi()
        val installed = api.isWXAppInstalled
        if (!installed) throw IllegalArgumentException("当前设备未安装微信")

    }

    override fun login(activity: Activity, listener: LoginListener) {
        val wxApi = createApi().apply {
            registerApp(platformConfig[IcedSharePlatformConfig.appIdKey])
        }
        val req = SendAuth.Req().also {
            // Asks for the user-info scope; the matching SendAuth.Resp reaches WxLoginHelper
            // through onActivityResult.
            it.scope = "snsapi_userinfo"
        }
        wxApi.sendReq(req)
        this.listener = listener
    }

    override fun share(
        activity: Activity,
        shareContent: BaseShareContent,
        platformEnum: PlatformType,
        listener: ShareListener
    ) {
        // mediaType is asserted non-null, so content without one throws here; unsupported types
        // report through onError and return before any API is created or any listener is stored.
        if (
            !WxShareHelper.isSupported(shareContent.mediaType!!)
        ) {
            listener.onError("微信分享只支持文字、图片和网页分享")
            return
        }
        val api = createApi().apply {
            registerApp(platformConfig[IcedSharePlatformConfig.appIdKey])
        }
        api.sendReq(
            WxShareHelper.buildRequest(
                shareContent, platformEnum
            )
        )
        this.listener = listener
    }


    override fun pay(activity: Activity, wxPayBean: WxPayBean, payListener: PayListener) {
        listener = payListener

        val wxApi = createApi().apply {
            registerApp(platformConfig[IcedSharePlatformConfig.appIdKey])
        }

        // Every field except packageValue and extData is copied from the bean as given; sign is
        // passed through unchanged and is neither computed nor checked here.
        val request = PayReq().apply {
            appId = wxPayBean.appId
            partnerId = wxPayBean.partnerId
            prepayId = wxPayBean.prepayId
            packageValue = "Sign=WXPay"
            nonceStr = wxPayBean.nonceStr
            timeStamp = wxPayBean.timeStamp

            sign = wxPayBean.sign
            extData = "app data"

        }
        wxApi.sendReq(request)
    }


    override fun onActivityResult(
        activity: Activity,
        data: Intent?,
        requestCode: Int,
        resultCode: Int
    ) {

        // A fresh IWXAPI parses the returned Intent and hands any decoded request or response to
        // the anonymous handler below.
        createApi().handleIntent(data, object : IWXAPIEventHandler {
            override fun onResp(resp: BaseResp) {
                when {
                    // In this branch only success, user cancel and the common error reach the
                    // listener; any other errCode calls nothing.
                    resp.type == 5 -> when (resp.errCode) {
                        BaseResp.ErrCode.ERR_OK ->                                //支付成功
                            listener?.onSuccess()
                        BaseResp.ErrCode.ERR_USER_CANCEL ->
                            //取消支付
                            listener?.onCancel()

                        BaseResp.ErrCode.ERR_COMM -> listener?.onError(
                            "支付错误"
                        )
                    }

                    // Login replies are delegated together with the stored listener, which
                    // WxLoginHelper receives as a BaseListener.
                    resp is SendAuth.Resp && resp.getType() == authRespType -> {
                        WxLoginHelper.handleResponse(
                            resp, listener
                        )

                    }

                    resp is SendMessageToWX.Resp && resp.type == shareRespType -> {
                        WxShareHelper.handleResponse(resp, listener)
                    }
                }
                // Runs after whichever branch matched, or none: the host activity closes and the
                // listener is dropped, so each stored listener is reported to at most once.
                activity.finish()
                listener = null

            }

            // Incoming requests are not processed; the activity is only closed, and the listener
            // stays stored.
            override fun onReq(req: BaseReq?) {
                activity.finish()
            }
        })

    }

    /**
     * The third argument is the SDK's signature-check flag, passed as true for every API built
     * here.
     */
    private fun createApi(): IWXAPI = WXAPIFactory.createWXAPI(
        context,
        platformConfig[IcedSharePlatformConfig.appIdKey],
        true
    )

    /**
     * 获取微信平台配置
     */
    val platformConfig: Map<String, String>
        get() {
            // The configuration's platformConfig is asserted non-null, so every SDK call in this
            // class throws if it was never set.
            return configuration.platformConfig!!.getConfig(PlatformType.WEIXIN)
        }


}
