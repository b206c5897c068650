/*
 * Inflates the last-room layout into itself and keeps the room handed to bindLiveRoom, showing
 * that room's host name and avatar. A tap on the view opens the room in the viewer live room
 * screen with an empty room list. The close text only hides the view.
 */
package com.talbevia.live.widght

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.bean.LiveModel
import com.quararen.imageloader.ImageLoader
import com.quararen.prouter.PRouter
import com.talbevia.live.R

/** The room the user last watched, offered again on the home page; a tap goes back in. */
class LastLiveRoomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var liveModel: LiveModel? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_last_live_room, this, true)
        findViewById<TextView>(R.id.tvLastRoomClose).setOnClickListener { visibility = GONE }
        setOnClickListener {
            // Before any room is bound, a tap does nothing.
            val room = liveModel ?: return@setOnClickListener
            PRouter.navigate(context, ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
                .withParcelable("liveModel", room).withSerializable("ROOM_LIST", arrayListOf<LiveModel>()))
        }
    }

    fun bindLiveRoom(liveModel: LiveModel?, fragmentManager: FragmentManager) {
        this.liveModel = liveModel
        refreshLiveRoom()
    }

    /** shows the room's anchor again */
    fun refreshLiveRoom() {
        // A room without a host, or no room at all, leaves the name empty.
        val host = liveModel?.host
        findViewById<TextView>(R.id.tvLastRoomName).text = host?.username
        ImageLoader.with(context).load(host?.avatar).placeholder(R.drawable.default_square_middle)
            .into(findViewById<ImageView>(R.id.ivLastRoomAvatar))
    }
}
