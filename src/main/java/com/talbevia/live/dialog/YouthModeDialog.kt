package com.talbevia.live.dialog

import android.widget.TextView
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.quararen.prouter.PRouter
import com.talbevia.live.R

/** The daily youth-mode notice: closing it, or going on to set youth mode up. */
class YouthModeDialog : BaseDialogFragment() {
    interface ClickDismiss {
        /** the notice closed; newY: the user chose to see what is new */
        fun success(newY: Boolean)
    }

    private var clickDismiss: ClickDismiss? = null

    fun setClickDismiss(clickDismiss: ClickDismiss): YouthModeDialog = apply { this.clickDismiss = clickDismiss }

    override fun getViewLayoutId(): Int = R.layout.dialog_youth_mode

    override fun init() {
        requireView().findViewById<TextView>(R.id.tvYouthOpen).setOnClickListener {
            PRouter.navigate(activity, "/Youth/YouthStartActivity")
            clickDismiss?.success(false)
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tvYouthKnow).setOnClickListener {
            clickDismiss?.success(true)
            dismiss()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = YouthModeDialog()
    }
}
