/*
 * Shows a centered dialog that cannot be cancelled and plays an animated image. It offers two ways
 * out: play opens a web dialog for the stored liver id and closes this one, while close asks for
 * confirmation first. showForLiver stores the liver id and the fragment manager that onPlayClick
 * needs. If the dialog is shown any other way, fragmentManagerr stays uninitialized and a tap on
 * play throws.
 */
package com.galmeto.live.room.dialog

import android.content.DialogInterface
import android.view.View
import androidx.fragment.app.FragmentManager
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.live.R
import kotlinx.android.synthetic.main.dialog_yi_yuan.*
import web.WebDialogFragment

class YiyuanDialog(): BaseDialogFragment() {

    init {
        applyCancelable(false)
        applyGravityStyle(GravityEnum.Center)
    }

    lateinit var fragmentManagerr: FragmentManager

    /**
     * Empty until showForLiver sets it, and sent as auid in the web model.
     */
    var liverId = ""

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_yi_yuan
    }

    fun showForLiver(liverId: String, fragmentManager: FragmentManager) {
        this.liverId = liverId
        this.fragmentManagerr = fragmentManager
        show(fragmentManager)
    }

    override fun init() {
        ivPlay.setOnClickListener { onPlayClick(it) }
        ivClose.setOnClickListener { onCloseClick(it) }
        webpView.loadRes(R.drawable.bixin)
        webpView.setAutoPlay(true)
    }

    private fun onPlayClick(it: View) {
        BuryPointHelper.buryStatistic(90)
        val model = WebTransportModel()
        model.url = WebUrlConfig.YIYUAN_PAY
        model.burType = 91
        model.auid = liverId
        // The web dialog is shown through the manager saved in showForLiver, and only then does
        // this dialog dismiss itself.
        val webFragment = WebDialogFragment.newInstance()
        webFragment.setWebTransportModel(model)
        webFragment.show(fragmentManagerr)
        dismiss()
    }

    private fun onCloseClick(it: View) {
        val bixinTipDialog = BixinTipDialog(context)
        bixinTipDialog.setOnClickListener(object : BixinTipDialog.OnClickListener {
            // Cancelling the tip leaves this dialog open.
            override fun onCancel() {

            }

            override fun onConfirm() {
                dismiss()
            }
        })

        bixinTipDialog.showDialog()
    }

}
