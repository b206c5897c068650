package com.galmeto.base.bean

/** The new-user gift a step gave. */
class NewWxUserGetGiftBean {
    var coin: String = "0"
}
