package com.galmeto.base.bean

/** One page of a moment's comments, and how many there are in all. */
class MomentCommentBean {
    var comment_num: Int = 0
    var list: List<CommentBean> = emptyList()
}
