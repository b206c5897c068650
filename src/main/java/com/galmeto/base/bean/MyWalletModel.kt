package com.galmeto.base.bean

/** The user's wallet: the coins left. */
class MyWalletModel {
    var coin_remain: Long = 0
}
