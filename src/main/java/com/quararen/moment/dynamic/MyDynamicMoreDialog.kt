/*
 * Bottom-sheet style action dialog for a single moment, passed in through the arguments bundle. If
 * the moment belongs to the current user, it shows Delete, and official users also get a pin
 * toggle. For other users' moments it shows only Report. Delete asks for confirmation in a nested
 * CommonTipDialog before invoking onConfirmListener. The pin toggle reports a string code through
 * onTopChangeListener. The host sets both listeners as plain properties, so they are not part of
 * the saved arguments.
 */
package com.quararen.moment.dynamic

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.quararen.moment.R
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.UserInfoManager

class MyDynamicMoreDialog : BaseDialogFragment() {
    private lateinit var momentModel: MomentModel
    var onConfirmListener: (() -> Unit)? = null
    var onTopChangeListener: ((String) -> Unit)? = null


    companion object {

        /**
         * Stores the model as a Parcelable under the same "momentModel" key that init reads, so it
         * travels with the fragment's arguments.
         */
        fun newInstance(momentModel: MomentModel): MyDynamicMoreDialog {
            var dialog = MyDynamicMoreDialog()
            var bundle = Bundle()
            bundle.putParcelable("momentModel", momentModel)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_dynamic_more
    }

    /**
     * Arguments are read before the uid comparison because momentModel is lateinit and the
     * comparison needs it.
     */
    override fun init() {
        if (arguments != null) {
            momentModel = arguments!!.getParcelable("momentModel")!!
        }
        if (momentModel.uid == UserInfoManager.getUserId().toString()) {
            requireView().findViewById<TextView>(R.id.tvDelete).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvReport).visibility = View.GONE
            // The pin row and divider appear only when the user's isOfficial is "1"; Delete and
            // the pin row then get different background shapes than the single-button case.
            if (UserInfoManager.getUserInfo()!!.isOfficial == "1") {
                requireView().findViewById<TextView>(R.id.tvCancelTop).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.viewNoEffect).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvDelete).setBackgroundResource(R.drawable.shape_tb12_white)
                requireView().findViewById<TextView>(R.id.tvCancelTop).setBackgroundResource(R.drawable.shape_bb12_white)
                // The label shows the action the tap will perform, based on the current isTop.
                if (momentModel.isTop) {
                    requireView().findViewById<TextView>(R.id.tvCancelTop).text = "取消置顶"
                } else {
                    requireView().findViewById<TextView>(R.id.tvCancelTop).text = "置顶"
                }
            } else {
                requireView().findViewById<TextView>(R.id.tvDelete).setBackgroundResource(R.drawable.shape_12_white)
                requireView().findViewById<TextView>(R.id.tvCancelTop).visibility = View.GONE
                requireView().findViewById<View>(R.id.viewNoEffect).visibility = View.GONE
            }

        } else {
            requireView().findViewById<TextView>(R.id.tvCancelTop).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvDelete).visibility = View.GONE
            requireView().findViewById<View>(R.id.viewNoEffect).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvReport).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvReport).setBackgroundResource(R.drawable.shape_12_white)
        }
        // Listeners are attached to all four views; those set to GONE simply cannot be tapped.
        requireView().findViewById<TextView>(R.id.tvDelete).setOnClickListener { view ->
            onDeleteClick(
                view
            )
        }
        requireView().findViewById<TextView>(R.id.tvCancelTop).setOnClickListener { view ->
            onTopClick(
                view
            )
        }
        requireView().findViewById<TextView>(R.id.tvReport).setOnClickListener { view ->
            onReportClick(
                view
            )
        }
        requireView().findViewById<TextView>(R.id.tvCancel).setOnClickListener { view ->
            onCancelClick(
                view
            )
        }

    }


    private fun onDeleteClick(view: View) {
        // The confirmation is shown as a child dialog; its positive click fires onConfirmListener
        // and then dismisses this menu as well.
        CommonTipDialog.TipBuild().isNeedCancelBtn(true).setContent("是否删除这条动态").setPositiveText("删除").setTittle("").setListener(object :BaseDialogFragment.BaseDialogListener {

            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                super.onDialogPositiveClick(dialog, any)
                onConfirmListener?.invoke()
                this@MyDynamicMoreDialog.dismiss()
            }

        }).build().applyCancelable(true).show(childFragmentManager)
    }

    private fun onTopClick(view: View) {
        // Sends "2" when the moment is currently pinned and "1" otherwise, then dismisses even if
        // no listener is set.
        if (momentModel.isTop) {
            onTopChangeListener?.invoke("2")
        } else {
            onTopChangeListener?.invoke("1")
        }
        dismiss()
    }


    private fun onReportClick(view: View) {
        // The report dialog opens as a child, so this menu stays open underneath it.
        DialogMomentReport.newInstance(momentModel).show(childFragmentManager)
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }
}
