/*
 * Guides a new viewer through sending a set of gifts to a host in a full-screen, non-cancelable,
 * undimmed dialog. newInstance packs the remaining count and the host id into arguments, and init
 * reads them to choose the first screen. A count of exactly 5 opens the get-coin panel, and any
 * other count goes straight to the send panel with the pointing animation. Each send press calls
 * RoomFragmentViewModel.sendGift, whose sendGiftResult feeds updateRemaining to advance the
 * progress ring and the label. mDefaultListener hears of each press and of the finish, and every
 * statistics call ignores its result and its error.
 */
package com.galmeto.live.room.dialog

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.quararen.frame.mvvm.ViewModelFactory
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.galmeto.base.bean.SendGiftBean
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.widget.CircleProgressBarView
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.live.R
import com.galmeto.live.room.RoomFragmentViewModel
import com.galmeto.live.room.view.ExtraSvgFactor

class RookieGuidanceDialog : BaseDialogFragment() {
    private var hostId = ""
    private var grabNumber = 0
    /**
     * The ring math in updateRemaining adds 20 points per gift on a max of 100, which fills the
     * ring exactly at this default of 5.
     */
    var totalGiftNumber = 5
    private val statType = 2


    init {
        applyCancelable(false)
        applyGravityStyle(GravityEnum.HeightFullScreen)
    }


    override fun getViewLayoutId(): Int {
        return R.layout.rookie_guidance_view
    }


    override fun onStart() {
        super.onStart()
        val dialog = dialog!!
        val window = dialog.window!!
        val params = window.attributes
        params.dimAmount = 0f
        window.attributes = params
    }

    override fun init() {

        val args = arguments
        // Without arguments, grabNumber stays 0 and hostId stays empty.
        if (args != null) {
            grabNumber = args.getInt("guidanceGrabNumber")
            hostId = args.getString("hostId","")
        }

        requireView().findViewById<SimpleWebpView>(R.id.fingerWebp).loadRes(R.drawable.finger)
        requireView().findViewById<SimpleWebpView>(R.id.fingerWebp).setAutoPlay(true)
        requireView().findViewById<CircleProgressBarView>(R.id.circleProgressBar).setMax(100)
        requireView().findViewById<CircleProgressBarView>(R.id.circleProgressBar).setStartAngle(90f)


        // Any count other than 5 opens on the send panel, where tvSendNum shows totalGiftNumber
        // minus grabNumber; a count of 3 gives x2.
        if (grabNumber == 5) {
            requireView().findViewById<RelativeLayout>(R.id.rlGetCoin).visibility = View.VISIBLE

            ReposityManager.getInstance().getReposity(ConfigReposity::class.java).xrtjAndFirstEnter(
                UserInfoManager.getLoginModel()!!.uid.toString(),
                statType, "visit"
            )
                .subscribe({ }, { })

        } else {
            requireView().findViewById<RelativeLayout>(R.id.rlSendGift).visibility = View.VISIBLE
            showGuidanceViews()
            requireView().findViewById<RelativeLayout>(R.id.rlBackground).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvSendNum).setText("x${totalGiftNumber - grabNumber}")
            ReposityManager.getInstance().getReposity(ConfigReposity::class.java).buytnStatistic(
                UserInfoManager.getUserInfo()!!.uid, "visit"
            )
                .subscribe({ }, { })

        }


