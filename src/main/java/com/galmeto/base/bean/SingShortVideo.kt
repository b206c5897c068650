package com.galmeto.base.bean

/** One short video, read by its id, in a list of one. */
class SingShortVideo {
    var list: List<MomentVideo> = emptyList()
}
