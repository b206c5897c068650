package com.galmeto.base.bean

import android.os.Parcel
import android.os.Parcelable

/** An invitation to take a star card: who invites (uid_nickname), what it gives, and its log id. */
class InviteStarCardBean() : Parcelable {
    var log_id: String = ""
    var uid_nickname: String = ""
    var get_award_desc: String = ""
    /** when the invitation runs out (seconds) */
    var expire_time: Long = 0

    constructor(parcel: Parcel) : this() {
        log_id = parcel.readString().orEmpty()
        uid_nickname = parcel.readString().orEmpty()
        get_award_desc = parcel.readString().orEmpty()
        expire_time = parcel.readLong()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(log_id)
        parcel.writeString(uid_nickname)
        parcel.writeString(get_award_desc)
        parcel.writeLong(expire_time)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<InviteStarCardBean> {
        override fun createFromParcel(parcel: Parcel) = InviteStarCardBean(parcel)
        override fun newArray(size: Int) = arrayOfNulls<InviteStarCardBean>(size)
    }
}
