/*
 * Displays the outcome of opening a room red packet. `newInstance` packs a result code and the
 * result object into the arguments. `onActivityCreated` reads them back and fills the title image,
 * amount and description through `updateResultView`. `onStart` then gives the window a fixed,
 * centred size. Both buttons only dismiss the dialog.
 */
package com.galmeto.module.redenvelopes

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.quararen.lib.rx.RxViewUtil
import com.quararen.renovace2.RenovaceCode
import com.quararen.ut.ViewUtil
import com.galmeto.base.bean.RoomRedpackOpenResult
import kotlinx.android.synthetic.main.redpack_room_open_dialog.*

class RedpackRoomOpenDialog : DialogFragment() {
    private var openResult: RoomRedpackOpenResult? = null
    // Stays null until `onActivityCreated` reads it, and a null value is treated as failure.
    private var code: Int? = null

    companion object {
        fun newInstance(code: Int, result: RoomRedpackOpenResult): RedpackRoomOpenDialog {
            return RedpackRoomOpenDialog().apply {
                arguments = Bundle().apply {
                    putInt("code", code)
                    putSerializable("open_result", result)
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses the translucent dialog style instead of the default dialog frame.
        val dialog = Dialog(activity!!, R.style.TranslucentDialog)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.redpack_room_open_dialog, container, false)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // If the arguments or the key are absent, this stays null and the result views are left
        // untouched.
        openResult = arguments?.getSerializable("open_result") as RoomRedpackOpenResult?
        code = arguments?.getInt("code", RenovaceCode.SUCCESS)
        updateResultView()
    }

    override fun onStart() {
        super.onStart()
        // In `onStart` the dialog's window exists. The modified attributes are assigned back so
        // the window applies the new gravity and size.
        val params = dialog!!.window!!.attributes
        params.gravity = Gravity.CENTER
        params.width = ViewUtil.a(300f)
        params.height = ViewUtil.a(378f)
        dialog!!.window!!.attributes = params
    }

    private fun updateResultView() {
        openResult?.let {
            // Any code other than RenovaceCode.SUCCESS, or a coin of "0", shows the "all taken" message
            // instead of an amount.
            if (code == null || code != RenovaceCode.SUCCESS || it.coin.equals("0")) {
                titleIv.setImageResource(R.drawable.redpack_open_dialog_title_fail)
                moneyTv.visibility = View.GONE
                desTv.text = "红包已被抢完\n下次努力吧"
            } else {
                titleIv.setImageResource(R.drawable.redpack_open_dialog_title_success)
                moneyTv.visibility = View.VISIBLE
                // Shown only on SUCCESS with a coin value other than "0".
                moneyTv.text = it.coin.toString()
                desTv.text = "获得金币"
            }
        }

        // Both buttons are wired even when `openResult` is null.
        RxViewUtil.a(closeBtn) {
            dismiss()
        }

        RxViewUtil.a(confirmBtn) {
            dismiss()
        }
    }
}
