package com.galmeto.base.bean

/** Whether the user is in the fan group of the anchor of the room they are in. */
object FanData {
    private var fans = false

    @JvmStatic
    fun setFans(fans: Boolean) {
        this.fans = fans
    }

    @JvmStatic
    fun isFans() = fans
}
