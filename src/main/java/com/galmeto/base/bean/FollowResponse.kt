package com.galmeto.base.bean

/** The answer to a follow or unfollow: whether it was done, and whether a medal came with it. */
class FollowResponse {
    var code: Int = 0
    var message: String? = null
    var isData: Boolean = false
    var isYaMedals: Boolean = false
}
