package com.galmeto.base.bean

/** A user's latest moments, and whether the user is an anchor. */
class LastMomentBean {
    var isIsAnchor: Boolean = false
}
