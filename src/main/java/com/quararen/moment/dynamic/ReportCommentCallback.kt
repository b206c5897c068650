/*
 * Removes a reply at the captured position when the more-actions dialog invokes its delete
 * callback, whatever comment is passed.
 */
package com.quararen.moment.dynamic

import android.annotation.SuppressLint
import com.galmeto.base.bean.AbsComment

class ReportCommentCallback(private val fragment: DynamicCommentFragment, private val position: Int) : CommentMoreDialog.Callback {

    @SuppressLint("CheckResult")
    override fun onDeleteComment(absComment: AbsComment) {

        // The AbsComment argument is unused; deleteReply receives only the stored position.
        fragment.deleteReply(position)
    }
}
