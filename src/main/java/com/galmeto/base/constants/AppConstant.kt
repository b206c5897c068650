/*
 * Mutable live-room type values (outside 1, inside 0) and fragment argument key names.
 */
package com.galmeto.base.constants

object AppConstant {
    object LiveRoomType {
        var outLiveRoom = 1
        var inLiveRoom = 0
    }

    object Fragment {
        var FragmentType="fragment_type"
        var FragmentData="fragment_data"
    }
}
