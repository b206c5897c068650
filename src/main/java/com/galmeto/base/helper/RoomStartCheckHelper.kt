package com.galmeto.base.helper

/**
 * The anchor whose room the user should enter once the app has started, as a login hands it on.
 */
class RoomStartCheckHelper {
    companion object {
        /** the anchor's uid; "0" or empty for none */
        var aUidToEnter: String = ""
            private set

        @JvmStatic
        fun setAUidToEnterAfaterStartApp(uid: String) {
            aUidToEnter = uid
        }
    }
}
