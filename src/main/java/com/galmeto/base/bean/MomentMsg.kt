package com.galmeto.base.bean

/** Someone liked or commented on one of the user's moments. */
class MomentMsg {
    var uid: String = ""
    var nickname: String = ""
    var avatar: String = ""
    /** "like" or "comment" */
    var type: String = ""
    /** the comment's text */
    var content: String = ""
    /** the moment's text */
    var moment_content: String = ""
    /** epoch seconds */
    var init_time: String = ""
    /** "1" once read */
    var is_read: String = "0"
}
