package com.quararen.ut

import java.util.Calendar
import java.util.Date

object TimeUtil {
    /** isSameDay: both dates fall on the same calendar day */
    @JvmStatic
    fun c(a: Date, b: Date): Boolean {
        val ca = Calendar.getInstance().apply { time = a }
        val cb = Calendar.getInstance().apply { time = b }
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR) && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR)
    }
}
