package com.galmeto.live.room.ViewerActivity

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.LiveModel
import com.galmeto.live.R
import com.galmeto.live.room.LiveRoomFragment
import com.galmeto.live.room.RoomFragmentViewModel

/**
 * A live room as a viewer sees it: the room of the extras' liveModel (with entenModel, fromType and
 * ROOM_LIST, handed on to the room), shown by one LiveRoomFragment; another room replaces it. It is
 * a BaseActivity, as the room's dialogs that act through the activity (WxBindWxDialog) need.
 */
@Route(path = "/liveroom/ViewerLiveRoomActivity")
class ViewerLiveRoomActivity : BaseActivity<RoomFragmentViewModel>() {

    override fun requestLayoutId() = R.layout.activity_viewer_live_room

    override fun isToolBarEnable() = false

    /** the room fragment observes the room; the activity only hosts it */
    override fun observeLiveData() = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            roomId = savedInstanceState.getString("roomId") ?: roomId
            anchorUid = savedInstanceState.getString("anchorUid") ?: anchorUid
        }
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("roomId", roomId)
        outState.putString("anchorUid", anchorUid)
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) enterRoom(intent.extras ?: Bundle())
    }

    /** shows the room [arguments] name (its liveModel) in place of the one shown */
    fun enterRoom(arguments: Bundle) {
        val liveModel = arguments.getParcelable<LiveModel>("liveModel") ?: return finish()
        roomId = liveModel.host.uid
        anchorUid = liveModel.host.uid
        supportFragmentManager.beginTransaction()
            .replace(R.id.flRoom, LiveRoomFragment().apply { this.arguments = arguments })
            .commitNow()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isFinishing) {
            roomId = ""
            anchorUid = ""
        }
    }

    companion object {
        /** the room the viewer is in: its anchor's uid, which is also the room's IM group */
        var roomId = ""
        var anchorUid = ""
    }
}
