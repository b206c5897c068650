package com.galmeto.base.bean

/** An Alipay order the server signed: the order string the Alipay SDK pays. */
class AliPayResultBean {
    var mdata: String? = null
}
