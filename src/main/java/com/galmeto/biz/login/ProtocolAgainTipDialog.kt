/*
 * Shows a non-cancelable, centered dialog from the dialog_permission_tip_again layout, whose
 * content text carries two red clickable links that open WebActivity on a page chosen by the
 * device's country. Agreeing records the protocol-read flag in SpUtil under "protocolConfig",
 * tells the default listener and then dismisses. Rejecting tells the listener, dismisses and then
 * calls BaseApplication.exitAPP(true). TipBuild creates the dialog and installs its listener;
 * init() wires the spans and buttons onto the inflated view.
 */
package com.galmeto.biz.login

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import com.quararen.logger.LogUtil
import com.quararen.ut.SpUtil
import com.galmeto.base.BaseApplication
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.WebUrlConfig

import web.WebActivity

class ProtocolAgainTipDialog : BaseDialogFragment() {
    companion object{
        /**
         * Factory used by TipBuild.build; it takes no arguments, so all setup comes from the init
         * block and init().
         */
        fun newInstance(): com.galmeto.biz.login.ProtocolAgainTipDialog {
            return com.galmeto.biz.login.ProtocolAgainTipDialog()
        }
    }

    /**
     * Applied at construction for every instance, whether it comes from newInstance or TipBuild.
     */
    init {
        applyCancelable(false)
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_permission_tip_again
    }
    override fun init() {
        // The span offsets below are fixed character indices into protocol_again_parttwo. If that
        // text is shorter than 24 characters, setSpan throws IndexOutOfBoundsException, and any
        // edit that shifts words leaves the links over the wrong characters.
        val spannable = SpannableString(getString(R.string.protocol_again_parttwo))
        // First link: start 9 inclusive, end 17 exclusive, so indices 9 to 16, which is 8
        // characters; INCLUSIVE_EXCLUSIVE lets text inserted at index 9 join the span, but not
        // text inserted at 17.
        spannable.setSpan(object : ClickableSpan() {
            // Starts from the default link style, then overrides it to red with no underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.RED
                ds.isUnderlineText = false
            }

            // Builds a new WebTransportModel on each tap and opens it with the hosting activity.
            override fun onClick(widget: View) {
                LogUtil.d("onClickonClick11")
                var webTransportModel = WebTransportModel()
                webTransportModel.title = "用户协议"
                // Country "CN" picks lanprotocolscCh; every other country, including an empty one,
                // picks lanprotocolscHk. The !! assertion throws if the configuration locale is
                // null.
                if (resources.configuration.locale!!.country.equals("CN")) {
                    webTransportModel.url = WebUrlConfig.lanprotocolscCh
                } else {
                    webTransportModel.url = WebUrlConfig.lanprotocolscHk
                }
                webTransportModel.isReadProtocol = false
                WebActivity.start(
                    activity, webTransportModel
                )
            }

        },
                9,17,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // Second link: indices 18 to 23 (end 24 exclusive, 6 characters), so index 17 between the
        // two links stays plain.
        spannable.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.RED
                ds.isUnderlineText = false
            }
            override fun onClick(widget: View) {
                LogUtil.d("onClickonClick22")
                var webTransportModel = WebTransportModel()
                webTransportModel.title = "隐私政策"
                // Same country rule as the first link, choosing between privacyscCh and
                // privacyscHk.
                if (resources.configuration.locale!!.country.equals("CN")) {
                    webTransportModel.url = WebUrlConfig.privacyscCh
                } else {
                    webTransportModel.url = WebUrlConfig.privacyscHk
                }

                webTransportModel.isReadProtocol = false
                WebActivity.start(
                        activity, webTransportModel
                )
            }

        },
                18,24,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // view!! throws if init() runs before the fragment's view exists.
        view!!.findViewById<TextView>(R.id.tvContent).text = spannable
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans, so
        // the links would not react.
        view!!.findViewById<TextView>(R.id.tvContent).movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight hides the background that LinkMovementMethod draws over a
        // pressed link.
        view!!.findViewById<TextView>(R.id.tvContent).setHighlightColor(Color.TRANSPARENT)
        view!!.findViewById<TextView>(R.id.tvAgree).setOnClickListener {
            onBackClick(it)
        }
        view!!.findViewById<TextView>(R.id.tvReject).setOnClickListener {
            onRejectClick(it)
        }
    }

    /**
     * The flag is written before notifying, so a listener that reads isReadProtocol in
     * onDialogPositiveClick already sees true; Any() is only a placeholder payload.
     */
    private fun onBackClick(view: View) {
        SpUtil.getInstance("protocolConfig").put("isReadProtocol", true)
        mDefaultListener?.onDialogPositiveClick(this, Any())
        dismiss()
    }

    /**
     * The order is notify, dismiss, then exitAPP, so the listener's callback runs while the dialog
     * is still shown.
     */
    private fun onRejectClick(view : View) {
        mDefaultListener?.onDialogNegativeClick(this, Any())
        dismiss()
        BaseApplication.exitAPP(true)
    }

    /**
     * There is no view model or LiveData here; the empty body only meets the base class contract.
     */
    override fun createViewModelAndObserveLiveData() {
    }

    /**
     * Fluent builder in which each setter returns the same builder for chaining.
     */
    class TipBuild {
        private var listener: BaseDialogFragment.BaseDialogListener? = null
        private var title: String = ""
        private var content: String = ""
        private var confirmText: String = "确定"
        private var cancelable = true
        fun setTitle(tittle: String): TipBuild {
            this.title = tittle
            return this
        }

        fun setContent(content: String): TipBuild {
            this.content = content
            return this
        }

        fun setConfirmText(confirm: String): TipBuild {
            this.confirmText = confirm
            return this
        }

        fun setCancelable(cancelable: Boolean): TipBuild {
            this.cancelable = cancelable
            return this
        }

        fun setListener(listener: BaseDialogFragment.BaseDialogListener): TipBuild {
            this.listener = listener
            return this
        }

        /**
         * Creates a fresh dialog, and if a listener was set, casts it to BasePNdialogListener<Any,
         * Any> and installs it as the default listener. A listener that does not implement that
         * interface throws ClassCastException here.
         */
        fun build(): com.galmeto.biz.login.ProtocolAgainTipDialog {
            val dialog = com.galmeto.biz.login.ProtocolAgainTipDialog.newInstance()
            listener?.let {
                @Suppress("UNCHECKED_CAST")
                dialog.setDefaultListener(it as BasePNdialogFragment.BasePNdialogListener<Any, Any>)
            }
            return dialog
        }
    }
}
