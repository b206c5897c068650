package com.galmeto.base.bean

/** A mail the user sent: to whom, and when (yyyy-MM-dd HH:mm:ss). */
class SendMailOverBean {
    var to_nickname: String = ""
    var init_time: String = ""
}
