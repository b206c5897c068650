/*
 * Lays a centred play icon over a short video and shows it whenever the attached player's state is
 * anything but playing.
 */
package com.galmeto.base.videolsit

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.hapi.player.PlayerStatusListener
import com.hapi.player.video.LifecycleVideoView

/** The controls over a short video: a play mark while the video is not playing. */
class SmallVideoCtroller @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), PlayerStatusListener {
    private var player: LifecycleVideoView? = null
    private val playMark = ImageView(context).apply {
        setImageResource(android.R.drawable.ic_media_play)
        contentDescription = "play"
    }

    init {
        addView(playMark, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun attach(player: LifecycleVideoView) {
        this.player = player
        // Syncs the icon to the player's current state at once; later changes reach it only
        // through onPlayStateChanged calls.
        onPlayStateChanged(player.state)
    }

    fun detach() {
        player = null
    }

    override fun onPlayStateChanged(state: Int) {
        // Every state but STATE_PLAYING shows the icon.
        playMark.visibility = if (state == LifecycleVideoView.STATE_PLAYING) GONE else VISIBLE
    }
}
