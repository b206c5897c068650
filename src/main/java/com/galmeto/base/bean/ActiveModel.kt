package com.galmeto.base.bean

/** A promotion shown once in a while at start: its picture and its page. */
class ActiveModel : java.io.Serializable {
    var url: String? = null
    var img: String? = null
}
