package com.galmeto.base.bean

/** Someone near the user: their room (a live one in the nearby page's grid), who they are, how far, and when they were last on. */
class NearbyModel : LiveModel() {
    var uid: String = ""
    var distance: String? = null
    var state: String? = null
}
