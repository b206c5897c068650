package com.qiyu.live.silent

/** The user's ban from speaking in the guild group: whether it holds, and its time left as words. */
class BannedChatHelper private constructor() {
    /** set when the group tells the user of a ban */
    var isBanned = false
        private set

    fun onBanned() {
        isBanned = true
    }

    companion object {
        private val instance = BannedChatHelper()

        fun getInstance() = instance

        /** seconds left as the hint shows them: 2小时5分钟, 3分钟, under a minute 1分钟 */
        fun formatLeftTime(seconds: Long): String {
            val minutes = ((seconds + 59) / 60).coerceAtLeast(1)
            val hours = minutes / 60
            return when {
                hours == 0L -> "${minutes}分钟"
                minutes % 60 == 0L -> "${hours}小时"
                else -> "${hours}小时${minutes % 60}分钟"
            }
        }
    }
}
