package com.galmeto.base.env

import com.galmeto.base.R

/**
 * The skin of the home tab and page. The app ships its plain skin only, so no theme is on and
 * these are the plain icons.
 */
class ThemeConfig {
    val searchIcon: Int = R.drawable.home_icon_search

    fun getLiveIcon(): Int = R.drawable.tab_bar_icon_live_select

    fun getLiveIconUnselect(): Int = R.drawable.tab_bar_icon_live

    fun getLiveRefreshIcon(): Int = R.drawable.tab_bar_icon_live_refresh

    fun getLiveUnRefreshIcon(): Int = R.drawable.tab_bar_icon_live

    companion object {
        /** the bottom tabs follow a theme */
        @JvmField
        var isTabTheme = false

        /** the hot page has a themed background */
        @JvmField
        var isOpenTheme = false
    }
}
