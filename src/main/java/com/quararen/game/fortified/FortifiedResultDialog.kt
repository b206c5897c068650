/*
 * Shows the outcome of a fortify attempt in a non-cancelable, full-height dialog. It reads a
 * FortifiedResult from its arguments, then fills in the prop name, image, and success or failure
 * styling. A staged animation follows: a jittering, spinning circle plays first, and when its set
 * ends the lightning image scales in. When the lightning ends, the fortifying panel is hidden and
 * the result panel pops in with a wobble. The callback receives the result as the result panel
 * appears, and the shared animatorSet field is what dismiss cancels.
 */
package com.quararen.game.fortified

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.quararen.game.GameManager
import com.quararen.game.R
import com.quararen.game.luckypan.GameConfig
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.FortifiedResult
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.helper.soundpool.MediaManager
import com.galmeto.base.widget.SimpleWebpView

class FortifiedResultDialog : BaseDialogFragment() {

    /**
     * Filled from the arguments in init; it is null before that, and stays null if the arguments
     * carry no "fortifiedResult" entry.
     */
    private var result: FortifiedResult? = null

    /**
     * Invoked with the result when the result stage begins in animateResultPanel, not when the
     * dialog closes, so the caller must set it before the animation chain gets that far.
     */
    var callback: ((FortifiedResult)->Unit)? = null



    companion object {
        /**
         * Passes the result through the fragment arguments under the same "fortifiedResult" key
         * that init reads back, so it survives the framework re-creating the fragment.
         */
        fun newInstance(fortifiedResult: FortifiedResult) : FortifiedResultDialog {
            val dialog  = FortifiedResultDialog()
            val bundle = Bundle()
            bundle.putParcelable("fortifiedResult", fortifiedResult)
            dialog.arguments = bundle
            return dialog
        }
    }


    /**
     * Runs at construction. Back and outside taps do not close the dialog, so the OK button is the
     * close path this class wires up.
     */
    init {
        applyCancelable(false)
        applyGravityStyle(GravityEnum.HeightFullScreen)
    }


    /**
     * Cancels the result-panel animators after the base dismiss. The circle, jitter and lightning
     * animators are separate objects and are not cancelled here.
     */
    override fun dismiss() {
        super.dismiss()
        animatorSet.cancel()
    }


    override fun getViewLayoutId(): Int {

        return R.layout.game_dialog_fortified_result
    }

