package com.galmeto.base.bean

/** What a shared moment shows: its title, text and picture. */
class MomentShare {
    var title: String = ""
    var desc: String = ""
    var avatar: String = ""
}
