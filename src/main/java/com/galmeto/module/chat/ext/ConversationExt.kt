package com.galmeto.module.chat.ext

import com.galmeto.im.MessageReceiver
import com.galmeto.module.chat.SessionHelper
import com.galmeto.module.chat.bean.ConversationItem
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.ext.message.TIMConversationExt
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** told of a conversation made into a list item */
interface TIMEXTConvert {
    fun onConvert(item: ConversationItem?)
}

/** the conversation as a list item: its last message, time, unread count and pin */
fun TIMConversation.toConversationItem(): ConversationItem {
    val ext = TIMConversationExt(this)
    val last = ext.getLastMsgs(1).firstOrNull()
    return ConversationItem(type, peer).apply {
        message = last?.let { MessageReceiver.getInstance().parse(it)?.getConvShowContent() }.orEmpty()
        time = last?.timestamp() ?: 0
        unreadMessageNum = ext.unreadMessageNum
        topType = if (peer in SessionHelper.instance.topConversations) 1 else 0
    }
}

fun TIMConversation.loadConversation(convert: TIMEXTConvert) = convert.onConvert(toConversationItem())

/** a time in milliseconds as the lists show it: HH:mm today, else MM-dd, else yyyy-MM-dd */
fun Long.formatTime(): String {
    val then = Calendar.getInstance().apply { timeInMillis = this@formatTime }
    val now = Calendar.getInstance()
    val pattern = when {
        then.get(Calendar.YEAR) != now.get(Calendar.YEAR) -> "yyyy-MM-dd"
        then.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR) -> "MM-dd"
        else -> "HH:mm"
    }
    return SimpleDateFormat(pattern, Locale.CHINA).format(Date(this))
}
