/*
 * Holds a won safety charm and the prizes that came with it, and parcels itself by hand. The
 * secondary constructor reads the scalar fields in the order writeToParcel writes them. It then
 * reads the prize list as a count followed by one img/prop pair per prize. Null strings read back
 * as empty through orEmpty.
 */
package com.galmeto.base.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * A safety charm won for an anchor: who won it (uid, nickname, avatar), which charm (prid "96" to
 * "99"), and the other prizes that came with it.
 */
class PinganResultBean() : Parcelable {
    var uid: String = ""
    var nickname: String = ""
    var avatar: String = ""
    var prid: String = ""
    var ver: Int = 0
    var otherPrArr: List<OtherPr> = listOf()

    class OtherPr {
        var img: String = ""
        var prop: String = ""
    }

    constructor(parcel: Parcel) : this() {
        uid = parcel.readString().orEmpty()
        nickname = parcel.readString().orEmpty()
        avatar = parcel.readString().orEmpty()
        prid = parcel.readString().orEmpty()
        ver = parcel.readInt()
        // Reads the count first, then one img and one prop per entry. For example, a count of 2
        // consumes four strings; a count of 0 leaves an empty list.
        otherPrArr = (0 until parcel.readInt()).map { OtherPr().apply { img = parcel.readString().orEmpty(); prop = parcel.readString().orEmpty() } }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(nickname)
        parcel.writeString(avatar)
        parcel.writeString(prid)
        parcel.writeInt(ver)
        // The size goes ahead of the pairs so the reader knows how many img/prop strings to take.
        parcel.writeInt(otherPrArr.size)
        otherPrArr.forEach { parcel.writeString(it.img); parcel.writeString(it.prop) }
    }

    override fun describeContents() = 0

    /**
     * Naming the companion CREATOR makes it appear as the static CREATOR field that Parcelable
     * looks up.
     */
    companion object CREATOR : Parcelable.Creator<PinganResultBean> {
        override fun createFromParcel(parcel: Parcel) = PinganResultBean(parcel)
        override fun newArray(size: Int) = arrayOfNulls<PinganResultBean>(size)
    }
}
