package com.quararen.moment.dynamic

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import com.hapi.player.video.list.LifeCircleListVideoPlayer
import com.quararen.moment.R

/**
 * Plays the video of a moment list once the list stops: the first row whose player shows at least
 * [visiblePercent] of itself, and at most [maxPlaying] of them; a scroll stops nothing until then.
 */
class AutoPlayTool(private val visiblePercent: Int, private val maxPlaying: Int) {
    var scrolling = false
        private set

    fun onScrolling() {
        scrolling = true
    }

    fun onScrollIdle(recyclerView: RecyclerView) {
        scrolling = false
        var started = 0
        val rect = Rect()
        for (i in 0 until recyclerView.childCount) {
            val player = recyclerView.getChildAt(i).findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer) ?: continue
            val shown = player.getLocalVisibleRect(rect) && player.height > 0 &&
                rect.height() * 100 >= player.height * visiblePercent
            if (shown && started < maxPlaying && player.uri != null) {
                player.startPlay()
                started++
            } else if (player.isPlaying()) {
                player.pause()
            }
        }
    }
}
