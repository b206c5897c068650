package com.galmeto.base.bean

/** A talent-show win: the text and the parts of it to highlight. */
class XuanXiuTopBean {
    var content: String = ""
    var contentParams: List<String> = listOf()
    var ver: Int = 0
}
