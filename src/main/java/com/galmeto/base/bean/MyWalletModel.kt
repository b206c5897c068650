package com.galmeto.base.bean

/**
 * The user's wallet: coins, pearls (from gifts received), points, diamonds and passing points
 * left; whether the points shop shows (1), and the user's type ("1": no pearls).
 */
class MyWalletModel {
    var coin_remain: String = "0"
    var shell_remain: String = "0"
    var zhuli_remain: String = "0"
    var diamond_remain: String = "0"
    var tongyong_remain: String = "0"
    var isShowShop: Int = 0
    var user_type: String = ""
}
