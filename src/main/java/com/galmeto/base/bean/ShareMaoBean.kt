package com.galmeto.base.bean

/** What a share of the Moutai offer says: its title, text and cover. */
class ShareMaoBean {
    var title: String = ""
    var content: String = ""
    var cover: String = ""
}
