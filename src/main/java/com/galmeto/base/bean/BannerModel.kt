package com.galmeto.base.bean

/** A home banner: its picture, title and page. */
class BannerModel {
    var image: String? = null
    var title: String? = null
    var url: String? = null

    /** the operation banners in a room: the picture (img, or a bundled one, imgRes), a dot when isShowPot or isComplete, otherFlag "other" for the rest */
    var img: String? = null
    var imgRes: Int = 0
    var isShowPot: Boolean = false
    var isComplete: Boolean = false
    var otherFlag: String? = null
}
