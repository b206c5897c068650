/* Stand-in (see ListEngineManager): hears a player's state. */
package com.hapi.player

interface PlayerStatusListener {
    /** the player's new state (one of the VideoPlayer states) */
    fun onPlayStateChanged(state: Int)
}
