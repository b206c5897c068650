/*
 * Shows a centered dialog for opening magic boxes with keys, seeded from a SelectMagicBoxBean
 * passed in the fragment arguments. init reads the bean, draws the counts and wires two open
 * buttons. Clicks go to BackPackViewModel.openMagicBox, and the dialog observes that view model's
 * LiveData to redraw counts, show an award dialog or show a not-enough tip. refreshAmounts is the
 * one place that stores boxCount, keyCount and openCount and restyles the buttons, and it calls
 * requireView, so it may only run once the view exists.
 */
package com.galmeto.lib_giftview.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.quararen.renovace2.RenovaceException
import com.galmeto.base.bean.PackPropBean
import com.galmeto.base.bean.PackbackPropModel
import com.galmeto.base.bean.SelectMagicBoxBean
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.quararen.ut.ClickUtil
import com.galmeto.lib_giftview.R
import com.galmeto.lib_giftview.fragment.BackPackViewModel
import com.galmeto.lib_giftview.view.ClickFeedbackTextView

class SelectMagicBoxDialog : BaseDialogFragment() {

    companion object {

        private const val ARG_SELECT_MAGICBOX = "ARG_SELECT_MAGICBOX"

        /**
         * Stores the bean as a Parcelable argument so the fragment manager can recreate the dialog
         * with the same data.
         */
        fun newInstance(bean: SelectMagicBoxBean): SelectMagicBoxDialog {
            val selectMagicBoxDialog = SelectMagicBoxDialog()
            val bundle = Bundle()
            bundle.putParcelable(ARG_SELECT_MAGICBOX, bean)
            selectMagicBoxDialog.arguments = bundle
            return selectMagicBoxDialog
        }
    }

    private var selectMagicBox :SelectMagicBoxBean? = null
    /**
     * Lazy, so the provider is asked on first use and the view model is scoped to this dialog.
     */
    private val viewModel : BackPackViewModel by lazy{
        ViewModelProviders.of(this).get(BackPackViewModel::class.java)
    }
    private var boxCount = 0
    private var keyCount = 0
    /**
     * Batch size sent by the larger open button; only refreshAmounts sets it, and only when both
     * counts are positive.
     */
    private var openCount = 0

    /**
     * Built once on first use; confirming it closes both the tip and this dialog.
     */
    private val magicNoEnoughTipDialog : MagicNoEnoughTipDialog by lazy {
        MagicNoEnoughTipDialog().apply{
            // Inside apply, the bare dismiss closes the tip, and the labeled call closes the outer
            // dialog.
            onConfirm = {
                dismiss()
                this@SelectMagicBoxDialog.dismiss()
            }
        }
    }

    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId() = R.layout.dialog_select_magicbox

