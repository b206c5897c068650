package com.galmeto.base.bean

/** A moment's likes after a like or an unlike. */
class MomontLike {
    var like_num: Int = 0
    var is_like: Boolean = false
}
