/*
 * Passes a magic-box selection between Android components as a Parcelable. writeToParcel writes
 * the two counts and then the two strings, and the Parcel constructor, reached through CREATOR,
 * reads them back in that order; a null string read back becomes empty.
 */
package com.galmeto.base.bean

import android.os.Parcel
import android.os.Parcelable

/** The magic boxes and keys the user has, and the prop (prid) that opens them in liverId's room. */
class SelectMagicBoxBean() : Parcelable {
    var magicBoxNum: Int = 0
    var magicKeuNum: Int = 0
    var liverId: String = ""
    var prid: String = ""

    /**
     * The reads must keep writeToParcel's order (box count, key count, liverId, prid), or every
     * later field gets the wrong value.
     */
    constructor(parcel: Parcel) : this() {
        magicBoxNum = parcel.readInt()
        magicKeuNum = parcel.readInt()
        liverId = parcel.readString().orEmpty()
        prid = parcel.readString().orEmpty()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(magicBoxNum)
        parcel.writeInt(magicKeuNum)
        parcel.writeString(liverId)
        parcel.writeString(prid)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<SelectMagicBoxBean> {
        override fun createFromParcel(parcel: Parcel) = SelectMagicBoxBean(parcel)
        override fun newArray(size: Int) = arrayOfNulls<SelectMagicBoxBean>(size)
    }
}
