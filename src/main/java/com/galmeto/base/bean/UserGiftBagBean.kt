package com.galmeto.base.bean

/** The first-charge bag offered to the user: 1, 2 or 3 for the three sizes. */
class UserGiftBagBean {
    var cid: Int = 0
}
