/*
 * Shows a centered, cancelable dialog with the number given to newInstance as a red "+n" after a
 * fixed label. newInstance saves the number under the "task_jifen" argument key, and init reads it
 * back from there.
 */
package com.galmeto.live.room.dialog

import android.os.Bundle
import android.text.Html
import android.widget.TextView

import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.live.R

class TaskRewardNewDialogFragment : BaseDialogFragment() {
    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_task_award_new
    }

    override fun init() {
        arguments?.let {
            // If the key is missing, the number is 0 and the dialog shows "+0".
            val task_jifen = it.getInt("task_jifen", 0)

            // Html.fromHtml turns the font tag into colored text, so only the number part is red.
            view!!.findViewById<TextView>(R.id.tv_task_award_jifen).text =
                Html.fromHtml("积分<font color='#FF4444'>+$task_jifen</font>");
        }

    }

    companion object {
        fun newInstance(task_jifen: Int): TaskRewardNewDialogFragment {
            val fragment = TaskRewardNewDialogFragment()
            val args = Bundle()
            args.putInt("task_jifen", task_jifen)
            fragment.arguments = args
            return fragment
        }
    }


}
