/*
 * A bottom-anchored, cancelable menu dialog that forwards each tapped action to a lambda set by
 * the caller. Callers must set the listeners and the msgPotVisible and mailPotVisible flags before
 * the view is built. init reads the flags once to show the red-dot badges and attaches click
 * handlers that call the listeners. Share and message taps also send a statistics report whose
 * result is ignored.
 */
package com.galmeto.live.room.dialog

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.galmeto.live.R

class RoomMoreDialog : BaseDialogFragment() {

    /**
     * Runs for every instance at construction, before any view exists.
     */
    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Bottom)
    }

    /**
     * No view model is used, so this override does nothing.
     */
    override fun createViewModelAndObserveLiveData() {
    }

    /**
     * Read only in init, so changing these after the view is built does not update the badges.
     */
    var msgPotVisible = false
    var mailPotVisible = false

    override fun onStart() {
        super.onStart()
        val window = dialog!!.window!!
        val params = window.attributes
        params.dimAmount = 0f
        window.attributes = params
    }

    /**
     * Has the same effect as assigning msgPotVisible directly and only matters before init runs.
     */
    fun setMsgPotEnabled(isVisible: Boolean) {
        this.msgPotVisible = isVisible
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_room_more
    }

    override fun init() {
        if (msgPotVisible) {
            view!!.findViewById<TextView>(R.id.tvMsgPot).visibility = View.VISIBLE
        }
        // 隐藏连麦
        view!!.findViewById<LinearLayout>(R.id.llLinkMic).visibility = View.GONE
        // The divider is hidden together with the link-mic row.
        view!!.findViewById<View>(R.id.view_div).visibility = View.GONE

        if (mailPotVisible) {
            view!!.findViewById<ImageView>(R.id.ivMailPot).visibility = View.VISIBLE
        }
        view!!.findViewById<LinearLayout>(R.id.llShare).setOnClickListener {
            // The statistics call is subscribed with empty handlers, so its result and any error are
            // ignored. It is sent before the listener runs and before the dialog is dismissed.
            ReposityManager.getInstance().getReposity(UserReposity::class.java)
                .liveListStatistics(UserInfoManager.getUserId(), "4", "fxnn")
                .subscribe({ }, { })
            shareListener?.invoke()
            dismiss()
        }
        view!!.findViewById<RelativeLayout>(R.id.rlMessage).setOnClickListener {
            // This is the same statistics call as for share and differs only in its last argument.
            ReposityManager.getInstance().getReposity(UserReposity::class.java)
                .liveListStatistics(UserInfoManager.getUserId(), "4", "sxnn")
                .subscribe({ }, { })
            messageListener?.invoke()
            dismiss()
        }
        view!!.findViewById<RelativeLayout>(R.id.rlMailBox).setOnClickListener {
            // Opening the mailbox clears its badge before the dialog closes.
            view!!.findViewById<ImageView>(R.id.ivMailPot).visibility = View.GONE
            mailBoxListener?.invoke()
            dismiss()
        }
        // The link-mic row is hidden above, so this handler runs only if the row is made visible
        // again.
        view!!.findViewById<LinearLayout>(R.id.llLinkMic).setOnClickListener {
            linkMicListener?.invoke()
            dismiss()
        }
        view!!.findViewById<LinearLayout>(R.id.llRedPack).setOnClickListener {
            // Unlike the other actions, a red-pack tap leaves the dialog open.
            redPackListener?.invoke()
        }
    }

    var shareListener: (() -> Unit)? = null
    var messageListener: (() -> Unit)? = null
    var mailBoxListener: (() -> Unit)? = null
    var linkMicListener: (() -> Unit)? = null
    var redPackListener: (() -> Unit)? = null
    var extraListener: (() -> Unit)? = null
}
