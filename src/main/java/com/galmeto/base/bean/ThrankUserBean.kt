package com.galmeto.base.bean

/** A thank-you message: who sent it, and its body (JSON of ThrankMsgBodyBean). */
class ThrankUserBean {
    var userAction: Int = 0
    var msgBodyContent: String = ""
    var senderUserInfo: SenderUserInfo = SenderUserInfo()

    class SenderUserInfo {
        var nickName: String = ""
        var userId: String = ""
        var avatar: String = ""
        var is_good_number: Boolean = false
        var isMember: Boolean = false
        var vipLevel: Int = 0
        var isFans: Boolean = false
        var fansLevel: Int = 0
        var fansName: String = ""
    }
}
