/*
 * Stand-in for the WeChat app on the emulated phone (WeChat is a sign-in and pay service and an
 * app, which are not rebuilt). The start command and the tests install it as package
 * com.tencent.mm, signed with the public certificate the served open SDK checks for; nothing under
 * src/main knows of it. It takes the SDK's requests as the SDK sends them (an intent to these
 * screens) and answers through the asking app's .wxapi entry screens with the SDK's own response
 * types: a sign-in answers OK with a code for its one WeChat account, a share answers OK and is
 * kept, a payment answers unpaid (the user cancels) unless a test's own call says otherwise.
 * Its account server side (a code for the account behind it) is what the app server stand-in asks.
 */
package com.tencent.mm.plugin.base.stub

import android.app.Activity
import android.os.Bundle
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp
import java.util.UUID

object WeChatApp {
    const val PACKAGE = "com.tencent.mm"
    val ENTRY: String = WXEntryActivity::class.java.name
    val PAY_ENTRY: String = WXPayEntryActivity::class.java.name

    /** the one WeChat account signed in on this phone */
    class Account(val openid: String, val nickname: String, val headimgurl: String, val sex: String)

    var account = Account("wx_" + UUID.randomUUID().toString().replace("-", "").take(16), "微信用户", "", "0")

    /** what the user taps in WeChat for the requests that follow; null: sign-in and share go through, a payment is cancelled */
    @JvmStatic
    var answer: Int? = null

    /** the prepay ids of the orders paid here */
    private val paid = HashSet<String>()
    private val codes = HashMap<String, Account>()

    /** the messages shared, with the scene (chat or moments) they went to */
    val shared = ArrayList<Pair<Int, WXMediaMessage>>()

    /** the certificate WeChat's package is signed with, as the served SDK knows it */
    fun certificate(): String = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
        .getDeclaredField("WX_APP_SIGNATURE").apply { isAccessible = true }.get(null) as String

    /** WeChat's server: the account a sign-in code was issued for, once */
    @Synchronized
    fun redeem(code: String): Account? = codes.remove(code)

    @Synchronized
    fun isPaid(prepayId: String): Boolean = prepayId in paid

    @Synchronized
    internal fun issueCode(): String = UUID.randomUUID().toString().also { codes[it] = account }

    @Synchronized
    internal fun pay(prepayId: String) {
        paid.add(prepayId)
    }

    /** hands [resp] to the asking app's entry screen [entry], as WeChat's answers travel */
    internal fun reply(from: Activity, appPackage: String, entry: String, resp: BaseResp) {
        val bundle = Bundle()
        resp.toBundle(bundle)
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
        MMessageActV2.send(from, MMessageActV2.Args().apply {
            targetPkgName = appPackage
            targetClassName = appPackage + entry
            content = "weixin://sendresp"
            this.bundle = bundle
            launchMode = 1
        })
    }
}

/** WeChat's screen for sign-in and share requests */
class WXEntryActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val request = intent.extras ?: Bundle()
        val resp: BaseResp? = when (request.getInt("_wxapi_command_type")) {
            ConstantsAPI.COMMAND_SENDAUTH -> {
                val req = SendAuth.Req(request)
                SendAuth.Resp().apply {
                    errCode = WeChatApp.answer ?: BaseResp.ErrCode.ERR_OK
                    if (errCode == BaseResp.ErrCode.ERR_OK) code = WeChatApp.issueCode()
                    state = req.state
                    transaction = req.transaction
                }
            }
            ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX -> {
                val req = SendMessageToWX.Req(request)
                SendMessageToWX.Resp().apply {
                    errCode = WeChatApp.answer ?: BaseResp.ErrCode.ERR_OK
                    if (errCode == BaseResp.ErrCode.ERR_OK) WeChatApp.shared.add(req.scene to req.message)
                    transaction = req.transaction
                }
            }
            else -> null
        }
        val appPackage = intent.getStringExtra("_mmessage_appPackage")
        if (resp != null && appPackage != null) WeChatApp.reply(this, appPackage, ".wxapi.WXEntryActivity", resp)
        finish()
    }
}

/** WeChat's screen for payments */
class WXPayEntryActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val req = PayReq().apply { fromBundle(intent.extras ?: Bundle()) }
        val resp = PayResp().apply {
            errCode = WeChatApp.answer ?: BaseResp.ErrCode.ERR_USER_CANCEL
            if (errCode == BaseResp.ErrCode.ERR_OK) WeChatApp.pay(req.prepayId)
            prepayId = req.prepayId
            extData = req.extData
            transaction = req.transaction
        }
        val appPackage = intent.getStringExtra("_mmessage_appPackage")
        if (appPackage != null) WeChatApp.reply(this, appPackage, ".wxapi.WXPayEntryActivity", resp)
        finish()
    }
}
