package com.galmeto.base.bean

import android.os.Parcel
import android.os.Parcelable

/** A video as its viewer sees it: its author, likes, whether the viewer follows and likes, and its share. */
class EnterVideo() : Parcelable {
    var avatar: String = ""
    var nickname: String = ""
    var like_num: Int = 0
    /** 1: the viewer likes it */
    var isLiked: Int = 0
    /** 1: the viewer follows its author */
    var isFollowed: Int = 0
    var share: VideoShare? = null

    constructor(parcel: Parcel) : this() {
        avatar = parcel.readString().orEmpty()
        nickname = parcel.readString().orEmpty()
        like_num = parcel.readInt()
        isLiked = parcel.readInt()
        isFollowed = parcel.readInt()
        share = parcel.readParcelable(VideoShare::class.java.classLoader)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(avatar)
        dest.writeString(nickname)
        dest.writeInt(like_num)
        dest.writeInt(isLiked)
        dest.writeInt(isFollowed)
        dest.writeParcelable(share, flags)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<EnterVideo> {
        override fun createFromParcel(parcel: Parcel) = EnterVideo(parcel)
        override fun newArray(size: Int) = arrayOfNulls<EnterVideo>(size)
    }
}
