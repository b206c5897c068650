/*
 * Plays a Lottie celebration and, three seconds later, fades in the winner's avatar and name. It
 * also picks three type images by prid. The result arrives as a Parcelable through newInstance.
 * initView reads it, schedules the delayed reveal and starts the animation. Closing does not
 * remove the fragment. The close tap only calls callback.onFinished, so the host decides what
 * happens next.
 */
package com.galmeto.live.room.dialog

import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.quararen.imageloader.ImageLoader
import com.quararen.ut.MainThreadHelper
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.PinganResultBean
import com.galmeto.live.R
import com.galmeto.live.room.RoomFragmentViewModel

class PinganAniDialogFragment : BaseFragment<RoomFragmentViewModel>() {

    private var pinganResult: PinganResultBean? = null

    companion object {
        fun newInstance(pinganresule: PinganResultBean): PinganAniDialogFragment {
            val fragment = PinganAniDialogFragment()
            val args = Bundle()
            // The key must match the one read in initView. Otherwise pinganResult stays null and
            // the reveal shows no avatar or name.
            args.putParcelable("pinganresule", pinganresule)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Fired only from the close tap. The host is expected to remove or hide this fragment in
     * response.
     */
    interface PinganAniCallback {
        fun onFinished()
    }

    var callback: PinganAniCallback? = null

    /**
     * Does the same as assigning the callback property, but its parameter type does not accept
     * null.
     */
    fun setCallbackNonNull(callback: PinganAniCallback) {
        this.callback = callback
    }

    fun reset() {

    }

    override fun requestLayoutId(): Int {
        return R.layout.pingan_ani_dialog
    }

    override fun initData(argments: Bundle?) {

    }

    override fun initView(rootView: View?) {
        arguments?.apply {
            // Assigned before the delayed reveal is posted, so showAvatarWithFade reads a value
            // that is already set. With no arguments, no reveal is scheduled at all.
            pinganResult = getParcelable("pinganresule")
            // Fades from fully transparent to opaque over 300 ms. It is handed to the image loader
            // for the avatar only.
            val mAnimation = AlphaAnimation(0.0f, 1.0f)
            mAnimation.duration = 300

            // Show the avatar with a fade-in after three seconds
            MainThreadHelper.postDelayed({showAvatarWithFade(mAnimation)}, 3000)
        }
        requireView().findViewById<View>(R.id.view_close).setOnClickListener { onCloseClick(it) }
        // The Lottie file is loaded from assets by this name, so the string must match the asset
        // file exactly.
        requireView().findViewById<LottieAnimationView>(R.id.lottieAnimationView).setAnimation("pingan.zip")
        requireView().findViewById<LottieAnimationView>(R.id.lottieAnimationView).playAnimation()
    }

    private fun showAvatarWithFade(alphaAnimation: AlphaAnimation) {
        // The posted runnable runs three seconds later, whatever the fragment's state. Returning
        // unless resumed keeps requireView from throwing after the view is destroyed. If the
        // fragment is merely paused at that moment, the avatar and name are never shown.
        if (!isResumed) {
            return
        }
        ImageLoader.with(requireView().findViewById<View>(R.id.ivAvatar))
            .animation(alphaAnimation)
            .load(pinganResult?.avatar)
            .into(requireView().findViewById(R.id.ivAvatar))
        requireView().findViewById<TextView>(R.id.tvName).text = pinganResult?.nickname
        // prid is compared as a string. null or any value other than "96" to "99" leaves the three
        // images as the layout sets them.
        when (pinganResult?.prid) {
            "99" -> {
                requireView().findViewById<ImageView>(R.id.ivType).setImageResource(R.drawable.tianbao_name)
                requireView().findViewById<ImageView>(R.id.ivPaType).setImageResource(R.drawable.tianbao_pingan)
                requireView().findViewById<ImageView>(R.id.ivTSType).setImageResource(R.drawable.tianbao_type)
            }
            "98" -> {
                requireView().findViewById<ImageView>(R.id.ivType).setImageResource(R.drawable.tianfu_name)
                requireView().findViewById<ImageView>(R.id.ivPaType).setImageResource(R.drawable.tianfu_pingan)
                requireView().findViewById<ImageView>(R.id.ivTSType).setImageResource(R.drawable.tianfu_type)
            }
            "97" -> {
                requireView().findViewById<ImageView>(R.id.ivType).setImageResource(R.drawable.tianlu_name)
                requireView().findViewById<ImageView>(R.id.ivPaType).setImageResource(R.drawable.tianlu_pingan)
                requireView().findViewById<ImageView>(R.id.ivTSType).setImageResource(R.drawable.tianlu_type)
            }
            "96" -> {
                requireView().findViewById<ImageView>(R.id.ivType).setImageResource(R.drawable.tianxi_name)
                requireView().findViewById<ImageView>(R.id.ivPaType).setImageResource(R.drawable.tianxi_pingan)
                requireView().findViewById<ImageView>(R.id.ivTSType).setImageResource(R.drawable.tianxi_type)
            }
        }
    }

    /**
     * With no callback set, the tap does nothing and the fragment stays on screen.
     */
    private fun onCloseClick(view: View) {
        callback?.onFinished()
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    override fun observeLiveData() {
    }
}
