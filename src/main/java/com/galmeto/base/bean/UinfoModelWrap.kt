package com.galmeto.base.bean

/** Another user as the viewer sees them: name, avatar, and whether the viewer follows them. */
class UinfoModelWrap {
    var uid: Int = 0
    var nickname: String = ""
    var avatar: String = ""
    var isMyconcern: Boolean = false
}
