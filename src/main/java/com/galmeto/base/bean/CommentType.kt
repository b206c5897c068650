package com.galmeto.base.bean

/** The row under a comment's replies: 0 shows more of [replyCount], 1 shows more, 2 folds them. */
class CommentType(var type: Int, var replyCount: Int)
