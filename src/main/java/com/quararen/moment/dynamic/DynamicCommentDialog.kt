/*
 * Bottom-anchored, full-screen dialog that hosts a DynamicCommentFragment for the given id and
 * type. newInstance stores both in the arguments; init reads them back, adds the fragment under
 * fmRoot, and relays its count changes to the host activity's updateCommentCount and then to
 * commentCallback. Tapping rlRoot or the fragment's close listener dismisses the dialog.
 */
package com.quararen.moment.dynamic

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.quararen.moment.R
import com.quararen.moment.dynamic.baidu.DynamicVideoActivity
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.emoji.EmotionAdapter

class DynamicCommentDialog : BaseDialogFragment() {

    private var authId: String = ""
    private var commentType: String = ""
    /**
     * Called with the change and the new comment count after the hosting activity has been
     * updated; does nothing unless the caller assigns it.
     */
    var commentCallback: ((changeCount: Int, commentNum: Int) -> Unit)? = null

    companion object {
        fun newInstance(authid: String, type: String): DynamicCommentDialog {
            val bundle = Bundle()
            bundle.putString("authid", authid)
            bundle.putString("type", type)
            val dialog = DynamicCommentDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    init {
        applyGravityStyle(GravityEnum.Bottom)
        applyCancelable(true)
        setAnimationStyle(R.style.anim_chat_link_pup)
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            val window = it.window
            window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_comment
    }

    override fun init() {
        val args = this.arguments
        if (args != null) {
            // The defaults "0" and "1" apply only when the keys are missing from the arguments.
            authId = args.getString("authid", "0")
            commentType = args.getString("type", "1")
        }


        val fragment = DynamicCommentFragment.newInstance(authId, commentType)
        fragment.setOnCloseListener {
            this.dismiss()
        }
        fragment.onCountChanged = { change, num ->
            val act = activity
            if (act is com.quararen.moment.dynamic.baidu.DynamicActivity) {
                act.updateCommentCount(num)
            }
            if (act is DynamicVideoActivity) {
                act.updateCommentCount(num)
            }
            commentCallback?.run {
                invoke(change, num)
            }
        }

        // commitAllowingStateLoss lets the add go through even if state has already been saved.
        childFragmentManager.beginTransaction()
                .addToBackStack("")
                .add(R.id.fmRoot, fragment, "dynamicCommentFragment")
                .show(fragment)
                .commitAllowingStateLoss()
        (view?.findViewById<View>(R.id.rlRoot) as LinearLayout).setOnClickListener {
            dismiss()
        }

    }

    override fun onDestroyView() {
        // Resets the emoji panel flag so it does not stay on after the dialog's view is destroyed.
        EmotionAdapter.isShowEmotion = false
        super.onDestroyView()
    }

}
