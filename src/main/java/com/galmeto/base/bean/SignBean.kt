package com.galmeto.base.bean

/**
 * The luxury sign-in's state: popup_type 1 asks for the sign page, 3 means it is over; while
 * is_hh_show is 1 a countdown of surplus_time seconds shows with its own icon.
 */
class SignBean {
    var popup_type: Int = 0
    var is_hh_show: Int = 0
    var surplus_time: Int = 0
    var sign_icon: String? = null
    var sign_timeIcon: String? = null
}
