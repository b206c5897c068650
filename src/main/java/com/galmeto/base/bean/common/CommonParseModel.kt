package com.galmeto.base.bean.common

import com.google.gson.annotations.SerializedName

/**
 * Every API answer: {"code": .., "msg": .., "data": ..}; code 200 is success.
 */
open class CommonParseModel<T> {
    var code: Int = 0

    @SerializedName("msg")
    var message: String? = null

    var data: T? = null
}
