/*
 * Shows a bottom sheet for one comment or reply, with three actions. It can copy the text to the
 * clipboard, report the writer to the server, or hand the comment back for deletion through
 * Callback. The comment is set only by newInstance and kept in a field. Each action starts its
 * work and then dismisses at once. The delete row shows only when the comment's can_delete is "1".
 */
package com.quararen.moment.dynamic

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.galmeto.base.bean.AbsComment
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.moment.R

/** A long press on a comment or reply: copy it, report its writer, or delete it where the user may. */
class CommentMoreDialog : BaseDialogFragment() {
    /**
     * Both methods have empty default bodies, so a caller overrides only the one it needs. A
     * delete click calls onDelete first and then onDeleteComment with the same comment.
     */
    interface Callback {
        fun onDelete() {}

        fun onDeleteComment(absComment: AbsComment) {}
    }

    private var callback: Callback? = null
    private var comment: AbsComment? = null

    init {
        applyGravityStyle(GravityEnum.Bottom)
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    override fun getViewLayoutId() = R.layout.dialog_comment_more

    @SuppressLint("CheckResult")
    override fun init() {
        // A dialog not built through newInstance has no comment here, so it closes without wiring
        // any row.
        val comment = comment ?: return dismiss()
        val view = requireView()
        view.findViewById<TextView>(R.id.tvCopy).setOnClickListener {
            (requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                .setPrimaryClip(ClipData.newPlainText("comment", comment.content))
            "已复制".asToast()
            dismiss()
        }
        view.findViewById<TextView>(R.id.tvReport).setOnClickListener {
            // The report carries the current user's id, the writer's uid as an Int, the content
            // after a fixed label, and "false". dismiss() runs right after subscribe, so the
            // result toast appears once the dialog is already gone.
            ReposityManager.getInstance().getReposity(UserReposity::class.java)
                .reportUser(UserInfoManager.userId, comment.uid.toInt(), "评论：${comment.content}", "false")
                .subscribe({ "举报成功".asToast() }, { it.message?.asToast() })
            dismiss()
        }
        view.findViewById<TextView>(R.id.tvDelete).apply {
            visibility = if (comment.can_delete == "1") View.VISIBLE else View.GONE
            setOnClickListener {
                callback?.onDelete()
                callback?.onDeleteComment(comment)
                dismiss()
            }
        }
        view.findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
    }

    companion object {
        fun newInstance(comment: AbsComment) = CommentMoreDialog().apply { this.comment = comment }
    }
}
