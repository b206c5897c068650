package com.galmeto.base.bean

/** A home banner: its picture, title and page. */
class BannerModel {
    var image: String? = null
    var title: String? = null
    var url: String? = null
}
