package com.galmeto.live.room.mailbox

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A mail's time: read from the server's "yyyy-MM-dd HH:mm:ss", shown as "MM-dd HH:mm". */
object MailUtils {
    fun toDate(time: String): Date? = try {
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time)
    } catch (e: ParseException) {
        null
    }

    fun formatDate(date: Date?): String = date?.let { SimpleDateFormat("MM-dd HH:mm", Locale.US).format(it) }.orEmpty()
}
