package com.galmeto.base.bean

/** The Maotai gift bag on sale: its pictures and texts. */
class MaoTaiBagInformation {
    var title: String? = null
    var descTitle: String? = null
    var desc: String? = null
    var vipImageUrl: String? = null
    var ticketImageUrl: String? = null
}