    /**
     * Called by the base class once the view exists, which every requireView call below depends
     * on.
     */
    override fun init() {
        arguments?.run {
            result = getParcelable("fortifiedResult")
        }

        requireView().findViewById<Button>(R.id.btn_ok).setOnClickListener(::dismissOnClick)

        requireView().findViewById<TextView>(R.id.tvPropName).text = result?.grab_name

        ImageLoader.with(context).load(result?.grab_img)
            .into(view?.findViewById<ImageView>(R.id.ivProp))

        // The result panel starts hidden and animateResultPanel reveals it later; its background
        // is chosen here so it is ready before it appears.
        requireView().findViewById<ConstraintLayout>(R.id.clResult).visibility = View.GONE
        // A null result counts as a failure, because null == true is false.
        if (result?.isIs_success == true) {
            requireView().findViewById<TextView>(R.id.tvTip).text = "获得的道具会自动放入背包"
            requireView().findViewById<ImageView>(R.id.ivWinTip).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.clResult).setBackgroundResource(R.drawable.game_turntable_strengthen_popup_success)
            requireView().findViewById<FrameLayout>(R.id.flProp).setBackgroundResource(R.drawable.game_turntable_strengthen_gift_img_active)
        } else {
            requireView().findViewById<ImageView>(R.id.ivWinTip).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvTip).text = "失败不损坏道具，可重新强化"
            requireView().findViewById<ConstraintLayout>(R.id.clResult).setBackgroundResource(R.drawable.game_turntable_strengthen_popup_fail)
            requireView().findViewById<FrameLayout>(R.id.flProp).setBackgroundResource(R.drawable.game_turntable_strengthen_gift_img_normal)

        }

        // The lightning image is picked now, while it is still hidden, so it has the right look
        // when the lightning animation shows it.
        if (result?.isIs_success == true) {
            requireView().findViewById<ImageView>(R.id.ivLightning).setImageResource(R.drawable.game_turntable_strengthen_img_light)
        } else {
            requireView().findViewById<ImageView>(R.id.ivLightning).setImageResource(R.drawable.game_turntable_strengthen_img_light_fail)
        }

        startFortifyAnimation()


    }


    /**
     * Kept as a field rather than a local because dismiss needs it to stop the result-panel
     * animation.
     */
    private val animatorSet = AnimatorSet()

    /**
     * Timeline, counted from this call: the circle scales in over 0–400 ms, spins over 0–3000 ms
     * and scales out over 2700–3100 ms. The jitter runs from 800 to 3800 ms. The lightning runs
     * from 3100 to 3900 ms, and then the result panel starts.
     */
    private fun startFortifyAnimation() {
        val tempCircle = view?.findViewById<ImageView>(R.id.ivTempCircle)
        val lightning = view?.findViewById<ImageView>(R.id.ivLightning)

        // The 0 to 360 values are never read; this animator only serves as a 3000 ms frame clock
        // for the jitter, starting after the 800 ms delay.
        val randomCircleAnim = ValueAnimator.ofFloat(0f, 360f)
        randomCircleAnim.startDelay = 800
        randomCircleAnim.duration = 3000
        randomCircleAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator?) {

                // Fires at 800 ms. It starts the lightning webp and plays the success or failure
                // sound only when GameManager.isNeedBgMusic returns true; a null return plays
                // nothing.
                requireView().findViewById<SimpleWebpView>(R.id.lightningWebpView).loadRes(R.drawable.game_light_webp)
                requireView().findViewById<SimpleWebpView>(R.id.lightningWebpView).setAutoPlay(true)
                if (result?.isIs_success == true) {
                    if (GameManager.isNeedBgMusic() == true) {
                        MediaManager.playSound(GameConfig.successSound())
                    }
                } else {

                    if (GameManager.isNeedBgMusic() == true) {
                        MediaManager.playSound(GameConfig.failSound())
                    }
                }

            }

            override fun onAnimationEnd(p0: Animator?) {

            }

            override fun onAnimationCancel(p0: Animator?) {

            }

            override fun onAnimationRepeat(p0: Animator?) {

            }

        })
        // Each frame draws a fresh random offset, so the motion is a shake rather than a path.
        randomCircleAnim.addUpdateListener { va: ValueAnimator ->
            moveCircleRandomly(requireView().findViewById(R.id.ivTempCircle), va)
        }

        val scaleXAnim = ObjectAnimator.ofFloat(tempCircle, "scaleX", 0f, 1f)
        val scaleYAnim = ObjectAnimator.ofFloat(tempCircle, "scaleY", 0f, 1f)
        scaleXAnim.duration = 400
        scaleYAnim.duration = 400

        // 5400 degrees is 15 full turns in 3000 ms, and the accelerate interpolator makes the spin
        // speed up toward the end.
        val rotationAnim = ObjectAnimator.ofFloat(tempCircle, "rotation", 0f, 5400f)
        rotationAnim.duration = 3000
        rotationAnim.interpolator = AccelerateInterpolator()

        val dismissScaleXAnim = ObjectAnimator.ofFloat(tempCircle, "scaleX", 1f, 0f)
        val dismissScaleYAnim = ObjectAnimator.ofFloat(tempCircle, "scaleY", 1f, 0f)
        dismissScaleXAnim.duration = 400
        dismissScaleYAnim.duration = 400
        // The scale-out runs from 2700 to 3100 ms, so the set ends at 3100 ms, after the rotation
        // stops at 3000 ms.
        dismissScaleXAnim.startDelay = 2700
        dismissScaleYAnim.startDelay = 2700

        val tempCircleAnim = AnimatorSet()
        // All five start together; only their durations and delays stagger them. The scale-in ends
        // at 400 ms and the scale-out starts at 2700 ms, so the two writes to scaleX and scaleY
        // never overlap.
        tempCircleAnim.play(rotationAnim).with(dismissScaleXAnim)
            .with(dismissScaleYAnim).with(scaleXAnim).with(scaleYAnim)

        val shoutLightningStartAnim = ObjectAnimator.ofFloat(lightning, "scaleX", 0f, 1f)
        val shoutLightningStartAnim2 = ObjectAnimator.ofFloat(lightning, "scaleY", 0f, 1f)
        shoutLightningStartAnim.duration = 800
        shoutLightningStartAnim2.duration = 800
        shoutLightningStartAnim.interpolator = AccelerateDecelerateInterpolator()
        shoutLightningStartAnim2.interpolator = AccelerateDecelerateInterpolator()
        val shoutLightningAnim = AnimatorSet()
        shoutLightningAnim.playTogether(shoutLightningStartAnim, shoutLightningStartAnim2)

        // On start, the circle is swapped for the lightning. On end, the fortifying panel is
        // hidden and the result stage begins, so the panel waits until the lightning reaches full
        // size.
        shoutLightningAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator?) {
                requireView().findViewById<ImageView>(R.id.ivLightning).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.ivTempCircle).visibility = View.GONE
            }

            override fun onAnimationEnd(p0: Animator?) {
                requireView().findViewById<ConstraintLayout>(R.id.clFortitting).visibility = View.GONE
                animateResultPanel()
            }

            override fun onAnimationCancel(p0: Animator?) {

            }

            override fun onAnimationRepeat(p0: Animator?) {
            }
        })

        // Chains the stages: only the end of the circle set starts the lightning set.
        tempCircleAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator?) {
                requireView().findViewById<ImageView>(R.id.ivTempCircle).visibility = View.VISIBLE
            }

            override fun onAnimationEnd(p0: Animator?) {
                shoutLightningAnim.start()
            }

            override fun onAnimationCancel(p0: Animator?) {

            }

            override fun onAnimationRepeat(p0: Animator?) {
            }
        })

        // The jitter animator is not inside tempCircleAnim. Its 800 ms delay counts from here, and
        // it keeps running to 3800 ms, after the circle is hidden at 3100 ms.
        randomCircleAnim.start()
        tempCircleAnim.start()
    }

    // Jitters the circle by a random offset on every animation frame
    private fun moveCircleRandomly(
        fortifyingCircle: ImageView,
        va: ValueAnimator
    ) {
        // Each axis gets an offset from 0 up to 30 px, never negative, so the circle shakes down
        // and to the right of its layout spot. For example, a random value of 0.5 gives 15 px.
        val max = 30.0f
        val xPos = Math.random() * max
        val yPos = Math.random() * max
        fortifyingCircle.translationX = xPos.toFloat()
        fortifyingCircle.translationY = yPos.toFloat()
    }

    private fun animateResultPanel() {
        // Reports the result to the caller first, before the panel is made visible and scaled in.
        callback?.invoke(result!!)

        requireView().findViewById<ConstraintLayout>(R.id.clResult).visibility = View.VISIBLE

        val scaleXAnim = ObjectAnimator.ofFloat(view?.findViewById<ConstraintLayout>(R.id.clResult), "scaleX", 0f, 1f)
        val scaleYAnim = ObjectAnimator.ofFloat(view?.findViewById<ConstraintLayout>(R.id.clResult), "scaleY", 0f, 1f)
        scaleXAnim.duration = 400
        scaleYAnim.duration = 400

        // Both tilt animators reach 10 degrees in the first 100 ms. rotationAnim begins from 10 at
        // 400 ms, after the scale-in has finished.
        val rotationInAnim = ObjectAnimator.ofFloat(view?.findViewById<ConstraintLayout>(R.id.clResult), "rotationY", 0f, 10f)
        val rotationInAnim2 = ObjectAnimator.ofFloat(view?.findViewById<ConstraintLayout>(R.id.clResult), "rotationY", 0f, 10f)
        rotationInAnim.duration = 100
        rotationInAnim2.duration = 100
        // Swings from 10 to -10 and back to 0 over 1000 ms, so the whole result animation lasts
        // 1400 ms.
        val rotationAnim = ObjectAnimator.ofFloat(view?.findViewById<ConstraintLayout>(R.id.clResult), "rotationY", 10f, -10f, 0f)
        rotationAnim.duration = 1000
        rotationAnim.startDelay = 400

        animatorSet.playTogether(scaleXAnim, scaleYAnim, rotationInAnim, rotationInAnim2, rotationAnim)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator?) {
                requireView().findViewById<ConstraintLayout>(R.id.clResult).visibility = View.VISIBLE
            }

            override fun onAnimationEnd(p0: Animator?) {
            }

            override fun onAnimationCancel(p0: Animator?) {
            }

            override fun onAnimationRepeat(p0: Animator?) {
            }
        })

        animatorSet.start()
    }

    /**
     * Its single View parameter lets it be passed as the OK button's click listener by method
     * reference.
     */
    private fun dismissOnClick(v: View) {
        dismiss()
    }

}
