/*
 * Shows a full-height prize popup for a `LuckyPanResult` passed in through `newInstance`. `init`
 * keeps the winning entries, inflates one row per entry into two horizontal groups, and schedules
 * the entry animation. Control then passes through a chain of animations: 500 ms after setup, the
 * gift icon pops in. When that ends, the container pops in, the sparkle begins rotating, an
 * optional sound plays, and `startRecyAniam` reveals the rows one after another. `dismiss` cancels
 * the looping sparkle and the row animation set, which are both fields shared across these steps.
 */
package com.quararen.game.luckypan.result

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.view.animation.RotateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import com.quararen.game.GameManager
import com.quararen.game.R
import com.quararen.game.luckypan.GameConfig
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.LuckyPanResult
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.helper.soundpool.MediaManager

class LuckyResultDialog : BaseDialogFragment() {
    companion object {
        /**
         * Stores the result under the `"luckyPanResult"` key that `init` reads back. A dialog
         * created without this has null arguments, so it shows no rows but still plays the gift
         * animation.
         */
        fun newInstance(luckyPanResult: LuckyPanResult): LuckyResultDialog {
            val dialog = LuckyResultDialog()
            val bundle = Bundle()
            bundle.putParcelable("luckyPanResult", luckyPanResult)
            dialog.arguments = bundle
            return dialog
        }

    }

    init {
        // The dialog cannot be cancelled by back or an outside tap; only the `btOk` click closes
        // it, through `dismiss`.
        applyGravityStyle(GravityEnum.HeightFullScreen)
        applyCancelable(false)
    }

