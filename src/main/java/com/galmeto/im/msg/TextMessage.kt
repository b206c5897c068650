package com.galmeto.im.msg

import com.tencent.imsdk.TIMMessage

/** A plain text message, as a parser of text messages reads it. */
class TextMessage(timMessage: TIMMessage, val text: String) : IMMessage(timMessage)
