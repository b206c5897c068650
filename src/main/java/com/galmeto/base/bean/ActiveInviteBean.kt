package com.galmeto.base.bean

/** An invitation to go on a room's mic: who is invited, to which room, and its state (1 invited, 5 over). */
class ActiveInviteBean {
    var room_uid: String = ""
    var status: Int = 0
    var message: String? = null
    var invite_user_info: InviteUserInfo = InviteUserInfo()

    class InviteUserInfo {
        var dell_uid: String = ""
    }
}
