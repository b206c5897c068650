package com.galmeto.base.bean

/** A magic box a user got: who, and the box's picture and name. */
class GetMagicBoxBean {
    var uid: String = "0"
    var img: String = ""
    var prop: String = ""
}
