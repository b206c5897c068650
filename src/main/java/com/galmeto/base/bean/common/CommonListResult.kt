package com.galmeto.base.bean.common

import com.google.gson.annotations.SerializedName

/**
 * An API answer whose data is a list: {"code", "msg", "data": [..], "total", "npi"}; npi is the
 * next page's index.
 */
open class CommonListResult<T> {
    var code: Int = 0

    @SerializedName("msg")
    var message: String = ""

    var data: List<T>? = null

    var total: Int = 0

    var npi: Int = 0

    /** how many items match in all */
    var countNum: Int = 0
}
