package com.galmeto.base.bean

import com.google.gson.annotations.SerializedName

/** The answer to a follow or unfollow: whether it was done, and whether a medal came with it. */
class FollowResponse {
    var code: Int = 0
    @SerializedName("msg")
    var message: String? = null
    @SerializedName("data")
    var isData: Boolean = false
    var isYaMedals: Boolean = false
}
