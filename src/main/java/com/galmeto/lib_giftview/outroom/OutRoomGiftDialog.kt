/*
 * Shows an out-of-room gift picker by embedding an OutRoomGiftFragment and relaying its results to
 * whoever opened the dialog. newInstance stores the target uid, from type and auth id, and init
 * reads them back and passes them on to the fragment. When the fragment reports an OutGiftWrap,
 * the dialog forwards it as a positive click and then closes. Tip text is shown in a scrolling
 * card only when the from type is "2". The addictionView receives the current user id and this
 * dialog's lifecycle, and its animation check runs 500 ms after each onStart.
 */
package com.galmeto.lib_giftview.outroom

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.galmeto.base.bean.OutGiftWrap
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.lib_giftview.R
import kotlinx.android.synthetic.main.dialog_outgift.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class OutRoomGiftDialog : BasePNdialogFragment<OutGiftWrap, Any>() {

    companion object {
        /**
         * The bundle keys must match the ones init reads back, or the values fall back to empty
         * strings.
         */
        fun newInstance(targetUid: String, fromType: String, authid: String): BasePNdialogFragment<OutGiftWrap, Any> {
            val dialog = OutRoomGiftDialog()
            val bundle = Bundle()
            bundle.putString("targetUid", targetUid)
            bundle.putString("from_type", fromType)
            bundle.putString("authid", authid)
            dialog.arguments = bundle
            return dialog
        }
    }

    private var fromType = "room"
    private var targetUid = ""
    private var authId = ""
    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()

    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_outgift
    }

    override fun init() {

        // Without arguments, the field defaults stay in place; a missing key becomes "".
        arguments?.let {
            fromType = it.getString("from_type") ?: ""
            targetUid = it.getString("targetUid") ?: ""
            authId = it.getString("authid") ?: ""

        }
        val giftFragment = OutRoomGiftFragment.newInstance(targetUid, fromType, authId)
        // The explicit listener takes precedence over mDefaultListener, and the dialog dismisses
        // itself after notifying.
        giftFragment.setWrapCallback {
            (basePNdialogListener ?: mDefaultListener)?.onDialogPositiveClick(this, it)
            dismiss()
        }
        giftFragment.setTipsCallback {
            // Tips arriving for any other fromType are ignored. For "2", an empty tip hides the
            // card and a non-empty tip shows it and starts scrolling.
            if (fromType == "2") {
                tvTip.text = it
                if (TextUtils.isEmpty(it)) {
                    cardTip.visibility = View.GONE
                }else{
                    cardTip.visibility = View.VISIBLE
                    tvTip.startScroll()
                }
            }
        }
        // replace ensures giftFl holds only this fragment, even if init runs again.
        val beginTransaction = childFragmentManager.beginTransaction()
        beginTransaction.replace(R.id.giftFl, giftFragment)
        beginTransaction.commit()
        addictionView.setUid(UserInfoManager.getUserId().toString())
        // As an observer, the view receives this dialog's lifecycle events.
        lifecycle.addObserver(addictionView)
    }

    override fun onStart() {
        super.onStart()
        // The check runs on the main thread after 500 ms. lifecycleScope cancels it if the dialog
        // is destroyed first.
        lifecycleScope.launch(Dispatchers.Main) {
            delay(500)
            addictionView.checkStartAnimal()
        }
    }
}
