package com.galmeto.base.bean

/** A reply to a comment or to another reply, and whom it answers. */
class ReplyBean : AbsComment() {
    var to_nickname: String = ""
}
