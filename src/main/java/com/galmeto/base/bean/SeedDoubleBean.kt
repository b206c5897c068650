package com.galmeto.base.bean

/** A flower field harvest doubled for a user. */
class SeedDoubleBean {
    var uid: Int = 0
}
