/*
 * Stand-in for the private com.hapi list video player (an IJK engine with native decoders). It
 * holds the player that is playing in a list; nothing here plays video, so there is none until a
 * player registers itself.
 */
package com.hapi.player.video.list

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

    fun getCurrentPlayer(): Player? = currentPlayer
}
