package com.quararen.module_tab.customtab

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager

/** The tabs of a CustomTabLayout over a pager: one title each; a tap selects its page. */
open class BaseTabAdapter(val titles: List<String>, val viewPager: ViewPager) {
    fun getCount() = titles.size

    /** the tab of [position] */
    open fun createTab(context: Context, position: Int): View = TextView(context).apply {
        text = titles[position]
        gravity = Gravity.CENTER
        setPadding(24, 16, 24, 16)
    }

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
