package com.galmeto.base.bean

/** A new mail for a user. */
class HaveNewMailBean {
    var uid: Int = 0
}
