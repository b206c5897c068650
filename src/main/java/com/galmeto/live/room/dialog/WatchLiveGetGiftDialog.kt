/*
 * Shows a staged new-user reward that unlocks after a watch countdown. On open, it reads a JSON
 * list of step configs from shared preferences and picks the entry for the shared 1-based
 * ConstantCacha.newPersonClaimPhase. It then shows that step's duration, image and countdown.
 * refreshCountDown re-reads the shared ConstantCacha.watchLiveCountTime and turns the button into
 * "领取" once it reaches zero. A claim goes through wxUserVM, and its LiveData observer advances the
 * shared phase and loads the next step's countdown. The observer then either restyles the dialog
 * as a success or closes it, and onDismiss reports resultCode to basePNdialogListener.
 */
package com.galmeto.live.room.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import com.alibaba.fastjson.JSONArray
import com.quararen.ut.MainThreadHelper
import com.quararen.ut.SpUtil
import com.quararen.ut.ViewUtil
import com.galmeto.base.bean.ConfigStepBean
import com.galmeto.base.bean.NewWxUserGetGiftBean
import com.galmeto.base.comvm.NewWxUserVM
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.CommonDialog3
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.clickNoRepeat
import com.galmeto.live.R
import kotlinx.android.synthetic.main.dialog_watchlivegetgift.*

/**
 * 看播获取新人红包
 */
class WatchLiveGetGiftDialog(var mode: Int = 1) : BaseDialogFragment() {
    override val closesWhenRestored = true

    // Snapshot of ConstantCacha.newPersonClaimPhase taken in init. It is the 1-based index into
    // the step list and imageResIds, and the observer derives the next phase from this snapshot
    // rather than from the shared value.
    private var claimPhase = 0
    // Value passed to basePNdialogListener on dismiss: 0 when closed without claiming, 1 after a
    // claim, 3 after claiming the third phase, when the shared phase wraps to 0.
    private var resultCode = 0


    // Set once a claim response arrives. It stops refreshCountDown from overwriting the button
    // label and stops the close button from asking for confirmation.
    private var giftClaimed = false
    // Indexed by claimPhase - 1, so phases 1 to 3 map to these three images in order.
    var imageResIds = intArrayOf(
        R.drawable.live_pop_np_img_ten,
        R.drawable.live_pop_np_img_twenty,
        R.drawable.live_pop_np_img_fifty
    )

    init {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(false)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_watchlivegetgift
    }

    // Scoped to this dialog fragment, so the claim response observed in init belongs to this
    // dialog instance.
    val wxUserVM: NewWxUserVM by lazy {
        ViewModelProviders.of(this).get(NewWxUserVM::class.java)
    }


    // Confirmation shown when closing while a finished countdown's reward is unclaimed. The spans
    // colour fixed character ranges 0-9, 9-13, 13-18, 18-23 and 23-27 alternately black and red at
    // a scaled 16 size. The string resource must therefore be at least 27 characters long, or
    // setSpan throws IndexOutOfBoundsException.
    private val againDialog: CommonDialog3 by lazy {
        var build = CommonDialog3.Build(
            "关闭",
            "取消",
            "",
            false,
            true,
            SpannableString(getString(R.string.tulip)).also {
                it.setSpan(object : ClickableSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = Color.BLACK
                        ds.isUnderlineText = false
                        ds.textSize = ViewUtil.a(16f).toFloat()
                    }

                    override fun onClick(widget: View) {

                    }
                }, 0, 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                it.setSpan(object : ClickableSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = Color.RED
                        ds.isUnderlineText = false
                        ds.textSize = ViewUtil.a(16f).toFloat()
                    }

                    override fun onClick(widget: View) {

                    }
                }, 9, 13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                it.setSpan(object : ClickableSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = false
                        ds.color = Color.BLACK
                        ds.textSize = ViewUtil.a(16f).toFloat()
                    }

                    override fun onClick(widget: View) {}
                }, 13, 18, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                it.setSpan(object : ClickableSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = Color.RED
                        ds.isUnderlineText = false
                        ds.textSize = ViewUtil.a(16f).toFloat()
                    }

