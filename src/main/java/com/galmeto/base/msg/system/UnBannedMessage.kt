package com.galmeto.base.msg.system

import com.galmeto.im.msg.BaseGroupSystemMessage
import com.tencent.imsdk.TIMGroupSystemElem
import com.tencent.imsdk.TIMMessage

/** A guild group's system notice that the user may speak again. */
class UnBannedMessage(message: TIMMessage, elem: TIMGroupSystemElem) : BaseGroupSystemMessage(message, elem) {
    override fun getConvShowContent() = "你已被解除禁言"
}
