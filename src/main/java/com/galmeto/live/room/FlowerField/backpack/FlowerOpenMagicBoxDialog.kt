/*
 * Plays a magic box opening animation for one MagicBoxAward passed in through newInstance. init
 * reads the award from the arguments and sets the Lottie text layer "gift_text" to the award's
 * prop. It then starts "magic_award.zip" and, one second later, swaps the image asset "image_0"
 * for the award icon loaded by Glide. When the animation ends, tvMagicBoxClick becomes visible,
 * and tapping it clears the animation and dismisses the dialog. The listeners and the text
 * delegate are attached before playAnimation, so they cover the run from its start.
 */
package com.galmeto.live.room.FlowerField.backpack

import android.animation.Animator
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieOnCompositionLoadedListener
import com.airbnb.lottie.TextDelegate
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.galmeto.base.bean.PackPropBean.MagicBoxAward
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.live.R

class FlowerOpenMagicBoxDialog : BaseDialogFragment() {

    /**
     * Stays null when the arguments hold no parcel under the key; in that case no animation is set
     * up.
     */
    private var magicBoxAward: MagicBoxAward? = null

    // Loads the image as a bitmap and swaps it into the Lottie asset with the given id
    private fun replaceImage(
        key: String,
        url: String,
        view: LottieAnimationView,
        size: Int
    ) {
        // The bitmap is loaded asynchronously at size by size pixels. Lottie shows it only when it
        // arrives, in place of the asset whose id equals key.
        Glide.with(requireContext())
            .asBitmap()
            .load(url)
            .override(size, size)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    view.updateBitmap(key, resource)
                }
            })
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_flower_open_magicbox
    }

    override fun init() {
        arguments?.let {
            // The key must match the one newInstance writes, or magicBoxAward stays null.
            magicBoxAward = it.getParcelable("ARG_MAGIC_GIFT")
            magicBoxAward?.let {
                requireView().findViewById<LottieAnimationView>(R.id.lav_magic_gift)
                    .addLottieOnCompositionLoadedListener(
                        LottieOnCompositionLoadedListener { onCompositionLoaded(it) }
                    )


                requireView().findViewById<LottieAnimationView>(R.id.lav_magic_gift)
                    .addAnimatorListener(object : Animator.AnimatorListener {

                        override fun onAnimationStart(animation: Animator?) {

                        }

                        // The close text is revealed only at the end of the animation, so the user
                        // cannot dismiss the dialog mid-play through it.
                        override fun onAnimationEnd(animation: Animator?) {
                            requireView().findViewById<TextView>(R.id.tvMagicBoxClick)
                                .setVisibility(View.VISIBLE)
                        }

                        override fun onAnimationCancel(animation: Animator?) {

                        }

                        override fun onAnimationRepeat(animation: Animator?) {

                        }
                    })
                // The delegate replaces the text of the layer named "gift_text" with the prop
                // value. It takes effect once it is set on the view below.
                val textDelegate =
                    TextDelegate(requireView().findViewById<LottieAnimationView>(R.id.lav_magic_gift))
                textDelegate.setText("gift_text", it.getProp())
                requireView().findViewById<LottieAnimationView>(R.id.lav_magic_gift)
                    .setTextDelegate(textDelegate)


                requireView().findViewById<LottieAnimationView>(R.id.lav_magic_gift)
                    .apply {
                        setAnimation("magic_award.zip")
                        playAnimation()
                    }

                // After a 1000 ms delay the dialog may already be gone. The view check stops
                // bindGiftIcon from calling requireView, which would throw on a missing view.
                requireView().findViewById<LottieAnimationView>(R.id.lav_magic_gift)
                    .postDelayed(
                        {
                            if (view != null) bindGiftIcon(it)
                        }, 1000

                    )

            }

            // The listener is attached whenever arguments exist, even when no award was found.
            requireView().findViewById<TextView>(R.id.tvMagicBoxClick)
                .setOnClickListener {
                    onBoxClicked(it)
                }
        }

    }

    /**
     * 91 is used as both the width and the height of the decoded icon bitmap.
     */
    private fun bindGiftIcon(it: MagicBoxAward) {
        val icon: String = it.getIcon()
        replaceImage(
            "image_0",
            icon,
            requireView().findViewById<LottieAnimationView>(R.id.lav_magic_gift),
            91
        )
    }

    private fun onBoxClicked(it: View) {
        // The animation is cleared before dismissal so the view stops drawing while the dialog
        // closes.
        requireView().findViewById<LottieAnimationView>(R.id.lav_magic_gift).clearAnimation()
        dismiss()
    }

    private fun onCompositionLoaded(composition: LottieComposition) {

    }

    companion object {
        /**
         * Stores the award as a parcelable under the key that init reads back.
         */
        fun newInstance(magicGift: MagicBoxAward): FlowerOpenMagicBoxDialog {
            return FlowerOpenMagicBoxDialog().apply {
                arguments = Bundle().apply {
                    putParcelable("ARG_MAGIC_GIFT", magicGift)
                }
            }
        }
    }
}
