/*
 * Removes a comment from the fragment's list when the more-actions dialog reports a delete, using
 * the position captured at construction.
 */
package com.quararen.moment.dynamic

import android.annotation.SuppressLint
import com.galmeto.base.bean.AbsComment

class DeleteCommentCallback(private val fragment: DynamicCommentFragment, private val position: Int) : CommentMoreDialog.Callback {

    @SuppressLint("CheckResult")
    override fun onDeleteComment(absComment: AbsComment) {

        // The AbsComment argument is ignored; only the stored position decides which entry goes.
        fragment.deleteComment(position)
    }
}