    /**
     * The observers use this dialog as lifecycle owner, so their callbacks stop once it is
     * destroyed.
     */
    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
        viewModel.packPropData().observe(this, Observer {
            handlePackProp(it)
        })
        viewModel.backpackPropList().observe(this, Observer {
            handleBackpackList(it)
        })
        viewModel.errorData().observe(this, Observer {
            handleExchangeError(it)
        })
    }

    private fun handlePackProp(bean : PackPropBean){
        // When both remaining counts reach zero the dialog closes instead of redrawing, but any
        // awards below are still shown.
        if(bean.magic_box_remain ==0 && bean.magic_key_remain==0 ){
            dismiss()
        }else{
            refreshAmounts(bean.magic_box_remain, bean.magic_key_remain)
        }
        if(bean.magic_box_award_list != null && bean.magic_box_award_list.size > 0){
            val box = MagicBoxAwardDialog()
            box.setAwards(bean.magic_box_award_list)
            // Shown on the parent fragment manager so it does not depend on this dialog, which may
            // just have been dismissed.
            box.show(this.parentFragmentManager)
        }
    }

    private fun handleBackpackList(list : List<PackbackPropModel>){
        val iterator = list.iterator()
        while (iterator.hasNext()){
            val pack : PackbackPropModel = iterator.next()
            // Only entries with pid "131" update the key count, and the stored box count is passed
            // back unchanged.
            if(pack.pid == "131"){
                refreshAmounts(boxCount, pack.num)
            }
        }
    }

    private fun handleExchangeError(e:Throwable){
        if(e is RenovaceException){
            // Only a RenovaceException with code 123 shows the tip; every other error is ignored
            // here.
            if(e.code == 123){
                magicNoEnoughTipDialog.show(this.childFragmentManager)
            }
        }
    }

    override fun init() {
        val arguments = this.arguments
        if(arguments != null){
            selectMagicBox = arguments.getParcelable(ARG_SELECT_MAGICBOX)
            // Without a bean, no counts are drawn and neither button gets a listener.
            if(selectMagicBox!=null){
                refreshAmounts(selectMagicBox!!.magicBoxNum, selectMagicBox!!.magicKeuNum)
                requireView().findViewById<ClickFeedbackTextView>(R.id.ivOpenOne).setOnClickListener {
                    onOpenOneClick(it)
                }
                requireView().findViewById<ClickFeedbackTextView>(R.id.ivOpenTen).setOnClickListener {
                    onOpenTenClick(it)
                }
            }
        }
    }

    private fun onOpenOneClick(view: View){
        // ClickUtil.canClick drops rapid repeat taps so one tap sends one request.
        if(ClickUtil.canClick()){
            viewModel.openMagicBox(selectMagicBox!!.liverId, selectMagicBox!!.prid, 1)
        }
    }

    private fun onOpenTenClick(view: View){
        if(ClickUtil.canClick()){
            // With no keys, the larger button shows the tip instead of sending a request.
            if(keyCount==0){
                magicNoEnoughTipDialog.show(this.childFragmentManager)
            }else{
                viewModel.openMagicBox(selectMagicBox!!.liverId, selectMagicBox!!.prid, openCount)
            }
        }
    }

    private fun refreshAmounts(newBoxCount : Int, newKeyCount : Int){
        this.boxCount = newBoxCount
        this.keyCount = newKeyCount
        requireView().findViewById<TextView>(R.id.tvBoxAmount).text = "x"+newBoxCount
        requireView().findViewById<TextView>(R.id.tvKeyAmount).text = "x"+newKeyCount
        // Restores click state and visibility first, because earlier calls may have disabled or
        // hidden the buttons.
        requireView().findViewById<ClickFeedbackTextView>(R.id.ivOpenTen).setClickEnabled(true)
        requireView().findViewById<ClickFeedbackTextView>(R.id.ivOpenOne).setVisibility(View.VISIBLE)
        requireView().findViewById<ClickFeedbackTextView>(R.id.ivOpenTen).setVisibility(View.VISIBLE)
        if(newBoxCount > 0 && newKeyCount > 0){
            // For example, 12 boxes and 15 keys give openCount 10; 3 boxes and 7 keys give 3; 1
            // box and 5 keys give 1, and the larger button is hidden because it would repeat the
            // single open.
            if(newBoxCount > 10 && newKeyCount > 10){
                this.openCount = 10
                requireView().findViewById<ClickFeedbackTextView>(R.id.ivOpenTen).text = "开10个"
            }else{
                this.openCount = Math.min(newBoxCount, newKeyCount)
                if(this.openCount==1){
                    requireView().findViewById<ClickFeedbackTextView>(R.id.ivOpenTen).setVisibility(View.GONE)
                }
                requireView().findViewById<ClickFeedbackTextView>(R.id.ivOpenTen).text = "开"+this.openCount+"个"
            }
        }else{
            // Zero boxes disables the larger button and hides the single one. With boxes but zero
            // keys, the larger button stays enabled, and its click reaches the no-keys tip.
            if(newBoxCount == 0){
                requireView().findViewById<ClickFeedbackTextView>(R.id.ivOpenTen).setBackground(resources.getDrawable(R.drawable.box_pop_open_btn_zero))
                requireView().findViewById<ClickFeedbackTextView>(R.id.ivOpenTen).text = "魔盒不足"
                requireView().findViewById<ClickFeedbackTextView>(R.id.ivOpenTen).setClickEnabled(false)
                requireView().findViewById<ClickFeedbackTextView>(R.id.ivOpenOne).setVisibility(View.GONE)
            }else{
                if(newKeyCount == 0){
                    requireView().findViewById<ClickFeedbackTextView>(R.id.ivOpenTen).text = "兑换魔法钥匙"
                    requireView().findViewById<ClickFeedbackTextView>(R.id.ivOpenOne).setVisibility(View.GONE)
                }
            }
        }
    }

}
