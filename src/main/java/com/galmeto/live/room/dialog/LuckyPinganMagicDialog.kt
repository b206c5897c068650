/*
 * Shows a centered, cancelable dialog with one or two prize entries, then closes it on a timer.
 * newInstance puts the result in the fragment arguments, and init reads it back to fill the image
 * and text slots. init also starts a coroutine countdown and keeps its Job in countdownJob.
 * onDestroyView cancels that Job, so no dismiss runs after the view is gone.
 */
package com.galmeto.live.room.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.PinganResultBean
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.live.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LuckyPinganMagicDialog : BaseDialogFragment() {
    /**
     * Set only in init from the arguments bundle. It stays null when the dialog was built without
     * newInstance, and then no slot is filled.
     */
    private var prizeResult: PinganResultBean? = null

    companion object {
        fun newInstance(pinganresule: PinganResultBean): LuckyPinganMagicDialog {
            val fragment = LuckyPinganMagicDialog()
            val args = Bundle()
            // The key must match the one read in init, or prizeResult stays null and the layout
            // keeps its defaults.
            args.putParcelable("ARG_PINGAN_OTHERARR", pinganresule)
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * Runs at construction, before any view exists, so the cancel and gravity settings are in
     * place before the dialog is first shown.
     */
    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_luckymagic_pingan
    }

    override fun init() {
        val args = arguments
        if (args != null) {
            prizeResult = args.getParcelable("ARG_PINGAN_OTHERARR")
            // With a single prize only the second slot is shown; with two prizes both slots are filled
            prizeResult?.let {
                // An empty list or one with more than two entries matches neither branch, so both
                // slots keep whatever the layout defines.
                if (it.otherPrArr.size==1) {
                    requireView().findViewById<ImageView>(R.id.iv_gift1).visibility=View.GONE
                    requireView().findViewById<TextView>(R.id.tv_gift1).visibility=View.GONE
                    ImageLoader.with(context).load(it.otherPrArr.get(0).img).into(
                        requireView().findViewById(
                        R.id.iv_gift2
                    ))
                    requireView().findViewById<TextView>(R.id.tv_gift2).text=it.otherPrArr.get(0).prop
                }else if (it.otherPrArr.size==2){
                    ImageLoader.with(context).load(it.otherPrArr.get(0).img).into(
                        requireView().findViewById(
                            R.id.iv_gift1
                        ))
                    requireView().findViewById<TextView>(R.id.tv_gift1).text=it.otherPrArr.get(0).prop
                    ImageLoader.with(context).load(it.otherPrArr.get(1).img).into(
                        requireView().findViewById(
                            R.id.iv_gift2
                        ))
                    requireView().findViewById<TextView>(R.id.tv_gift2).text=it.otherPrArr.get(1).prop
                }

            }
        }

        // Closes the dialog automatically after five seconds
        countdownJob = lifecycleScope.launch(Dispatchers.Main) {
            var countDown = 5

            // countDown reaches 0 only on the fifth pass, so the dialog closes after 5 × 1000 ms = 5
            // s of delays.
            for (i in 0 until 5) {
                countDown--
                delay(1000)
                if (countDown == 0) {
                    // Unlike dismiss(), dismissAllowingStateLoss does not throw when the timer
                    // fires after the host has saved its instance state.
                    dismissAllowingStateLoss()
                }

            }
        }

    }

    /**
     * lifecycleScope follows the fragment, not its view. Without the cancel below, a countdown
     * started for one view could dismiss after that view is destroyed.
     */
    private var countdownJob: Job? = null
    override fun onDestroyView() {
        super.onDestroyView()
        countdownJob?.cancel()
    }
}
