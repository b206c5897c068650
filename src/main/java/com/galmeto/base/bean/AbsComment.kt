package com.galmeto.base.bean

/** A comment on a moment or a reply to one: who wrote it, when, and the counts after it was written. */
open class AbsComment {
    var id: String = ""
    var uid: String = ""
    var nickname: String = ""
    var avatar: String = ""
    var content: String = ""
    /** epoch seconds */
    var init_time: String = ""
    /** "1": the viewer may delete it */
    var can_delete: String = "0"
    /** the moment's comments once this one was added */
    var comment_num: String = "0"
    /** the heat this one added to the moment */
    var addHeat: Int = 0
}
