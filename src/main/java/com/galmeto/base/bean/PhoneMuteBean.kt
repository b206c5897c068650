package com.galmeto.base.bean

/** A mic turned on or off (type open/close) for target_uid by handle_uid in the given role. */
class PhoneMuteBean {
    var target_uid: String = ""
    var handle_uid: String = ""
    var identity: String = ""
    var type: String = ""
}