                    override fun onClick(widget: View) {

                    }
                }, 18, 23, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                it.setSpan(object : ClickableSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = false
                        ds.color = Color.BLACK
                        ds.textSize = ViewUtil.a(16f).toFloat()
                    }

                    override fun onClick(widget: View) {

                    }
                }, 23, 27, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        )

        CommonDialog3(build).apply {
            // The positive button closes only the confirmation and leaves the gift dialog open.
            // Its dismiss callback closes both the confirmation and this gift dialog.
            mDefaultListener = object : BaseDialogListener {
                override fun onDialogPositiveClick(dialog: DialogFragment, `object`: Any) {
                    dismiss()
                }

                override fun onDismiss(dialog: DialogFragment, `object`: Any) {
                    dismiss()
                    this@WatchLiveGetGiftDialog.dismiss()
                }
            }
        }
    }

    override fun init() {
        dialog?.window?.attributes?.windowAnimations = com.galmeto.base.R.style.comDialogAnim

        var configStepBean: List<ConfigStepBean>? = null
        try {
            // Phase 0 means every step has been claimed. Any value outside 1 to the list size
            // skips the step-specific setup below.
            claimPhase = ConstantCacha.newPersonClaimPhase

            val json: String? =
                SpUtil
                    .getInstance(SPConstant.NewAccount.SpName)
                    .getString(SPConstant.NewAccount.KEY_CONFIG_STEP, "")
            if (json != null) {
                configStepBean =
                    json.let { JSONArray.parseArray(it, ConfigStepBean::class.java) }
                // Example: phase 2 with a three-entry list reads index 1 for its countdown and
                // uses the second image.
                if (claimPhase > 0 && claimPhase - 1 < configStepBean.size) {
                    // Mode 0 restarts the shared countdown at the step's full duration. Other
                    // modes, including the default 1, keep whatever time is already running.
                    if (mode == 0) {
                        ConstantCacha.watchLiveCountTime =
                            configStepBean[claimPhase - 1].countdown
                    }

                    tvTimeDescribe.text =
                        configStepBean[claimPhase - 1].countdown.toString() + "s"
                    imgNum.setImageResource(imageResIds[claimPhase - 1])
                    tvCountDown.text = "倒计时 (" + ConstantCacha.watchLiveCountTime + "s)"
                }
                // If the countdown has already finished, the claim button is enabled straight away
                // instead of waiting for refreshCountDown.
                if (ConstantCacha.watchLiveCountTime == 0) {
                    tvCountDown.isEnabled = true
                    tvCountDown.setBackgroundResource(R.drawable.shape_fa9d70_f3455b_24)
                    tvCountDown.text = "领取"
                    tvCountDown.setTextColor(Color.WHITE)
                }
            }

        } catch (e: Exception) {

        }


        // A user without a WeChat binding gets the bind dialog first; a null user falls through to
        // claiming. Phase 1 claims whatever the label shows. Later phases act on the label:
        // "送给主播", shown after a successful later claim, flags watchLiveTouchXuanXiu and closes,
        // while "领取" claims. While the countdown label is showing, the click does nothing.
        tvCountDown.clickNoRepeat {

            val userInfo = UserInfoManager.getUserInfo()
            if (userInfo != null && !userInfo.isUidBindWeiXin) {
                WxBindWxDialog().show(parentFragmentManager, "wx")
            } else {
                if (ConstantCacha.newPersonClaimPhase == 1) {
                    wxUserVM.getWxUserGift(ConstantCacha.newPersonClaimPhase)
                } else if (tvCountDown.text == "送给主播") {
                    ConstantCacha.watchLiveTouchXuanXiu = true
                    dismiss()
                } else if (tvCountDown.text == "领取") {
                    wxUserVM.getWxUserGift(ConstantCacha.newPersonClaimPhase)
                }
            }


        }

        imgClose.clickNoRepeat {
            // A final-phase result of 3 survives closing. Any other value is reported as 0.
            if (resultCode != 3) {
                resultCode = 0
            }
            // With the countdown finished and nothing claimed here yet, the reward is claimable,
            // so closing asks for confirmation first.
            if (ConstantCacha.watchLiveCountTime <= 0 && !giftClaimed) {
                againDialog.show(parentFragmentManager, "againShowDialog")
            } else {
                dismiss()
            }
        }

        // Null responses are ignored, so the phase only advances when a gift bean arrives.
        wxUserVM.newWxUserGetGiftBeanLiveData.observe(
            this
        ) { newWxUserGetGiftBean: NewWxUserGetGiftBean? ->
            if (newWxUserGetGiftBean != null) {
                giftClaimed = true
                resultCode = 1
                // Phase progression: claimPhase 1 becomes 2, 2 becomes 3, and 3 wraps to 0 with
                // resultCode 3.
                if (claimPhase + 1 > 3) {
                    resultCode = 3
                    ConstantCacha.newPersonClaimPhase = 0
                }else{
                    ConstantCacha.newPersonClaimPhase = claimPhase + 1
                }

                // Loads the next step's full countdown into the shared timer. This is skipped
                // after the wrap to 0, leaving the timer as it was.
                if (configStepBean != null && ConstantCacha.newPersonClaimPhase > 0 && ConstantCacha.newPersonClaimPhase - 1 < configStepBean.size) {
                    ConstantCacha.watchLiveCountTime = configStepBean[ConstantCacha.newPersonClaimPhase - 1].countdown
                }
                if (claimPhase > 1) {


                    /**
                     * 若领取成功 倒计时显示为 “送给主播”“点击后关闭红包弹窗”
                     *
                     * 若领取的不是第一步红包 则弹框背景替换为领取成功背景
                     */
                    if (con != null) {
                        con.setBackgroundResource(R.drawable.live_pop_np_suc_bg)
                        tvTimeDescribe.visibility = View.GONE
                        tvDescription.text = "（快去选秀中送给喜欢的主播吧）"
                        tvCountDown.text = "送给主播"
                    }

                } else if (claimPhase == 1) {
                    //领取的是第一步红包 关闭弹窗去选秀送礼
                    ConstantCacha.watchLiveTouchXuanXiu = true
                    dismiss()

                }
            }
        }
    }

    // resultCode is reported after every dismissal path: the close button, the confirmation, the
    // "送给主播" button and a phase-1 claim.
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        basePNdialogListener?.onDismiss(this, resultCode)
    }

    /**
     * 刷新倒计时提示
     */
    fun refreshCountDown() {
        // The update is posted to the main thread, so callers need not be on it. tvCountDown is
        // checked again inside the post because the view may be gone by the time it runs.
        if (tvCountDown != null) {
            MainThreadHelper.post {
                // Once a gift is claimed, the label ("送给主播" or whatever the claim set) is left
                // untouched by further ticks.
                if (tvCountDown != null && !giftClaimed) {
                    if (ConstantCacha.watchLiveCountTime <= 0) {
                        tvCountDown.isEnabled = true
                        tvCountDown.setBackgroundResource(R.drawable.shape_fa9d70_f3455b_24)
                        tvCountDown.text = "领取"
                        tvCountDown.setTextColor(Color.WHITE)
                    } else if (ConstantCacha.watchLiveCountTime > 0) {
                        tvCountDown.text = "倒计时 (" + ConstantCacha.watchLiveCountTime + "s)"
                    }
                }
            }
        }
    }

}
