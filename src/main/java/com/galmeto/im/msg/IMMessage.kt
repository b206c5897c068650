package com.galmeto.im.msg

import com.tencent.imsdk.TIMMessage

/** A received IM message in the app's terms. */
open class IMMessage(val timMessage: TIMMessage) {
    /** who sent it */
    val sender: String get() = timMessage.sender
}
