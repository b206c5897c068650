/*
 * Shows a centered dialog with three image buttons and no background dim. Start opens
 * PublishRaceDialog. Record opens a web dialog on WebUrlConfig.BOOM_LIST for the current anchor.
 * Close only dismisses. The start and record handlers show the next dialog before dismissing this
 * one.
 */
package com.galmeto.live.room.dialog

import android.view.View
import android.widget.ImageView
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.live.R
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity
import web.WebDialogFragment

class LucyRaceDialog : BaseDialogFragment() {

    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Center)
    }
    override fun getViewLayoutId(): Int {
        return R.layout.race_dialog
    }

    /**
     * Uses requireView, so it depends on the base class calling init after the layout from
     * getViewLayoutId is inflated.
     */
    override fun init() {
        requireView().findViewById<ImageView>(R.id.ivStart)
            .setOnClickListener { onStartClick(it) }
        requireView().findViewById<ImageView>(R.id.ivRecord)
            .setOnClickListener { onRecordClick(it) }
        requireView().findViewById<ImageView>(R.id.ivClose)
            .setOnClickListener { onCloseClick(it) }
    }

    private fun onStartClick(view: View) {
        val dialog = PublishRaceDialog()
        // Uses parentFragmentManager so the new dialog belongs to the same manager as this one and
        // not to the dialog being dismissed on the next line.
        dialog.show(parentFragmentManager)
        dismiss()
    }

    private fun onRecordClick(view: View) {
        val transportModel = WebTransportModel()
        transportModel.url = WebUrlConfig.BOOM_LIST
        // The anchor id comes from a companion-level field on ViewerLiveRoomActivity, not from
        // this dialog's arguments.
        transportModel.auid = ViewerLiveRoomActivity.anchorUid
        val startWeb = WebDialogFragment.newInstance()
        startWeb.setWebTransportModel(transportModel)
        startWeb.show(parentFragmentManager)
        dismiss()
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    override fun createViewModelAndObserveLiveData() {

    }
    var callback: (() -> Unit)? = null

    override fun  onStart() {
        super.onStart()
        // Both !! throw if the fragment has no dialog or the dialog has no window when onStart
        // runs.
        val dialog = dialog!!
        val window = dialog.window!!
        val params = window.attributes
        // A dim of 0 leaves the room behind fully visible. The attributes are assigned back so the
        // window picks up the change.
        params.dimAmount = 0f
        window.attributes = params
    }

}
