/*
 * Stand-in for the private com.hapi list video player (an IJK engine with native decoders). It
 * holds the player that is playing in a list; nothing here plays video, so there is none until a
 * player registers itself.
 */
package com.hapi.player.video.list

import android.content.Context
import com.hapi.player.engine.EngineType

object ListEngineManager {
    interface Player {
        fun isPlaying(): Boolean
        fun isPaused(): Boolean
        fun pause()
        fun resume()
        fun isFullScreen(): Boolean
        fun exitFullScreen()
    }

    private var currentPlayer: Player? = null
    var engineType: EngineType? = null
        private set

    fun getCurrentPlayer(): Player? = currentPlayer

    /** the engine the list players use */
    fun initEngine(context: Context, type: EngineType, mediaCodec: Boolean, cache: Boolean, loop: Boolean) {
        engineType = type
    }

    /** stops the list's player */
    fun releaseAll() {
        currentPlayer?.pause()
        currentPlayer = null
    }
}
