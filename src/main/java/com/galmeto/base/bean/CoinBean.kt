package com.galmeto.base.bean

/** The user's coins left. */
class CoinBean {
    var coin_ramin: String = "0"
}
