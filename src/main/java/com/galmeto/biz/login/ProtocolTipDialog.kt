/*
 * Shows a non-cancelable, centered dialog from the dialog_pro_tip layout, with two teal clickable
 * links inside the protocol text that open WebActivity on a page chosen by the device's country.
 * Confirming records the protocol-read flag in SpUtil under "protocolConfig", dismisses and then
 * tells the default listener. Cancelling only tells the listener: it neither dismisses nor writes
 * the flag. TipBuild creates the dialog and installs its listener. The link and builder code
 * matches ProtocolAgainTipDialog, apart from colour, offsets and button handling.
 */
package com.galmeto.biz.login

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.quararen.logger.LogUtil
import com.quararen.ut.SpUtil
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.WebUrlConfig

import web.WebActivity

class ProtocolTipDialog : BaseDialogFragment() {
    companion object{
        /**
         * Factory used by TipBuild.build; all setup comes from the init block and init().
         */
        fun newInstance(): com.galmeto.biz.login.ProtocolTipDialog = com.galmeto.biz.login.ProtocolTipDialog()
    }

    init {
        applyCancelable(false)
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_pro_tip
    }
    override fun init() {
        // The span offsets are fixed indices into the protocol string, which must be at least 47
        // characters long or setSpan throws IndexOutOfBoundsException; rewording the text moves
        // the links off their words.
        val spannable = SpannableString(getString(R.string.protocol))
        // First link: start 34 inclusive, end 40 exclusive, so indices 34 to 39, which is 6
        // characters.
        spannable.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // parseColor reads this as AARRGGBB, and ff is full opacity; the underline is
                // removed as well.
                ds.color = Color.parseColor("#ff28d0ed")
                ds.isUnderlineText = false
            }
            override fun onClick(widget: View) {
                LogUtil.d("onClickonClick11")
                var webTransportModel = WebTransportModel()
                webTransportModel.title = "用户协议"
                // Country "CN" picks lanprotocolscCh; any other country, including an empty one,
                // picks lanprotocolscHk; the !! assertion throws on a null locale.
                if (resources.configuration.locale!!.country.equals("CN")) {
                    webTransportModel.url = WebUrlConfig.lanprotocolscCh
                }else{
                    webTransportModel.url = WebUrlConfig.lanprotocolscHk
                }

                webTransportModel.isReadProtocol = false
                WebActivity.start(
                        activity, webTransportModel
                )
            }

        },
                34,40,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // Second link: indices 41 to 46 (end 47 exclusive), so index 40 between the links stays
        // plain.
        spannable.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#ff28d0ed")
                ds.isUnderlineText = false
            }
            override fun onClick(widget: View) {
                LogUtil.d("onClickonClick22")
                var webTransportModel = WebTransportModel()
                webTransportModel.title = "隐私政策"
                // Same country rule, choosing between privacyscCh and privacyscHk.
                if (resources.configuration.locale!!.country.equals("CN")) {
                    webTransportModel.url = WebUrlConfig.privacyscCh
                }else{
                    webTransportModel.url = WebUrlConfig.privacyscHk
                }

                webTransportModel.isReadProtocol = false
                WebActivity.start(
                        activity, webTransportModel
                )
            }

        },
                41,47,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        view!!.findViewById<TextView>(R.id.tvContent).text = spannable
        // LinkMovementMethod is what routes touches to the ClickableSpans; without it the links do
        // not respond.
        view!!.findViewById<TextView>(R.id.tvContent).movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight hides the background drawn over a pressed link.
        view!!.findViewById<TextView>(R.id.tvContent).setHighlightColor(Color.TRANSPARENT)
        view!!.findViewById<Button>(R.id.btnCancel).setOnClickListener {
            onCancelClick(it)
        }
        view!!.findViewById<Button>(R.id.btnConfirm).setOnClickListener {
            onConfirmClick(it)
        }
    }

    /**
     * This method leaves the dialog open and the stored flag unchanged.
     */
    private fun onCancelClick(view: View) {
        mDefaultListener?.onDialogNegativeClick(this, Any())
    }

    /**
     * The flag is written first, so the listener reads true. Dismiss is requested before
     * notifying, which is the reverse of ProtocolAgainTipDialog.onBackClick.
     */
    private fun onConfirmClick(view : View) {
        SpUtil.getInstance("protocolConfig").put("isReadProtocol", true)
        dismiss()
        mDefaultListener?.onDialogPositiveClick(this, Any())
    }

    /**
     * There is nothing to observe; the empty body satisfies the base class.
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
         * When a listener was set, it is cast unchecked to BasePNdialogListener<Any, Any>; an
         * object that does not implement that interface throws ClassCastException here.
         */
        fun build(): com.galmeto.biz.login.ProtocolTipDialog {
            val dialog = com.galmeto.biz.login.ProtocolTipDialog.newInstance()
            listener?.let {
                @Suppress("UNCHECKED_CAST")
                dialog.setDefaultListener(it as BasePNdialogFragment.BasePNdialogListener<Any, Any>)
            }
            return dialog
        }
    }
}
