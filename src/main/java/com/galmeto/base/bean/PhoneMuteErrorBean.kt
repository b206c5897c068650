package com.galmeto.base.bean

/** A mic change that failed, and for whom. */
class PhoneMuteErrorBean {
    var type: String = ""
    var fail_identity: String = ""
}
