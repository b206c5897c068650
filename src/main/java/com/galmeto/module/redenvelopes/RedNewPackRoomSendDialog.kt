/*
 * Shows a dialog for sending a red packet into a room: the user picks a tab, enters a packet count
 * and a total coin amount, and presses send. The send button is enabled only while both fields are
 * non-empty. A click runs a chain of checks, each of which shows a toast and stops on failure, and
 * then calls `RedEnvelopesReposity.sendRoomRedPack`. On success, the returned model is passed to
 * the callback given to `newInstance`. Build the dialog through `newInstance` so that `auid`,
 * `nick` and the callback are all set.
 */
package com.galmeto.module.redenvelopes

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.DialogFragment
import com.jakewharton.rxbinding2.widget.RxTextView
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.lib.rx.RxViewUtil
import com.quararen.toast.ToastUtil
import com.quararen.ut.ViewUtil
import com.galmeto.base.bean.RedpacketModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.redenvelopes.RedEnvelopesReposity
import com.galmeto.base.utils.clickNoRepeat
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import kotlinx.android.synthetic.main.dialog_rednewsend.*

class RedNewPackRoomSendDialog : BaseDialogFragment() {
    override fun getViewLayoutId(): Int = R.layout.dialog_rednewsend
    // Sent to the server as a string and also written onto the returned model. The tab indicator
    // index differs: index 1 maps to type 2.
    var sendType = 0  //红包类型 0-普通红包 2-关注红包

    private var sendCallback: ((DialogFragment, RedpacketModel) -> Unit)? = null
    // Read lazily from the arguments that `newInstance` fills. `sendRedPack` asserts that it is
    // non-null.
    private val auid: String? by lazy { arguments?.getString("auid") }
    private val nick: String? by lazy { arguments?.getString("nick") }

    override fun init() {

        // Posting defers the first selection until the views are laid out, so the widths
        // `updateTabIndicator` reads are no longer zero.
        tvNormal.post {
            sendType = 0
            updateTabIndicator(0)
        }

        tvNormal.clickNoRepeat {
            sendType = 0
            updateTabIndicator(0)
        }

        tvFollow.clickNoRepeat {
            sendType = 2
            updateTabIndicator(1)
        }

        // `textChanges` emits the current text on subscribe, so the button state is set right
        // away. The check is emptiness only, not whether the text is numeric.
        Observable.combineLatest(RxTextView.textChanges(edRedNum).map { !TextUtils.isEmpty(it) },
                RxTextView.textChanges(edRedNumMoney).map { !TextUtils.isEmpty(it) },
                BiFunction<Boolean, Boolean, Boolean> { t1, t2 ->
                    t1 && t2
                }).subscribe { t: Boolean ->
            imgBtnSend.isEnabled = t
        }

        RxViewUtil.a(imgBtnSend) {
            // The checks run in this order, and the first failing one toasts and returns.
            val pickCount = edRedNum.text.toString().trim().toLong()
            if (pickCount < 5) {
                ToastUtil.showToast(activity, "红包个数最少5个")
                return@a
            }
            val money = edRedNumMoney.text.toString().trim().toLong()
            if (money < 1000) {
                ToastUtil.showToast(activity, "红包金额最少1000")
                return@a
            }
            if (money > 10000000) {
                ToastUtil.showToast(activity, "红包金额不超过1千万~")
                return@a
            }
            // A missing user or coin value counts as "0", so any amount passes this point only
            // when a balance is known.
            if (money > (UserInfoManager.userInfo?.coin ?: "0").toDouble()) {
                ToastUtil.showToast(activity, "金币不足，请先充值！")
                return@a
            }
            // Integer division truncates. For example, 1000 coins over 11 packets gives 90, which
            // is below 100 and rejected; over 10 packets it gives 100, which passes.
            if (money / pickCount < minSingleAmount) {
                ToastUtil.showToast(activity, "单个红包金额不能少于$minSingleAmount")
                return@a
            }

            sendRedPack(money.toString(), pickCount.toString(), sendType)
        }

        close.clickNoRepeat {
            dismiss()
        }
    }

    @SuppressLint("CheckResult")
    private fun sendRedPack(money: String, pickCount: String, type: Int) {
        // On success the type is copied onto the model before the callback runs. If no callback
        // was given, nothing else happens and the dialog stays open. Errors show the throwable's
        // message.
        ReposityManager.getInstance().getReposity(RedEnvelopesReposity::class.java)
                .sendRoomRedPack(UserInfoManager.userId,
                        auid!!, nick!!, money, pickCount, type.toString()).subscribe({
                    it.type = type
                    sendCallback?.invoke(this, it)
                }, {
                    ToastUtil.showToast(context, it.message)
                })
    }

    // Index 0 selects the normal tab and 1 the follow tab. Any other value changes nothing.
    private fun updateTabIndicator(index: Int) {
        val normalTv = tvNormal
        val followTv = tvFollow
        val indicatorImg = imgIndicator

        // The pivot sits at the bottom centre, so the 1.3x scale grows upward and outward.
        normalTv.pivotX = normalTv.width / 2f
        normalTv.pivotY = normalTv.height.toFloat()
        followTv.pivotX = normalTv.width / 2f
        followTv.pivotY = normalTv.height.toFloat()


        if (index == 0) {
            normalTv.animate().scaleX(1.3f).scaleY(1.3f).setDuration(100)
            followTv.animate().scaleX(1f).scaleY(1f).setDuration(100)
            // The indicator is centred at this x. For example, with `measuredWidth` 100,
            // `ViewUtil.a(20f)` returning 40 and an indicator width of 30, this gives 90 and a
            // translation of 75.
            val leftMargin = normalTv.measuredWidth / 2f + ViewUtil.a(20f)
            indicatorImg.animate().translationX(leftMargin - (indicatorImg.width / 2f)).setDuration(100)
        } else if (index == 1) {
            followTv.animate().scaleX(1.3f).scaleY(1.3f).setDuration(100)
            normalTv.animate().scaleX(1f).scaleY(1f).setDuration(100)
            val leftMargin = followTv.measuredWidth / 2f + (normalTv.measuredWidth + ViewUtil.a(35f))
            indicatorImg.animate().translationX(
                    leftMargin - (indicatorImg.width / 2f)).setDuration(100)
        }
    }

    companion object {
        // 单个红包的最低金额
        private var minSingleAmount = 100

        /**
         * The callback is held only in a field and is not stored in the arguments bundle, unlike
         * `auid` and `nick`.
         */
        fun newInstance(auid: String, nick: String, callback: ((DialogFragment, RedpacketModel) -> Unit)?): RedNewPackRoomSendDialog {
            val dialog = RedNewPackRoomSendDialog()
            dialog.arguments = Bundle().apply {
                putString("auid", auid)
                putString("nick", nick)
            }
            dialog.sendCallback = callback
            return dialog
        }
    }

    init {
        // Runs at construction, before the dialog is shown.
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Center)
    }
}
