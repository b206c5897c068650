/*
 * Reports one moment from a bottom sheet. Each of three reason rows sends its own visible text as
 * the reason, together with the current user's id and the moment's authid. The moment arrives in
 * the arguments under "moment", put there by newInstance. If it is missing, init dismisses at
 * once.
 */
package com.quararen.moment.dynamic

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.TextView
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.moment.MomentReposity
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.moment.R

/** Reports a moment: the user picks a reason and the server gets the report. */
class DialogMomentReport : BaseDialogFragment() {
    init {
        applyGravityStyle(GravityEnum.Bottom)
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_moment_report

    @SuppressLint("CheckResult")
    override fun init() {
        val moment = arguments?.getParcelable<MomentModel>("moment") ?: return dismiss()
        // All three rows share one handler. Only the text each row displays tells the server which
        // reason was picked.
        for (id in intArrayOf(R.id.tvReportPorn, R.id.tvReportAd, R.id.tvReportOther)) {
            val reason = requireView().findViewById<TextView>(id)
            reason.setOnClickListener {
                // The success text is read at click time, while the fragment is still attached.
                // The toast fires later, after dismiss() has run.
                val done = getString(R.string.report_done)
                ReposityManager.getInstance().getReposity(MomentReposity::class.java)
                    .reportMoment("${UserInfoManager.userId}", moment.authid.orEmpty(), reason.text.toString())
                    .subscribe({ done.asToast() }, { it.message?.asToast() })
                dismiss()
            }
        }
        requireView().findViewById<TextView>(R.id.tvReportCancel).setOnClickListener { dismiss() }
    }

    companion object {
        @JvmStatic
        fun newInstance(moment: MomentModel) = DialogMomentReport().apply {
            arguments = Bundle().apply { putParcelable("moment", moment) }
        }
    }
}
