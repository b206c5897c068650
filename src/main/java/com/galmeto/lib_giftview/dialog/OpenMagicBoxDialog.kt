/*
 * Plays a gift-reveal Lottie animation for one MagicBoxAward passed in through the arguments.
 * newInstance stores the award as a Parcelable, and init reads it back. init then sets the
 * "gift_text" layer text to the award's prop and starts "magic_award.zip". One second later, it
 * swaps the "image_0" layer for the award icon loaded by Glide. When the animation ends the tap
 * prompt appears, and tapping it dismisses the dialog.
 */
package com.galmeto.lib_giftview.dialog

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
import com.galmeto.base.bean.PackPropBean
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.lib_giftview.R

class OpenMagicBoxDialog : BaseDialogFragment() {
    override fun getViewLayoutId(): Int=R.layout.dialog_open_magicbox
    /**
     * Null until init reads the arguments. With no award present, the animation setup is skipped
     * and only the tap listener is set.
     */
    private var magicBox:PackPropBean.MagicBoxAward? = null
    companion object {
        fun newInstance(magicGift: PackPropBean.MagicBoxAward): OpenMagicBoxDialog {
            return OpenMagicBoxDialog().apply {
                arguments = Bundle().apply {
                    // Must match the key read back in init.
                    putParcelable("ARG_MAGIC_GIFT", magicGift)
                }
            }
        }
    }

    override fun init() {
        arguments?.apply {
            magicBox = this.getParcelable("ARG_MAGIC_GIFT")
            // Inside this block, `this` is the award, so prop and this@apply refer to the award's
            // own fields.
            magicBox?.apply {
                requireView().findViewById<LottieAnimationView>(R.id.lav_magic_gift).addLottieOnCompositionLoadedListener(LottieOnCompositionLoadedListener {
                    onCompositionLoaded(it)

                })
                requireView().findViewById<LottieAnimationView>(R.id.lav_magic_gift).addAnimatorListener(object :Animator.AnimatorListener{
                    override fun onAnimationStart(animation: Animator?) {
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        // Reveals the tap prompt only once the animation has played to its end.
                        requireView().findViewById<TextView>(R.id.tvMagicBoxClick).visibility = View.VISIBLE
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationRepeat(animation: Animator?) {
                    }

                })
            // Replaces the text of the layer named "gift_text" with prop. The delegate takes
            // effect only after setTextDelegate attaches it to the view.
            val textDelegate=TextDelegate(requireView().findViewById<LottieAnimationView>(R.id.lav_magic_gift)).apply {
                this.setText("gift_text",prop)
            }
                requireView().findViewById<LottieAnimationView>(R.id.lav_magic_gift).setTextDelegate(textDelegate)

                requireView().findViewById<LottieAnimationView>(R.id.lav_magic_gift).apply {
                    this.setAnimation("magic_award.zip")

                    this.playAnimation()

                } .postDelayed({
                    if (this@OpenMagicBoxDialog.view != null) loadMagicImage(this@OpenMagicBoxDialog,this@apply)
                }, 1000L)

            }
            requireView().findViewById<TextView>(R.id.tvMagicBoxClick).setOnClickListener {v->onCloseClick(this@OpenMagicBoxDialog,v) }

        }
    }

    /** 用礼物图标替换动画中的 image_0 图层。*/
    private fun loadMagicImage(
        dialog: OpenMagicBoxDialog,
        box: PackPropBean.MagicBoxAward,
    ) {
        val icon = box.icon
        val view = dialog.requireView().findViewById<LottieAnimationView>(R.id.lav_magic_gift)
        // The icon is requested at 91 by 91 through Glide's override before it replaces the layer
        // image.
        dialog.replaceImg("image_0",icon, view,91)

    }

    private fun replaceImg(key:String,url:String,view:LottieAnimationView,size:Int){
        // Glide loads the bitmap asynchronously. Only when it is ready does updateBitmap push it
        // into the layer named by key. If the load fails, nothing is pushed, so the animation
        // keeps its built-in image.
        Glide.with(requireContext())
            .asBitmap()
            .load(url)
            .override(size,size)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    view.updateBitmap(key, resource)
                }
            })
    }

    private fun onCompositionLoaded(composition: LottieComposition?) {

    }

    private fun onCloseClick(dialog: OpenMagicBoxDialog,view: View){
        requireView().findViewById<LottieAnimationView>(R.id.lav_magic_gift).clearAnimation()

        dialog.dismiss()
    }
}
