package com.galmeto.base.bean

/** An anchor near the user. */
class NearbyModel {
    var host: LiveModel.Host? = null
    var lbs: LiveModel.Lbs? = null
    var distance: String? = null
    var state: Int = 0
}
