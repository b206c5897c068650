package com.galmeto.base.bean

/** The gifts that can be sent outside a room, and the tip shown over them. */
class GiftModel {
    var grabs: List<GrabBean> = listOf()
    var tips: String = ""

    /** a gift: its id, name, picture and price in coins */
    class GrabBean {
        var id: String = ""
        var grab_name: String = ""
        var grab_img: String = ""
        var grab_price: String = "0"
    }
}
