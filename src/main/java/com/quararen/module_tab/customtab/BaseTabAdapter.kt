package com.quararen.module_tab.customtab

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager

/**
 * The tabs of a CustomTabLayout over a pager: one title each (its text); a tap selects its page.
 * A tab may keep a fixed width ([setTabWidth], pixels).
 */
open class BaseTabAdapter(val titles: List<Any>, val viewPager: ViewPager) {
    private val tabViews = ArrayList<View>()
    var tabWidth = 0
        private set

    fun getCount() = titles.size

    fun setTabWidth(width: Int) {
        tabWidth = width
    }

    /** the views a subclass keeps of its tabs */
    fun getTabViews(): MutableList<View> = tabViews

    /** the tab of [position] */
    open fun getTabView(context: Context, position: Int): View = TextView(context).apply {
        text = titles[position].toString()
        gravity = Gravity.CENTER
        setPadding(24, 16, 24, 16)
    }

    fun createTab(context: Context, position: Int): View = getTabView(context, position)

    /** shows [tab] as selected or not */
    open fun onTabState(tab: View, selected: Boolean) {
        (tab as? TextView)?.apply {
            setTextColor(if (selected) Color.parseColor("#F3455B") else Color.parseColor("#999999"))
            typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
    }

    /** the page of [position] was selected */
    open fun onTabSelected(position: Int) {}
}
