package com.galmeto.base.bean

/** What is left after a comment was deleted. */
class DeleteBean {
    var comment_num: String = "0"
}
