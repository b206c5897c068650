/*
 * Base for Tencent SDK callbacks that routes cancel, warning and error events to a library
 * BaseListener; subclasses supply onComplete.
 */
package com.quararen.lib_multi_share.platform.qq

import com.quararen.lib_multi_share.BaseListener
import com.tencent.tauth.DefaultUiListener
import com.tencent.tauth.UiError

internal abstract class BaseUIListener(listener: BaseListener) : DefaultUiListener() {
    var listener: BaseListener

    override fun onCancel() {
        listener.onCancel()
    }

    override fun onWarning(code: Int) {
        // Code -19 gets a fixed message, and any other code is reported as its decimal string.
        when (code) {
            -19 -> listener.onError("onWarning: 请授权手Q访问分享的文件的读取权限!" + "\"")
            else -> listener.onError(code.toString())
        }
    }

    override fun onError(uiError: UiError?) {
        listener.onError("未知错误 code:${uiError?.errorCode},message:${uiError?.errorMessage}")
    }

    init {
        this.listener = listener
    }
}
