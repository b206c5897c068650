/*
 * Dialog that binds a phone number to the current user. The user first asks for an SMS code. A
 * successful send stores the returned smsId and starts a 60-second countdown that keeps the send
 * button disabled. Confirming sends the phone, code, smsId and type to bindMobilePhone, so smsId
 * links the two steps and confirming is refused until a send has succeeded. On success the
 * optional callback is notified and the dialog closes, and any error is shown as a toast.
 */
package com.galmeto.base.pay

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.toast.ToastUtil
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.TimeCountUtil

/**
 * 绑定手机验证码弹窗
 */
class CheckCodeDialog : BaseDialogFragment() {

    private lateinit var timeCountUtil: TimeCountUtil
    var type = 0
    var callback: Callback? = null

    /**
     * Empty until a send succeeds, and check() rejects confirming while it is empty.
     */
    var smsId = ""


    companion object {
        /**
         * Passes type through the arguments bundle so init() can read it back.
         */
        fun newInstance(type: Int): CheckCodeDialog {
            val checkCodeDialog = CheckCodeDialog()
            val bundle = Bundle()
            bundle.putInt("type", type)
            checkCodeDialog.arguments = bundle
            return checkCodeDialog
        }
    }

    init {
        applyCancelable(false)
        applyGravityStyle(GravityEnum.Center)
    }


    override fun getViewLayoutId(): Int {
        return R.layout.code_phone_dialog
    }


    override fun init() {
        if (arguments != null) {
            // Without arguments, type stays 0 and that value is still passed to bindMobilePhone.
            type = arguments!!.getInt("type")
        }
        timeCountUtil = TimeCountUtil(60000)
        // Registered as a lifecycle observer so the countdown follows the dialog's lifecycle.
        lifecycle.addObserver(timeCountUtil)
        timeCountUtil.setTimeCountUtilListener(object : TimeCountUtil.TimeCountUtilListener {
            override fun onTick(millisUntilFinished: Long) {
                // Shows whole seconds left, so 59000 ms shows as "59s", and keeps the button
                // disabled while counting.
                requireView().findViewById<TextView>(R.id.tvSend).text =
                    "${millisUntilFinished / 1000}s"
                requireView().findViewById<TextView>(R.id.tvSend).isEnabled = false
            }

            override fun onFinish() {
                requireView().findViewById<TextView>(R.id.tvSend).text = "发送验证码"
                requireView().findViewById<TextView>(R.id.tvSend).isEnabled = true
            }
        })

        requireView().findViewById<TextView>(R.id.tvSend).setOnClickListener {
            val payReposity = ReposityManager.getInstance().getReposity(UserReposity::class.java)
            payReposity.sendSms(requireView().findViewById<EditText>(R.id.etPhone).text.toString(), "4")
                .subscribe({
                    // The response can arrive after the dialog has closed, and then requireView()
                    // in the timer callbacks would throw.
                    if (view == null) return@subscribe
                    // Cancelling first makes a new send restart the countdown from 60 seconds
                    // rather than run two at once.
                    timeCountUtil.cancel()
                    smsId = it.smsid
                    timeCountUtil.start()
                    ToastUtil.showToast(activity, "验证码发送成功")
                }, {
                    ToastUtil.showToast(activity, it?.message)
                })
        }

        requireView().findViewById<TextView>(R.id.tvSure).setOnClickListener {
            if (check()) {
                val payReposity = ReposityManager.getInstance().getReposity(UserReposity::class.java)
                payReposity.bindMobilePhone(
                    UserInfoManager.getUserId(),
                    requireView().findViewById<EditText>(R.id.etPhone).text.toString(),
                    requireView().findViewById<EditText>(R.id.etCode).text.toString(),
                    smsId,
                    type
                ).subscribe({
                    // The caller is notified before the dialog is dismissed.
                    callback?.onSucc()
                    ToastUtil.showToast(activity, "验证成功")
                    dismiss()
                }, {
                    ToastUtil.showToast(activity, it?.message)
                })
            }
        }

        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }

    }

    /**
     * Checks the phone, then the code, then smsId, and shows a toast for the first empty one. Only
     * emptiness is tested, so any non-empty text passes.
     */
    fun check(): Boolean {
        if (requireView().findViewById<EditText>(R.id.etPhone).text.isEmpty()) {
            ToastUtil.showToast(activity, "请输入手机号")
            return false
        } else if (requireView().findViewById<EditText>(R.id.etCode).text.isEmpty()) {
            ToastUtil.showToast(activity, "请输入验证码")
            return false
        }
        else if (smsId.isEmpty()) {
            ToastUtil.showToast(activity, "请先获取验证码")
            return false
        }

        return true

    }

    interface Callback {
        fun onSucc()
    }
}
