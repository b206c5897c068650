package com.galmeto.base.bean

/** A daily task a user finished. */
class FinishDailyTaskBean {
    var uid: String = ""
}
