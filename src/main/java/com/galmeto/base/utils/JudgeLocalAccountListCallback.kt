/*
 * A shared no-op callback; invoking it with an InLocalAccountBean does nothing.
 */
package com.galmeto.base.utils

import com.galmeto.base.bean.InLocalAccountBean

object JudgeLocalAccountListCallback : (InLocalAccountBean) -> Unit {
    // 默认回调，不做任何处理
    override fun invoke(it: InLocalAccountBean) {
    }

}
