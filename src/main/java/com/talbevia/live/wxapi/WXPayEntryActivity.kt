/*
 * Receives WeChat's payment answer. The intent goes to the WeChat API, which reports through
 * onResp, and a pay result carrying WeChat's error code is posted on the default EventBus.
 */
package com.talbevia.live.wxapi

import android.app.Activity
import android.os.Bundle
import com.galmeto.base.bean.BuyMaoTaiCallBackBean
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

/**
 * WeChat answers a payment here; the Maotai dialog that asked reads the result from EventBus.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, null).handleIntent(intent, this)
        // The screen closes at once; it only passes the answer on.
        finish()
    }

    override fun onReq(req: BaseReq?) {}

    override fun onResp(resp: BaseResp) {
        // Answers of any other type are ignored.
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) EventBus.getDefault().post(BuyMaoTaiCallBackBean(resp.errCode))
    }
}
