package com.quararen.lib_multi_share.platform.wx

import com.quararen.lib_multi_share.BaseListener
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth

object WxLoginHelper {
    /**
     * Maps the sign-in answer to the listener. WeChat hands back only a code, which the app server
     * turns into the account (its name, avatar and sex come from there): it stands as the openId.
     */
    fun handleResponse(resp: SendAuth.Resp, listener: BaseListener?) {
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                listener?.onSuccess()
                listener?.onUserInfo(AuthUserInfo("", "", "", resp.code))
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> listener?.onCancel()
            BaseResp.ErrCode.ERR_AUTH_DENIED -> listener?.onError("授权被拒绝")
            else -> listener?.onError("未知错误 code:${resp.errCode},message:${resp.errStr}")
        }
    }
}
