package com.galmeto.base.bean

/** A magic box a user got. */
class GetMagicBoxBean {
    var uid: String = "0"
}
