/*
 * Wraps a text as an IM message; one built from text alone gets its single-element TIM message
 * only when first packed.
 */
package com.galmeto.im.msg

import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem

/** A plain text message, received or to send. */
class TextMessage(timMessage: TIMMessage?, val text: String) : IMMessage<TIMTextElem>(timMessage) {
    constructor(text: String) : this(null, text)

    override fun pack(): TIMMessage = TIMMessage().apply { addElement(TIMTextElem().also { it.text = text }) }

    override fun getConvShowContent() = text
}
