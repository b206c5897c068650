/*
 * Builds one vertical wrapper per adapter tab, lets a tap or a page swipe select it, and moves the
 * single indicator view into the selected wrapper. bindViewPager rebuilds everything and swaps its
 * page listener, so it can be called again with a new pager.
 */
package com.quararen.module_tab.customTabv

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.quararen.module_tab.customtab.BaseTabAdapter

/**
 * A row of tabs over a ViewPager, as its adapter makes them; the indicator view is shown under the
 * selected tab.
 */
class CustomTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var indicator: View? = null
    private val tabs = ArrayList<View>()
    private var pageListener: ViewPager.OnPageChangeListener? = null
    /**
     * Kept with pageListener so a later bind removes the old listener from the pager it was added
     * to.
     */
    private var boundPager: ViewPager? = null

    fun setIndicator(view: View) {
        indicator = view
    }

    fun setupWithViewPager(adapter: BaseTabAdapter, viewPager: ViewPager, index: Int) = bindViewPager(adapter, viewPager, index)

    fun bindViewPager(adapter: BaseTabAdapter, viewPager: ViewPager, index: Int) {
        removeAllViews()
        tabs.clear()
        orientation = HORIZONTAL
        for (i in 0 until adapter.getCount()) {
            val tab = LinearLayout(context).apply {
                orientation = VERTICAL
                addView(adapter.createTab(context, i))
                setOnClickListener { viewPager.currentItem = i }
            }
            tabs.add(tab)
            // A tabWidth above 0 fixes each tab's width; otherwise all tabs share the row by equal
            // weight.
            addView(tab, if (adapter.tabWidth > 0) LayoutParams(adapter.tabWidth, LayoutParams.WRAP_CONTENT) else LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        pageListener?.let { old -> boundPager?.removeOnPageChangeListener(old) }
        val listener = object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                select(adapter, position)
                adapter.onTabSelected(position)
            }
        }
        pageListener = listener
        boundPager = viewPager
        viewPager.addOnPageChangeListener(listener)
        // The listener is added first, so a page change here also reaches adapter.onTabSelected;
        // the call after selects the tab even when the page was already current.
        viewPager.currentItem = index
        select(adapter, index)
    }

    private fun select(adapter: BaseTabAdapter, position: Int) {
        tabs.forEachIndexed { i, tab -> adapter.onTabState((tab as LinearLayout).getChildAt(0), i == position) }
        indicator?.let { ind ->
            (ind.parent as? LinearLayout)?.removeView(ind)
            (tabs.getOrNull(position) as? LinearLayout)?.addView(ind)
        }
    }
}
