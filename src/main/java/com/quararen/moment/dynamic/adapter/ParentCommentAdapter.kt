/*
 * Gives CommentRowAdapter the parent-comment row layout and, as the row text, a top-level
 * CommentBean's content unchanged.
 */
package com.quararen.moment.dynamic.adapter

import com.galmeto.base.bean.CommentBean
import com.quararen.moment.R

/** A comment on the moment. */
class ParentCommentAdapter : CommentRowAdapter<CommentBean>() {
    interface OnClickReply : CommentRowAdapter.OnClickReply

    override fun layoutId() = R.layout.item_comment_parent

    override fun content(item: CommentBean) = item.content
}
