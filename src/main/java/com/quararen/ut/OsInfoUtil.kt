package com.quararen.ut

import android.os.Build
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.ViewConfiguration

/** What kind of phone system the app runs on. */
object OsInfoUtil {
    /** a maker's system whose status bar needs its own handling (MIUI, Flyme, EMUI) */
    @JvmStatic
    fun isSpecialRom(): Boolean = Build.MANUFACTURER.lowercase() in setOf("xiaomi", "meizu", "huawei")

    @JvmStatic
    fun isMiui(): Boolean = Build.MANUFACTURER.equals("xiaomi", true)

    /** the phone shows on-screen navigation keys: it has no menu or back key */
    @JvmStatic
    fun hasNavigationBar(): Boolean = !ViewConfiguration.get(AppCache.getContext()).hasPermanentMenuKey() &&
        !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)

    /** a full-screen page must lay out under the status bar by hand here */
    @JvmStatic
    fun needFixStatusBar(): Boolean = isSpecialRom()
}
