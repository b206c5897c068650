/*
 * Gates gold live models on the Baidu channel. For such a model it runs the caller's callback,
 * shows an unlock confirmation, unlocks directly, or opens a charge dialog. checkGoldAnchor zips
 * two ConfigReposity requests: the size of the unlocked list and the remaining unlock times. It
 * then routes to lockSuccessCall, to showLockDialog or unLockingAnchor, or to the shared
 * GoldChargeDialog. checkBaiduShowRechargeDialog asks RoomReposity whether the user has recharged
 * and caches the answer in ConstantCacha. Both entry points need ActivityManager's current
 * activity to be a FragmentActivity.
 */
package com.galmeto.base.utils

import android.annotation.SuppressLint
import android.util.Log
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.ut.helper.ActivityManager
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.UnlockGoldAnchorBean
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.GoldChargeDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.room.RoomReposity
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer

object GoldAnchorHelper {

    /**
     * One dialog instance is shared by every caller, so showGoldCharge must check whether it is
     * already added before showing it again.
     */
    val goldChargeDialog = GoldChargeDialog()


    /**
     * The user id is read each time these requests are accessed.
     */
    private val getHasUnLockSize get() = ReposityManager.getInstance().getReposity(ConfigReposity::class.java)
            .getUnlockGoldAnchor(
                    "${UserInfoManager.userId}"
            )

    /**
     * Its result supplies only the times field used in the zip below.
     */
    private val getUnlockGoldTimes get() = ReposityManager.getInstance().getReposity(ConfigReposity::class.java)
            .getUnlockGoldTimes("${UserInfoManager.userId}")

    @SuppressLint("CheckResult")
    fun checkGoldAnchor(
        type: GoldType, liveModel: LiveModel,
        isClick: Boolean = false, isResume: Boolean = false,
        enterCall: () -> Unit, lockSuccessCall: () -> Unit
    ) {
        // A model that is not gold, or any model on another channel, skips both requests and goes
        // straight to enterCall.
        if (liveModel.isGold && ChannelUtil.isBaiduChannel()) {
            // 只有第一次回调按点击处理，之后都视为非点击
            var isCaozuo = isClick
            // The activity is captured now, so dialogs open on the activity that was current when
            // the check started, even if the results come back later.
            val act = ActivityManager.getInstance().currentActivity() as FragmentActivity
            // zip waits for both requests. A null unlocked list counts as 0 entries, so the size
            // check below still works.
            Observable.zip(getHasUnLockSize, getUnlockGoldTimes,
                    BiFunction<UnlockGoldAnchorBean, UnlockGoldAnchorBean, UnlockGoldAnchorBean> { t1, t2 ->
                        val bean = UnlockGoldAnchorBean()
                        bean.hasLockNum = t1.list?.size ?: 0
                        bean.times = t2.times
                        return@BiFunction bean
                    })
                .subscribe(Consumer {
                    // Any goldPosition other than 1 or 2 runs neither callback and opens no
                    // dialog.
                    if (liveModel.goldPosition == 1 || liveModel.goldPosition == 2) {

                        // Only a list of exactly 2 entries counts as already unlocked; sizes 0, 1
                        // or 3 fall through to the times check.
                        if (it.hasLockNum == 2) {
                            lockSuccessCall.invoke()
                            isCaozuo = false
                        } else {
                            // With times above 0, a click shows the confirmation dialog first,
                            // while a non-click unlocks at once. With times of 0 or below, the
                            // charge dialog opens instead.
                            if (it.times > 0) {
                                if (isCaozuo)
                                    showLockDialog(
                                        liveModel.goldPosition,
                                        act.supportFragmentManager,
                                        lockSuccessCall
                                    )
                                else
                                    unLockingAnchor(
                                        liveModel.goldPosition,
                                        lockSuccessCall
                                    )
                            } else {
                                showGoldCharge(
                                    act.supportFragmentManager
                                )
                            }
                            isCaozuo = false
                        }
                    }
                }, Consumer<Throwable> {
                    // On a failed request the error is only logged, and neither enterCall nor
                    // lockSuccessCall runs.
                    Log.d("checkGoldAnchor -->", "zip error: ${it.message}")
                })
        } else {
            // With isResume true, nothing runs on this path, so returning to a screen does not
            // call enterCall again.
            if (!isResume) enterCall.invoke()
        }
    }

    /**
     * lockSuccessCall runs only after the unlock request succeeds; a failure is only logged.
     */
    @SuppressLint("CheckResult")
    fun unLockingAnchor(position: Int, lockSuccessCall: () -> Unit) {
        ReposityManager.getInstance().getReposity(ConfigReposity::class.java)
            .unlockGoldAnchor(UserInfoManager.userId.toString(), position)
            .subscribe({
                lockSuccessCall.invoke()
            }, {
                Log.d("unLockGoldAnchor -->", "getUnlockPosition: ${it.message}")
            })
    }

    /**
     * Only the positive button starts the unlock; the negative button and dismissal leave the
     * anchor locked and call nothing.
     */
    private fun showLockDialog(position: Int, supportFm: FragmentManager, lockSuccessCall: () -> Unit) {
        CommonTipDialog.newInstance(
            "",
            "您可以免费解锁一个VIP主播，是否现在解锁？",
            true,
            "确定"
        ).setDefaultListener(object : BaseDialogFragment.BaseDialogListener{
            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                unLockingAnchor(position, lockSuccessCall)
            }
            override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {}
            override fun onDismiss(dialog: DialogFragment, any: Any) {
            }
        }).show(supportFm)
    }

    private fun showGoldCharge(supportFm: FragmentManager) {
        // Checking both isAdded and the tag stops a second show while the shared instance or an
        // earlier one is still attached.
        if (!goldChargeDialog.isAdded && supportFm.findFragmentByTag("GoldChargeDialog") == null) {
            goldChargeDialog.show(supportFm, "GoldChargeDialog")
        }
    }


    enum class GoldType {
        HOME, LIVEROOM
    }


    /**
     * chargeCall is the fallback for every path except a confirmed "not recharged" answer.
     */
    @SuppressLint("CheckResult")
    fun checkBaiduShowRechargeDialog(chargeCall: () -> Unit, showGoldCall: (() -> Unit)? = null) {
        // The activity is read before the channel check, so this precondition holds even when the
        // request is skipped.
        val act = ActivityManager.getInstance().currentActivity() as FragmentActivity

        // Once a request reports a recharge, isReCharge stays true, and later calls go straight to
        // chargeCall without asking again.
        if (ChannelUtil.isBaiduChannel() && ConstantCacha.isFirstRechargeGuide && !ConstantCacha.isReCharge) {
            //检测是否充值过
            ReposityManager.getInstance().getReposity(RoomReposity::class.java).isRecharge("${UserInfoManager.userId}")
                .subscribe({
                    ConstantCacha.isReCharge = it.isRecharge
                    if (!it.isRecharge) {
                        // A null showGoldCall falls back to the shared charge dialog. On a request
                        // error, chargeCall runs.
                        if (showGoldCall == null) {
                            showGoldCharge(act.supportFragmentManager)
                        } else {
                            showGoldCall.invoke()
                        }
                    } else {
                        chargeCall.invoke()
                    }
                }, {
                    it.printStackTrace()
                    chargeCall.invoke()
                })

        } else {
            chargeCall.invoke()
        }
    }
}
