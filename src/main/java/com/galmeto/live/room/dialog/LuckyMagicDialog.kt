/*
 * A centred, cancelable dialog that shows the image and prop name of a ShowMagicPropInfoBean
 * passed through newInstance, then closes itself after about five seconds. The countdown runs as a
 * coroutine held in loadJob, which onDestroyView cancels.
 */
package com.galmeto.live.room.dialog

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.ShowMagicPropInfoBean
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.live.R
import kotlinx.android.synthetic.main.dialog_get_magic_lucky.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LuckyMagicDialog : BaseDialogFragment() {

    private var magicBoxInfo: ShowMagicPropInfoBean? = null

    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_get_magic_lucky
    }

    override fun init() {
        arguments?.let {
            // If the argument is missing, nothing is displayed but the countdown still runs.
            magicBoxInfo=it.getParcelable("ARG_MAGICBOX")
            magicBoxInfo?.let {
                ImageLoader.with(context).load(it.img).into(iv_luck_magic)
                tv_luck_magic.text = it.prop
            }
        }

       // closes itself after five seconds
       loadJob = lifecycleScope.launch(Dispatchers.Main){
           // Five one-second delays; the dismiss happens after the last one, when i is 1.
           for (i in 5 downTo 1 step 1){
               delay(1000)
               if (i==1){
                   // Allowing state loss lets it close even if the host has already saved state.
                   dismissAllowingStateLoss()
               }
           }
       }

    }

    private var loadJob: Job? = null

    companion object {

        /**
         * The key must match the one read in init.
         */
        fun newInstance(magicBoxBean: ShowMagicPropInfoBean) = LuckyMagicDialog().apply {
            val bundle = Bundle()
            bundle.putParcelable("ARG_MAGICBOX", magicBoxBean)
            arguments = bundle
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // lifecycleScope follows the fragment, not its view, so the job is cancelled here to stop
        // a dismiss after the view is gone.
        loadJob?.cancel()
    }
}
