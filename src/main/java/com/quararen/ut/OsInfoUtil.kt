package com.quararen.ut

import android.os.Build

/** What kind of phone system the app runs on. */
object OsInfoUtil {
    /** a maker's system whose status bar needs its own handling (MIUI, Flyme, EMUI) */
    @JvmStatic
    fun isSpecialRom(): Boolean = Build.MANUFACTURER.lowercase() in setOf("xiaomi", "meizu", "huawei")
}
