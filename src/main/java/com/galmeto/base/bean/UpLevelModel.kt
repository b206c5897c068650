package com.galmeto.base.bean

/** A user who went up a level. */
class UpLevelModel {
    var uid: Int = 0
    var level: Int = 0
}
