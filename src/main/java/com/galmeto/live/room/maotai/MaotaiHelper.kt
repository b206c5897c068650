package com.galmeto.live.room.maotai

/** The user's progress towards the Maotai prize in the current session. */
object MaotaiHelper {
    var currentCount = 0
    var targetCount = 0
    var myCount = 0

    /** takes the round's progress from a room message */
    fun setMaotaiBean(bean: MaotaiBean) {
        currentCount = bean.maotai_num
        targetCount = bean.open_num
        myCount = bean.my_award
    }

    /** how many gifts are still to send in the round: each one sent is one more chance in that many */
    fun getMaotaiChance(): Int = targetCount - currentCount

    /** forgets the progress, as when another user logs in */
    fun clear() {
        currentCount = 0
        targetCount = 0
        myCount = 0
    }
}