    /**
     * Turns one full circle around its own centre every 8 seconds at constant speed and repeats
     * with no end. It stops only when `dismiss` cancels it.
     */
    private val sparklingAnima : RotateAnimation by lazy {
        RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F).apply {
            duration = 8000
            repeatCount = Animation.INFINITE
            interpolator = LinearInterpolator()
        }
    }

    override fun getViewLayoutId(): Int {
        return R.layout.game_dialog_lucky_result
    }

    /**
     * Holds the inflated rows in display order. `startRecyAniam` uses each row's index as its
     * stagger step and reveals the row's parent.
     */
    val resultViews = arrayListOf<View>()

    override fun dismiss() {
        super.dismiss()
        // Both animations are cancelled even if they never started. Reading `sparklingAnima` here
        // creates it if it was not yet built.
        animatorSet.cancel()
        sparklingAnima.cancel()
    }

    override fun init() {
        view?.findViewById<Button>(R.id.btOk)?.setOnClickListener {
            dismiss()
        }
        val args = arguments
        if (args != null) {
            val luckyPanResult: LuckyPanResult? = args.getParcelable("luckyPanResult")
            val totalResult = arrayListOf<LuckyPanResult.TotalBean>()
            luckyPanResult?.total?.forEach {
                // Entries whose `msg` contains `未中奖` are left out, so every row, index and count
                // below refers only to the remaining prizes.
                if (!it.msg.contains("未中奖")) {
                    totalResult.add(it)
                }
            }
            // Rows at indices 0–2 go into `ll1` and later rows go into `ll2`. For example, 5
            // prizes give 3 rows in `ll1` and 2 in the visible `ll2`, while 3 prizes leave `ll2`
            // gone.
            if (totalResult.size <= 3) {
                view?.findViewById<LinearLayout>(R.id.ll2)?.visibility = View.GONE
            } else {
                view?.findViewById<LinearLayout>(R.id.ll2)?.visibility = View.VISIBLE
            }
            totalResult.forEachIndexed { index, item ->
                val itemView = LayoutInflater.from(context).inflate(R.layout.game_item_lucky_result, view?.findViewById(R.id.ll1), false)
                val additionalView = itemView.findViewById<View>(R.id.tvAdditional)
                if (index == 0) {
                    // The additional marker can appear only on the first row, and only when
                    // `info.isIs_additional` is true. `INVISIBLE` rather than `GONE` keeps the
                    // row's layout the same either way.
                    additionalView.visibility = if (luckyPanResult?.info?.isIs_additional == true) View.VISIBLE else View.INVISIBLE
                }else{
                    additionalView.visibility = View.INVISIBLE
                }
                // The same top-two highlight rule as `LuckyResultAdapter`: rows 0 and 1 get the
                // active background.
                if (index == 0 || index == 1) {
                    itemView.findViewById<View>(R.id.flItem).setBackgroundResource(R.drawable.game_turntable_popup_list_active)
                } else {
                    itemView.findViewById<View>(R.id.flItem).setBackgroundResource(R.drawable.game_turntable_popup_list_normal)
                }
                ImageLoader.with(context).load(item.img).into(itemView.findViewById<ImageView>(R.id.ivWin))
                itemView.findViewById<TextView>(R.id.tvWinName).text = item.msg
                if (index >= 3) {
                    view?.findViewById<LinearLayout>(R.id.ll2)?.addView(itemView)
                } else {
                    view?.findViewById<LinearLayout>(R.id.ll1)?.addView(itemView)
                }
                resultViews.add(itemView)
            }
        }

        // The 500 ms delay goes through `tvUnGetCount`'s handler. If that view is not found,
        // nothing is posted and none of the animations run.
        view?.findViewById<TextView>(R.id.tvUnGetCount)?.postDelayed({
            playGiftAnimation()
        }, 500)
    }


    private fun playGiftAnimation() {

        // The gift icon grows from 0 to full size over 500 ms with an overshoot.
        val scaleXGift = ObjectAnimator.ofFloat(view?.findViewById<View>(R.id.ivIcGift), "scaleX", 0F, 1F)
        val scaleYGift = ObjectAnimator.ofFloat(view?.findViewById<View>(R.id.ivIcGift), "scaleY", 0F, 1F)
        scaleXGift.duration = 500
        scaleYGift.duration = 500
        scaleXGift.interpolator = OvershootInterpolator()
        scaleYGift.interpolator = OvershootInterpolator()


        // The container starts at 80% size, not 0, so it pops slightly instead of growing from
        // nothing; it starts only once the gift animation ends.
        val clScaleX = ObjectAnimator.ofFloat(view?.findViewById<View>(R.id.clContainer), "scaleX", 0.8F, 1F)
        val clScaleY = ObjectAnimator.ofFloat(view?.findViewById<View>(R.id.clContainer), "scaleY", 0.8F, 1F)
        clScaleX.duration = 500
        clScaleY.duration = 500

        clScaleX.interpolator = OvershootInterpolator()
        clScaleY.interpolator = OvershootInterpolator()
        val clAnimatorSet = AnimatorSet()
        clAnimatorSet.playTogether(clScaleX, clScaleY)

        val giftAni = AnimatorSet()
        giftAni.playTogether(scaleXGift, scaleYGift)
        giftAni.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            // The gift animation's end starts everything else: the container and sparkle are
            // shown, the container pops in, the rows begin their staggered reveal, and a sound
            // plays.
            override fun onAnimationEnd(animation: Animator?) {
                view?.findViewById<ConstraintLayout>(R.id.clContainer)?.visibility = View.VISIBLE
                view?.findViewById<ImageView>(R.id.ivSparkling)?.visibility = View.VISIBLE
                view?.findViewById<ImageView>(R.id.ivSparkling)?.startAnimation(sparklingAnima)
                clAnimatorSet.start()
                startRecyAniam()
                // The result sound plays only when `GameManager.isNeedBgMusic()` returns true.
                if (GameManager.isNeedBgMusic()) {
                    MediaManager.playSound(GameConfig.resultSound())
                }
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
                // The icon is made visible only when its animation starts, so it first appears at
                // scale 0.
                view?.findViewById<ImageView>(R.id.ivIcGift)?.visibility = View.VISIBLE
            }
        })
        giftAni.start()

    }

    /**
     * Kept as a field so that `dismiss` can cancel the row animations while they are still running
     * or waiting on their delays.
     */
    private val animatorSet = AnimatorSet()

    /**
     * Every row gets matching 500 ms X and Y scale animations from 0 to 1, and all of them are
     * played together in `animatorSet`. The stagger comes only from the start delay of 500 ms ×
     * index: with 4 rows, they start at 0, 500, 1000 and 1500 ms, and the last finishes at 2000
     * ms.
     */
    private fun startRecyAniam() {
        val animatorSets = arrayListOf<Animator>()
        resultViews.forEachIndexed { index, view ->
            val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0F, 1F)
            val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0F, 1F)
            scaleX.duration = 500
            scaleY.duration = 500
            scaleX.startDelay = 500 * index.toLong()
            scaleY.startDelay = 500 * index.toLong()
            scaleX.interpolator = OvershootInterpolator()
            scaleY.interpolator = OvershootInterpolator()
            scaleX.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {}

                override fun onAnimationEnd(animation: Animator?) {

                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                // Only the X animation has this listener. When it starts, both the row and its
                // group (`ll1` or `ll2`) are made visible, so each row appears at scale 0 exactly
                // when its own delay ends.
                override fun onAnimationStart(animation: Animator?) {
                    (resultViews[index].parent as ViewGroup).visibility = View.VISIBLE
                    resultViews[index].visibility = View.VISIBLE
                }
            })
            animatorSets.add(scaleX)
            animatorSets.add(scaleY)
        }
        animatorSet.playTogether(animatorSets)
        animatorSet.start()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Adds the dialog with `commitAllowingStateLoss`, so calling `show` after the host's state
        // is saved does not throw; the dialog may then be missing after the state is restored.
        val beginTransaction = manager.beginTransaction()
        beginTransaction.add(this, tag)
        beginTransaction.commitAllowingStateLoss()
    }

}
