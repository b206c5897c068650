package com.galmeto.base.bean

/** A seat linked to the anchor's mic: who sits there; an empty seat has no uid. */
class LinkMicInfoBean {
    var uid: String = ""
    var nickname: String = ""
    var avatar: String = ""
}
