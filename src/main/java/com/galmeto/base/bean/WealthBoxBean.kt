package com.galmeto.base.bean

/** The wealth box: whether the user has set one up, its coins and the coins that can go in, and the bound phone. */
class WealthBoxBean {
    var isHasBox: Boolean = false
    var cellphone: String? = null
    var coin_box: Long = 0
    var coin_remain: Long = 0
}
