package com.galmeto.base.bean

/** A comment on a moment, with how many replies it has. */
class CommentBean : AbsComment() {
    var reply_num: String = "0"
}
