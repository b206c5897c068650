package com.galmeto.base.bean

/** Seeds a user bought for the flower field. */
class GetSeedBean {
    var uid: Int = 0
    var content: String? = null
}
