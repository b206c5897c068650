/*
 * A centred dialog that the user cannot cancel asks for a four-digit SMS code before a recharge
 * can continue. On init it reads type and phone from the arguments, picks the tip text by type,
 * and sends an SMS at once to the cellphone in the current user info. Each successful send stores
 * the returned smsId and restarts a 60-second countdown that drives the resend label. Input is
 * mirrored into four boxes, and Continue is enabled at four characters. A tap on Continue confirms
 * the code with the stored smsId, and on success calls callback.onSucc and dismisses.
 */
package com.galmeto.base.pay

import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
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
import com.galmeto.base.utils.TimeCountUtil.TimeCountUtilListener

class CheckCodeNoPhoneDialog : BaseDialogFragment() {
    init {
        applyCancelable(false)
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId(): Int = R.layout.code_dialog

    private lateinit var timeCountUtil: TimeCountUtil
    protected lateinit var tvPwds: Array<TextView>
    var phone = ""
    var smsId = ""
    var type = 0
    var callback: Callback? = null

    override fun init() {
        arguments?.run {
            type = getInt("type")
            // The !! throws if the arguments lack "phone"; newInstance always puts it.
            phone = getString("phone")!!
        }

        // A type of 2 selects the daily-amount wording, and any other value selects the monthly
        // one.
        view!!.findViewById<TextView>(R.id.tvTipCon).text =
            if (type == 2) "您本日充值金额较大，为确保交易安全，我们已经给您的绑定手机号${phone}发送了一条验证短信，请填写短信验证码后继续。"
            else "您本月充值金额较大，为确保交易安全，我们已经给您的绑定手机号${phone}发送了一条验证短信，请填写短信验证码后继续。"
        // The countdown lasts 60 * 1000 = 60000 ms.
        timeCountUtil = TimeCountUtil(60 * 1000L)
        lifecycle.addObserver(timeCountUtil)
        view!!.findViewById<TextView>(R.id.tvSend).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tvPwds = arrayOf(
            view!!.findViewById(R.id.tv_ps_one),
            view!!.findViewById(R.id.tv_ps_two),
            view!!.findViewById(R.id.tv_ps_three),
            view!!.findViewById(R.id.tv_ps_four)
        )
        view!!.findViewById<EditText>(R.id.etInputPwd).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                var pwd = s.toString()
                var len = pwd.length
                // All boxes are cleared first, so deleted characters do not linger. For example,
                // "12" leaves only the first two boxes filled.
                for (tx in tvPwds)
                    tx.text = ""
                if (len > 0) for (i in 0 until len)
                    tvPwds[i].text = pwd[i].toString()
                // Continue is enabled only at exactly four characters, and is disabled again when
                // one is deleted.
                view!!.findViewById<TextView>(R.id.tvContinue).isEnabled = pwd.length == 4
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        timeCountUtil.setTimeCountUtilListener(object : TimeCountUtilListener {
            override fun onFinish() {
                view!!.findViewById<TextView>(R.id.tvSend).text = "点击发送"
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 45300 ms remaining shows "45s".
                view!!.findViewById<TextView>(R.id.tvSend).text = "再次发送 - ${millisUntilFinished / 1000}s"
            }

        })
        view!!.findViewById<TextView>(R.id.tvSend).setOnClickListener {
            sendCode()
        }
        view!!.findViewById<TextView>(R.id.tvContinue).setOnClickListener {
            // The request is sent only after a code has been sent successfully and an smsId
            // exists.
            if (check()) {
                ReposityManager.getInstance().getReposity(UserReposity::class.java)
                    .confirmRechargeSms(UserInfoManager.getUserInfo()!!.uid, view!!.findViewById<EditText>(R.id.etInputPwd).text.toString(), smsId, type)
                    .subscribe({
                        // On failure the dialog stays open and only the error message is toasted.
                        callback?.onSucc()
                        ToastUtil.showToast(activity, "验证成功")
                        dismiss()
                    }, {
                        ToastUtil.showToast(activity, it?.message)
                    })
            }

        }
        view!!.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        sendCode()
    }

    @SuppressLint("CheckResult")
    private fun sendCode() {
        ReposityManager.getInstance()
            .getReposity(UserReposity::class.java)
            .sendSms(UserInfoManager.getUserInfo()!!.cellphone, "10")
            .subscribe({
                // The response can arrive after the view is gone, so the timer and the smsId are
                // then left untouched.
                if (view == null) return@subscribe
                // Cancelling before starting makes every successful resend restart the countdown
                // from the full 60 seconds.
                timeCountUtil.cancel()
                // Each send replaces smsId, so confirmation always pairs the typed code with the
                // latest send.
                smsId = it.smsid
                timeCountUtil.start()
                ToastUtil.showToast(activity, "验证码发送成功")
            }, {
                ToastUtil.showToast(activity, it?.message)
            })
    }

    /**
     * Returns false and shows a prompt while smsId is empty, meaning no send has succeeded yet.
     */
    fun check(): Boolean {
        if (smsId.isEmpty()) {
            ToastUtil.showToast(activity, "请先获取验证码")
            return false
        }
        return true
    }

    interface Callback {
        fun onSucc()
    }

    companion object {
        /**
         * Packs type and phone under the keys that init reads back.
         */
        fun newInstance(type: Int, phone: String): CheckCodeNoPhoneDialog {
            return CheckCodeNoPhoneDialog().apply {
                arguments = Bundle().apply {
                    putInt("type", type)
                    putString("phone", phone)
                }
            }
        }
    }
}
