package com.galmeto.base.bean

/** What a share says: its title and text. */
class ShareBean {
    var title: String = ""
    var desc: String = ""
}
