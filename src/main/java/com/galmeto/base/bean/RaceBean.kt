package com.galmeto.base.bean

/** The lucky race a room can publish now: its kind, prize gift, coins and how many may join. */
class RaceBean {
    var type_id: String = ""
    var coin_num: String = ""
    var grab_id: String = ""
    var grab_name: String = ""
    var num_limit_id: String = ""
    var num_limit: String = ""
}
