package com.galmeto.base.bean

import android.os.Parcel
import android.os.Parcelable

/** A prop a magic box gave, as the lucky dialog shows it: its picture and name. */
class ShowMagicPropInfoBean() : Parcelable {
    var img: String = ""
    var prop: String = ""

    constructor(parcel: Parcel) : this() {
        img = parcel.readString().orEmpty()
        prop = parcel.readString().orEmpty()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(img)
        parcel.writeString(prop)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ShowMagicPropInfoBean> {
        override fun createFromParcel(parcel: Parcel) = ShowMagicPropInfoBean(parcel)
        override fun newArray(size: Int) = arrayOfNulls<ShowMagicPropInfoBean>(size)
    }
}
