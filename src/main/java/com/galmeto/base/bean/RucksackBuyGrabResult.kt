package com.galmeto.base.bean

/** A gift bought from the backpack: the coins left. */
class RucksackBuyGrabResult {
    var remainCoins: String = "0"
}
