/*
 * A centred dialog that asks the view model for the race settings of the room in
 * ViewerLiveRoomActivity.roomId and shows them. The publish tap sends the last settings received
 * back through announceLuck, and any result then closes the dialog.
 */
package com.galmeto.live.room.dialog

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.galmeto.base.bean.RaceBean
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.live.R
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity
import com.galmeto.live.room.viewModel.RaceDialogViewModel

/** Publishes a lucky race in the room with the settings the server offers, through RaceDialogViewModel. */
class PublishRaceDialog : BaseDialogFragment() {
    /**
     * Stays null until the first settings arrive, so a publish tap before then does nothing.
     */
    private var race: RaceBean? = null
    private val viewModel by lazy { ViewModelProviders.of(this).get(RaceDialogViewModel::class.java) }

    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId() = R.layout.dialog_publish_race

    override fun createViewModelAndObserveLiveData() {
        viewModel.raceLiveData.observe(this) {
            // Kept so that the publish tap sends the same settings that are on screen.
            race = it
            requireView().findViewById<TextView>(R.id.tvRaceSetting).text =
                getString(R.string.race_setting, it.grab_name, it.coin_num, it.num_limit)
        }
        // Closes the dialog on any value the view model posts as a result.
        viewModel.resultLiveData.observe(this) { dismiss() }
    }

    override fun init() {
        viewModel.loadRace(ViewerLiveRoomActivity.roomId)
        requireView().findViewById<View>(R.id.tvPublishRace).setOnClickListener {
            val r = race ?: return@setOnClickListener
            viewModel.announceLuck(ViewerLiveRoomActivity.roomId, r.type_id, r.coin_num, r.grab_id, r.num_limit_id)
        }
    }
}
