/*
 * Shows a centred first-charge promotion whose artwork depends on the gift bag fetched for the
 * current user, and hands the purchase off to a web payment dialog. FirstChangeVM is asked for the
 * gift bag, and its LiveData result is cached in userGiftBagBean. The buy button reads that cache
 * to pick the cid for the payment page, so a tap before any data arrives does nothing.
 */
package com.galmeto.base.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.galmeto.base.R
import com.galmeto.base.bean.UserGiftBagBean
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.comvm.FirstChangeVM
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import web.WebDialogFragment

class GoldChargeDialog : BaseDialogFragment() {
    init {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(true)
    }
    /**
     * Null until the view model delivers a result; a null value from the LiveData also clears it.
     */
    var userGiftBagBean: UserGiftBagBean? = null
    /**
     * Scoped to this fragment through ViewModelProviders.of(this), so each dialog instance gets
     * its own view model.
     */
    private val firstChangeVM: FirstChangeVM by lazy {
        ViewModelProviders.of(this)[FirstChangeVM::class.java]
    }
    override fun getViewLayoutId() = R.layout.dialog_gold_charge

    override fun init() {
        requireView().findViewById<ImageView>(R.id.ivBuy).setOnClickListener {

            userGiftBagBean?.run { showPayDialog(this.cid) }
        }
    }

    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
        firstChangeVM.getUserGiftBag()
        firstChangeVM.userGiftBgLiveData.observe(this, Observer {
            userGiftBagBean = it
            it?.run {
                // cid 1, 2 and 3 each load a different background, and cid 3 also hides the tip
                // text. Any other cid keeps the layout defaults.
                when (this.cid) {
                    1 -> Glide.with(this@GoldChargeDialog).load(R.drawable.bg_first_charge3)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(requireView().findViewById<ImageView>(R.id.ivFirstChargeBg))
                    2 -> Glide.with(this@GoldChargeDialog).load(R.drawable.bg_first_charge10)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(requireView().findViewById<ImageView>(R.id.ivFirstChargeBg))
                    3 -> {
                        Glide.with(this@GoldChargeDialog).load(R.drawable.bg_first_charge50)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).into(requireView().findViewById<ImageView>(R.id.ivFirstChargeBg))
                        requireView().findViewById<TextView>(R.id.tvFirstChargeTip).visibility = View.GONE
                    }
                    else -> {
                    }
                }
            }
        })
    }

    private fun showPayDialog(cid: Int) {
        val model = WebTransportModel()
        // The cid is passed as a query parameter, so cid 2 yields WebUrlConfig.GoldCharge followed
        // by "?cid=2".
        model.url = WebUrlConfig.GoldCharge + "?cid=" + cid
        model.uid = UserInfoManager.userId.toString()
        val webDialogFragment = WebDialogFragment.newInstance()
        webDialogFragment.setWebTransportModel(model)
        // Shown on the parent manager before this dialog dismisses itself, so the payment dialog
        // stays up after this fragment is gone.
        webDialogFragment.show(parentFragmentManager)
        this.dismiss()
    }
}
