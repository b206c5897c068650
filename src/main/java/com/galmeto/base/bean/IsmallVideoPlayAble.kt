package com.galmeto.base.bean

import android.net.Uri
import android.os.Parcelable

/** A user's video that the short-video pages play: whose, which, and where it plays from. */
interface IsmallVideoPlayAble : Parcelable {
    val userId: String
    val videoId: String
    val playUrl: Uri?
}
