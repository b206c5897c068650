package com.galmeto.base.pay

/** What Alipay answered a payment with: "9000" in resultStatus is paid. */
class PayResult(raw: Map<String, String>?) {
    val resultStatus: String? = raw?.get("resultStatus")
    val result: String? = raw?.get("result")
    val memo: String? = raw?.get("memo")
}