        // Each press tells the listener the count from before this send and then sends one gift;
        // grabNumber only changes when sendGiftResult arrives.
        requireView().findViewById<ImageButton>(R.id.imgBtnSend).setOnClickListener {
            playSendButtonAnimation()
            hideGuidanceViews()
            val listener = mDefaultListener


            listener?.onDialogPositiveClick(this, grabNumber)


            // viewModel is lateinit, so this throws UninitializedPropertyAccessException if
            // createViewModelAndObserveLiveData has not run before the click.
            viewModel.sendGift(hostId, 1)
        }
        // Confirming the coin panel reports a click and then either moves on to the send panel or,
        // when the count is 0, closes the dialog and passes 0 to the listener.
        requireView().findViewById<ImageView>(R.id.ivConfirm).setOnClickListener {

            ReposityManager.getInstance().getReposity(ConfigReposity::class.java).xrtjAndFirstEnter(
                UserInfoManager.getLoginModel()!!.uid.toString(),
                statType, "click"
            )
                .subscribe({ }, { })


            requireView().findViewById<RelativeLayout>(R.id.rlGetCoin).visibility =
                View.GONE
            if (grabNumber != 0) {
                requireView().findViewById<RelativeLayout>(R.id.rlSendGift).visibility =
                    View.VISIBLE
                ReposityManager.getInstance().getReposity(ConfigReposity::class.java)
                    .buytnStatistic(
                        UserInfoManager.getUserInfo()!!.uid,
                        "visit"
                    ).subscribe({ }, { })
                showGuidanceViews()
            } else {
                requireView().findViewById<RelativeLayout>(R.id.rlSendGift).visibility =
                    View.GONE
                requireView().findViewById<RelativeLayout>(R.id.rlBackground)
                    .visibility = View.GONE
                this.dismiss()
                val listener = mDefaultListener
                listener?.onDialogPositiveClick(
                    this,
                    grabNumber
                )
            }
        }
    }

    private lateinit var viewModel: RoomFragmentViewModel

    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
        val activity = getActivity()!!
        val application = activity.application
        val args = arguments

        // The factory receives this dialog's arguments, so the view model sees the same
        // guidanceGrabNumber and hostId bundle.
        viewModel = ViewModelProviders.of(
            this,
            ViewModelFactory(application, args)
        ).get(RoomFragmentViewModel::class.java)

        // Observed with the dialog as lifecycle owner, so results stop arriving once it is
        // destroyed.
        viewModel.sendGiftResult.observe(this) { bean: SendGiftBean? ->
            onGiftSent(bean)
        }

    }

    private fun onGiftSent(bean: SendGiftBean?) {
        // A null bean or data bean throws here, and number_remain becomes the new remaining count.
        updateRemaining(bean!!, bean.getDataBean()!!.getNumber_remain())
    }


    /**
     * Shrinks the send button to 80% and back on both axes together over 300 ms.
     */
    private fun playSendButtonAnimation() {
        val scaleXAnim = ObjectAnimator.ofFloat(
            requireView().findViewById<View>(R.id.imgBtnSend),
            "scaleX",
            1.0f,
            0.8f,
            1.0f
        )
        val scaleYAnim = ObjectAnimator.ofFloat(
            requireView().findViewById<View>(R.id.imgBtnSend),
            "scaleY",
            1.0f,
            0.8f,
            1.0f
        )
        val animatorSet = AnimatorSet()
        animatorSet.play(scaleXAnim as Animator).with(scaleYAnim as Animator)
        animatorSet.duration = 300
        animatorSet.start()
    }

    private fun showGuidanceViews() {
        requireView().findViewById<SimpleWebpView>(R.id.fingerWebp).visibility = View.VISIBLE

        requireView().findViewById<ImageView>(R.id.tipsImg).visibility = View.VISIBLE
    }

    /**
     * Also hides rlBackground, which showGuidanceViews never shows again.
     */
    private fun hideGuidanceViews() {
        requireView().findViewById<SimpleWebpView>(R.id.fingerWebp).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.tipsImg).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.rlBackground).visibility = View.GONE
    }

    /**
     * Progress is (totalGiftNumber - remaining) * 20: remaining 3 gives 40 and remaining 0 gives
     * 100. At 0 the dialog closes, ExtraSvgFactor.showUpgrade(2) runs, and the listener's
     * onDismiss receives the final bean.
     */
    private fun updateRemaining(bean: SendGiftBean, remaining: Int) {
        grabNumber = remaining
        requireView().findViewById<RelativeLayout>(R.id.rlBackground).visibility = View.GONE

        requireView().findViewById<CircleProgressBarView>(R.id.circleProgressBar)
            .setProgress((totalGiftNumber - remaining) * 20)
        requireView().findViewById<TextView>(R.id.tvSendNum).setText("x${totalGiftNumber - remaining}")
        if (grabNumber == 0) {
            this.dismiss()
            ExtraSvgFactor.showUpgrade(2)
            val listener = mDefaultListener
            listener?.onDismiss(this, bean)
        }

    }

    companion object {

        /**
         * These keys must match the ones init reads back, or the values arrive as 0 and empty.
         */
        fun newInstance(grabNumber: Int, hostId: String): RookieGuidanceDialog {
            val fragment = RookieGuidanceDialog()
            val bundle = Bundle()
            bundle.putInt("guidanceGrabNumber", grabNumber)
            bundle.putString("hostId",hostId)
            fragment.arguments = bundle
            return fragment
        }


    }
}
