package com.galmeto.base.bean

/** A notice on the home page: its text, and when onclick is 1 the page it opens. */
class HomeTextBean {
    var id: String = ""
    var title: String? = null
    var href: String? = null
    var onclick: Int = 0

    override fun toString(): String = title.orEmpty()
}
