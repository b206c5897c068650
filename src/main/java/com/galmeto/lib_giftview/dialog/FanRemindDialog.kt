/*
 * Shows a centered, cancelable reminder with a head image. Confirming writes "1" into the
 * activity-scoped OverallViewModel's mutableLiveData, so observers in the same activity react, and
 * then closes the dialog. Cancelling only closes it. The caller sets imageUrl before the dialog is
 * shown, because init reads it only once.
 */
package com.galmeto.lib_giftview.dialog

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.vm.OverallViewModel
import com.galmeto.lib_giftview.R

/**
 * 提醒弹窗
 */

class FanRemindDialog() : BaseDialogFragment() {

    /**
     * Read only in init. Assigning it later does not reload the image.
     */
    var imageUrl: String = ""
    var viewModel: OverallViewModel? = null
    override fun getViewLayoutId(): Int {
        return R.layout.dialog_fanremind
    }

    override fun init() {
        val dialog=this
        ImageLoader.with(dialog).load(imageUrl)
            .placeholder(com.example.module_fangroup.R.mipmap.ic_launcher).into(view?.findViewById<View>(R.id.imgHead))

        applyCancelable(true)
        // Scoped to requireActivity(), so this dialog shares the same ViewModel instance with
        // other fragments of the activity.
        viewModel = ViewModelProvider(requireActivity()).get(OverallViewModel::class.java)
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Center)



        requireView().findViewById<TextView>(R.id.tv_sure).setOnClickListener { view ->
            onSureClick(
                dialog,
                view
            )
        }
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener { view -> onCancelClick(dialog, view) }





    }

    private fun onSureClick(dialog:FanRemindDialog, view: View){
        // viewModel is assigned in init before either listener is set, so it is non-null by the
        // time a click arrives.
        dialog.viewModel?.mutableLiveData!!.value = "1"
        dialog.dismiss()

    }
    private fun onCancelClick(dialog:FanRemindDialog, view: View){
        dialog.dismiss()

    }

}
