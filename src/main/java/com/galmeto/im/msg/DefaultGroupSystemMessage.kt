package com.galmeto.im.msg

import com.tencent.imsdk.TIMGroupSystemElem
import com.tencent.imsdk.TIMMessage

/** A group system notice the chats do not show (a member came or went, the group changed, ...). */
class DefaultGroupSystemMessage(message: TIMMessage, elem: TIMGroupSystemElem) : BaseGroupSystemMessage(message, elem)
