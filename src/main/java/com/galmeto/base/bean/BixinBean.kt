package com.galmeto.base.bean

/** A one-yuan offer bought for a user: the streams it unlocks. */
class BixinBean {
    var uid: String = ""
    var data: List<ActivityPlayUrlBean> = listOf()
}
