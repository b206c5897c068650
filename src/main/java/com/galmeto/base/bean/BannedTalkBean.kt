package com.galmeto.base.bean

/** Whether the user may not speak in the guild group, and for how many seconds more. */
class BannedTalkBean {
    var is_forbidden: Boolean = false
    var left_time: Long = 0
}
