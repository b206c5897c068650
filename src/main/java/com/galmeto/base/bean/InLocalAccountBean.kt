package com.galmeto.base.bean

/** An account id kept in the local list of accounts a dialog was shown to. */
class InLocalAccountBean {
    var account: String? = null
}
