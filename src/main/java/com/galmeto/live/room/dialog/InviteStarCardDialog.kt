/*
 * Shows a star card invitation, passed in through the arguments, in a centered dialog that cannot
 * be cancelled. It reports the view, and later a refusal, to a view model shared with the parent
 * fragment. The dialog can close three ways: opening a link, refusing, or closing with the close
 * button. A checkbox keeps a "don't receive" flag in a shared cache and sends it to the view
 * model.
 */
package com.galmeto.live.room.dialog

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.galmeto.base.bean.InviteStarCardBean
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.live.R

class InviteStarCardDialog : BaseDialogFragment() {
    private var onHrefSelected: ((String) -> Unit)? = null
    private var inviteBean: InviteStarCardBean? = null
    /**
     * Scoped to the parent fragment, so the dialog must be shown as a child fragment or
     * requireParentFragment throws.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(requireParentFragment())[PersonalInfoViewModel::class.java]
    }
    private var onRefuse: (() -> Unit)? = null

    companion object {
        // Action codes reported with the invitation's log id
        private const val ACTION_VIEW = 1
        private const val ACTION_REFUSE = 2

        fun getActionView() = ACTION_VIEW

        fun getActionRefuse() = ACTION_REFUSE

        /**
         * Use this factory: init reads the bean back under the same key, and with no arguments it
         * binds nothing.
         */
        fun newInstance(bean: InviteStarCardBean) = InviteStarCardDialog().apply {
            val bundle = Bundle()
            bundle.putParcelable("inviteStarCard", bean)
            arguments = bundle
        }
    }

    init {
        applyCancelable(false)
        applyGravityStyle(GravityEnum.Center)
    }

    fun getOnHrefSelected() = onHrefSelected

    fun setOnHrefSelected(listener: ((String) -> Unit)?) {
        onHrefSelected = listener
    }

    fun setOnRefuse(listener: (() -> Unit)?) {
        onRefuse = listener
    }

    fun getOnRefuse() = onRefuse

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_invite_starcard
    }

    override fun init() {
        arguments?.let { bundle ->
            inviteBean = bundle.getParcelable("inviteStarCard")
            // The view is reported before any widget is bound, and a bundle without the bean
            // throws here.
            viewModel.reportInviteStarCard(inviteBean!!.log_id, ACTION_VIEW)
            inviteBean?.let { data ->
                (view?.findViewById<View>(R.id.tv_nickname) as TextView).text = data.uid_nickname
                // The box is restored before its listener is attached, so restoring it sends
                // nothing to the view model.
                if (ConstantCacha.isNotReceiveStarCard) {
                    (view?.findViewById<View>(R.id.cbAgree) as CheckBox).isChecked = ConstantCacha.isNotReceiveStarCard
                }
                (view?.findViewById<View>(R.id.tvOpenStarCard) as TextView).setOnClickListener {
                    // With no global bean, the click only dismisses.
                    if (EnvironmentConfig.sGoldenAutumnBean != null) {
                        getOnHrefSelected()?.invoke(EnvironmentConfig.sGoldenAutumnBean!!.href)
                    }
                    dismiss()
                }
                (view?.findViewById<View>(R.id.tvOpenStarCardDes) as TextView).text = data.get_award_desc
                (view?.findViewById<View>(R.id.tvRefuseStarCard) as TextView).setOnClickListener {
                    // The refusal (code 2) is reported before the callback runs and the dialog
                    // closes.
                    viewModel.reportInviteStarCard(inviteBean!!.log_id, ACTION_REFUSE)
                    getOnRefuse()?.invoke()
                    dismiss()
                }
                (view?.findViewById<View>(R.id.ivCloseStar) as ImageView).setOnClickListener {
                    // Closing reports nothing and calls no callback.
                    dismiss()
                }
                (view?.findViewById<View>(R.id.cbAgree) as CheckBox).setOnCheckedChangeListener { buttonView, isChecked ->
                    ConstantCacha.isNotReceiveStarCard = isChecked
                    // Checked is sent as 1 and unchecked as 0.
                    viewModel.setNotReceiveStarCard(if (isChecked) 1 else 0)
                }
            }
        }
    }
}
