package com.galmeto.base.bean

import java.io.Serializable

/** What entering a room gives: the stream to play. */
class EntenModel : Serializable {
    var steamurl: String? = null
}
