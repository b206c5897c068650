package com.galmeto.im.msg

import com.tencent.imsdk.TIMElem
import com.tencent.imsdk.TIMGroupSystemElem
import com.tencent.imsdk.TIMGroupSystemElemType
import com.tencent.imsdk.TIMMessage

/**
 * A group system notice (a member joined, a custom broadcast to the group, ...).
 */
open class BaseGroupSystemMessage(val message: TIMMessage, private val elem: TIMGroupSystemElem) :
    IMMessage<TIMGroupSystemElem>(message) {
    fun getSubType(): TIMGroupSystemElemType = elem.subtype

    fun getTimElem(): TIMElem = elem

    /** the group the notice is for */
    fun getGroupId(): String = elem.groupId
}
