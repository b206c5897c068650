/*
 * Shows a centred, non-cancelable tip dialog whose title, message, button texts and optional
 * countdown all come from fragment arguments. TipBuild collects settings over its defaults,
 * newInstance packs them into a Bundle, and init reads that Bundle once the view exists to fill
 * the layout and start the timer. The countdown Disposable is the shared state: ticks rewrite the
 * cancel label, expiry reports a negative click, and dismiss and onDestroyView dispose it so no
 * tick touches a destroyed view.
 */
package com.galmeto.base.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.quararen.lib.rx.RxTimer
import com.quararen.logger.LogUtil
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import io.reactivex.disposables.Disposable

class CommonTipDialog2 : BaseDialogFragment() {
    /**
     * Kept so the countdown subscription can be disposed from dismiss or onDestroyView; stays null
     * when timeCount is 0.
     */
    private var countDownTimer: Disposable? = null

    init {
        applyCancelable(false)
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId() = R.layout.dialog_common_tip2

    override fun init() {
        arguments?.let {
            val title = it.getString("title")
            // An empty or missing title hides the title view entirely instead of leaving a blank
            // line.
            if (TextUtils.isEmpty(title)) {
                requireView().findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tvTitle).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvTitle).text = title
            }
            requireView().findViewById<TextView>(R.id.tvContent).text = it.getCharSequence("content")
            // Defaults to true, so a Bundle without this key still shows the cancel button.
            val isNeedCancelBtn = it.getBoolean("isNeedCancelBtn", true)
            if (!isNeedCancelBtn) {
                requireView().findViewById<Button>(R.id.btnCancel).visibility = View.GONE
            }
            val positiveText = it.getString("positiveText")
            // A null positiveText keeps whatever confirm label the layout defines.
            positiveText?.run {
                requireView().findViewById<Button>(R.id.btnConfirm).text = this
            }
            val cancelText = it.getString("cancelText")
            if (!TextUtils.isEmpty(cancelText))
                requireView().findViewById<Button>(R.id.btnCancel).text = cancelText
            // getInt returns 0 for a missing key, which turns off both the seconds suffix and the
            // timer below.
            val timeCount = it.getInt("timeCount")
            if (timeCount!=0)
                // Shows the starting count at once so the label is right before the first tick;
                // with cancelText "No" and timeCount 15 it reads "No(15s)".
                requireView().findViewById<Button>(R.id.btnCancel).text = "$cancelText(${timeCount}s)"
            // Each tick rewrites the cancel label with the remaining seconds. Once a value of 0 or
            // less arrives, the dialog acts as if cancel were pressed: it notifies the negative
            // callback and closes. dismissAllowingStateLoss lets that close go through even if the
            // host has already saved its state.
            if (timeCount != 0) countDownTimer = RxTimer.countdown(timeCount).subscribe({ integer ->
                LogUtil.log("倒计时 $integer")
                if (integer <= 0) {
                    mDefaultListener?.onDialogNegativeClick(this, Any())
                    dismissAllowingStateLoss()
                } else {
                    requireView().findViewById<Button>(R.id.btnCancel).text = "$cancelText(${integer}s)"
                }

            }, {
                // A timer error closes the dialog without reporting either button to the listener.
                LogUtil.log("倒计时 出错")
                dismissAllowingStateLoss()
            })
        }

        // Cancel notifies the listener before dismissing, while confirm below dismisses first.
        // Both go through the overridden dismiss, so the countdown stops either way.
        requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener {
            mDefaultListener?.onDialogNegativeClick(this, Any())
            dismiss()
        }

        requireView().findViewById<Button>(R.id.btnConfirm).setOnClickListener {
            dismiss()
            mDefaultListener?.onDialogPositiveClick(this, Any())
        }
        requireDialog().window!!.attributes.windowAnimations = R.style.comDialogAnim
    }

    override fun createViewModelAndObserveLiveData() {

    }

    companion object {
        /**
         * Same as the overload below, with the last two parameters in the other order;
         * TipBuild.build calls this one.
         */
        fun newInstance(title: String, content: CharSequence, isNeedCancelBtn: Boolean, positiveText: String, timeCount:Int,cancelText:String): CommonTipDialog2 {
            return newInstance(title, content, isNeedCancelBtn, positiveText,cancelText, timeCount)
        }

        /**
         * All settings travel in the arguments Bundle, so init can read them back when the view is
         * created.
         */
        fun newInstance(title: String, content: CharSequence, isNeedCancelBtn: Boolean, positiveText: String, cancelText:String,timeCount:Int): CommonTipDialog2 {
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putCharSequence("content", content)
            bundle.putBoolean("isNeedCancelBtn", isNeedCancelBtn)
            bundle.putString("positiveText", positiveText)
            bundle.putString("cancelText", cancelText)
            bundle.putInt("timeCount", timeCount)
            val fragment = CommonTipDialog2()
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun stopCountDown() {
        // Skips disposal when the timer never started or has already been disposed.
        countDownTimer?.takeIf { !it.isDisposed }?.dispose()
    }

    override fun dismiss() {
        stopCountDown()
        super.dismiss()
    }

    /**
     * Also stops the timer for closes that do not pass through the overridden dismiss, such as
     * dismissAllowingStateLoss on expiry, so no later tick calls requireView.
     */
    override fun onDestroyView() {
        stopCountDown()
        super.onDestroyView()
    }

    /**
     * Fluent builder whose defaults give a dialog with a cancel button and a 15-second countdown;
     * setTimeCount(0) turns the countdown off.
     */
    class TipBuild {
        private var tittle = ""
        private var content: CharSequence = ""
        private var dialogListener: BaseDialogListener? = null
        private var positiveText = "接受"
        private var cancelText = "拒绝"
        private var timeCount = 15
        private var isNeedCancelBtn = true

        fun setTittle(tittle: String): TipBuild {
            this.tittle = tittle
            return this
        }

        fun setContent(content: CharSequence): TipBuild {
            this.content = content
            return this
        }

        fun setPositiveText(confirm: String): TipBuild {
            this.positiveText = confirm
            return this
        }

        fun setCancelText(cancel: String): TipBuild {
            this.cancelText = cancel
            return this
        }

        fun setTimeCount(timeC: Int): TipBuild {
            this.timeCount = timeC
            return this
        }

        fun isNeedCancelBtn(isNeedCancelBtn: Boolean): TipBuild {
            this.isNeedCancelBtn = isNeedCancelBtn
            return this
        }

        fun setListener(listener: BaseDialogListener): TipBuild {
            this.dialogListener = listener
            return this
        }

        /**
         * The listener is set on the fragment object rather than stored in the arguments Bundle,
         * and nothing is set when none was given.
         */
        fun build(): CommonTipDialog2 {
            val commonTipDialog = newInstance(tittle, content, isNeedCancelBtn, positiveText, timeCount,cancelText)
            this.dialogListener?.also {
                commonTipDialog.setDefaultListener(it)
            }
            return commonTipDialog
        }
    }

}
