/*
 * Shows how many days in a row the user has signed in, a count that newInstance takes from the
 * sign list's status. A tap asks the user repository to sign the current user in. On success the
 * dialog toasts a notice and closes; on failure it toasts the error's message and stays open.
 */
package com.talbevia.live.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.TextView
import com.galmeto.base.bean.SignList
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.talbevia.live.R

/** Today's sign-in: the days signed in a row, and signing in for today. */
class SignDialog : BaseDialogFragment() {
    override fun getViewLayoutId(): Int = R.layout.dialog_sign

    @SuppressLint("CheckResult")
    override fun init() {
        // With no arguments, or none holding days, the count is 0.
        val days = arguments?.getInt("days") ?: 0
        requireView().findViewById<TextView>(R.id.tvSignDays).text = getString(R.string.sign_days, days)
        requireView().findViewById<TextView>(R.id.tvSignIn).setOnClickListener {
            ReposityManager.getInstance().getReposity(UserReposity::class.java).signin(UserInfoManager.getUserId())
                .subscribe({
                    getString(R.string.sign_done).asToast()
                    // The answer may arrive after the state has been saved, so the dismiss must
                    // allow state loss.
                    dismissAllowingStateLoss()
                }, { error -> error.message?.asToast() })
        }
        requireView().findViewById<TextView>(R.id.tvSignClose).setOnClickListener { dismiss() }
    }

    companion object {
        @JvmStatic
        fun newInstance(signList: SignList) = SignDialog().apply {
            arguments = Bundle().apply { putInt("days", signList.getStatus().days) }
        }
    }
}
