package com.galmeto.live.room.maotai

/** The user's progress towards the Maotai prize in the current session. */
object MaotaiHelper {
    var currentCount = 0
    var targetCount = 0
    var myCount = 0

    /** forgets the progress, as when another user logs in */
    fun clear() {
        currentCount = 0
        targetCount = 0
        myCount = 0
    }
}
