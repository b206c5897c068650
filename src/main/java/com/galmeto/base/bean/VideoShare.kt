/*
 * Parcels a video share's title and text. writeToParcel writes title and then desc, and the Parcel
 * constructor, reached through CREATOR, reads them in that order, turning a null string into an
 * empty one.
 */
package com.galmeto.base.bean

import android.os.Parcel
import android.os.Parcelable

/** What a shared video shows: its title and text. */
class VideoShare() : Parcelable {
    var title: String = ""
    var desc: String = ""

    constructor(parcel: Parcel) : this() {
        title = parcel.readString().orEmpty()
        desc = parcel.readString().orEmpty()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(desc)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<VideoShare> {
        override fun createFromParcel(parcel: Parcel) = VideoShare(parcel)
        override fun newArray(size: Int) = arrayOfNulls<VideoShare>(size)
    }
}
