/*
 * Stand-in for the private com.hapi video view (an IJK engine with native decoders): it keeps the
 * video it was given and its play state, tells its listeners each change, and pauses with its
 * page; it decodes nothing and shows its background.
 */
package com.hapi.player.video

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.hapi.player.PlayerStatusListener

open class LifecycleVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), LifecycleObserver {
    private val listeners = ArrayList<PlayerStatusListener>()
    var uri: Uri? = null
        private set
    var state = STATE_IDLE
        private set(value) {
            field = value
            listeners.forEach { it.onPlayStateChanged(value) }
        }

    /** adds ([add]) or removes a listener */
    fun registerPlayerStatusListener(listener: PlayerStatusListener, add: Boolean) {
        listeners.remove(listener)
        if (add) listeners.add(listener)
    }

    fun bindPlayerStatusListener(listener: PlayerStatusListener, add: Boolean) = registerPlayerStatusListener(listener, add)

    fun setUp(uri: Uri, headers: Map<String, String>?, loop: Boolean) {
        this.uri = uri
        state = STATE_PREPARED
    }

    fun startPlay() {
        if (uri != null) state = STATE_PLAYING
    }

    fun isPlaying() = state == STATE_PLAYING

    fun isPaused() = state == STATE_PAUSED

    fun pause() {
        if (isPlaying()) state = STATE_PAUSED
    }

    fun resume() {
        if (isPaused()) state = STATE_PLAYING
    }

    fun stop() {
        state = STATE_IDLE
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPagePause() = pause()

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onPageDestroy() = stop()

    companion object {
        const val STATE_IDLE = 0
        const val STATE_PREPARED = 1
        const val STATE_PLAYING = 2
        const val STATE_PAUSED = 3
    }
}
