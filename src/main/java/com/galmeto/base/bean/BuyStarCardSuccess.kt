package com.galmeto.base.bean

/** A star card a user bought. */
class BuyStarCardSuccess {
    var uid: String = ""
    var cardImg: String? = null
    var cardType: Int = 0
}
