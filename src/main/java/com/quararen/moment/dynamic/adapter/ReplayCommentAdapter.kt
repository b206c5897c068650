package com.quararen.moment.dynamic.adapter

import com.galmeto.base.bean.ReplyBean
import com.quararen.moment.R

/** A reply, indented under its comment, with whom it answers. */
class ReplayCommentAdapter : CommentRowAdapter<ReplyBean>() {
    interface OnClickReply : CommentRowAdapter.OnClickReply

    override fun layoutId() = R.layout.item_comment_reply

    override fun content(item: ReplyBean) =
        if (item.to_nickname.isEmpty()) item.content else "回复@${item.to_nickname}: ${item.content}"
}
