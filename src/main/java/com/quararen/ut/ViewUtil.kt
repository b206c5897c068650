package com.quararen.ut

/** Screen units for layout code. */
object ViewUtil {
    /** dp to whole pixels on this screen */
    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * AppCache.getContext().resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dpToPx(dp: Float): Int = dp2px(dp)

    /** dp to whole pixels on this screen */
    @JvmStatic
    fun a(dp: Float): Int = dp2px(dp)
}
