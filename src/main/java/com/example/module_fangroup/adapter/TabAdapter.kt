package com.example.module_fangroup.adapter

import androidx.viewpager.widget.ViewPager
import com.quararen.module_tab.customtab.BaseTabAdapter

/** The fan group's tabs; a listener hears which one was selected. */
class TabAdapter(titles: List<String>, viewPager: ViewPager) : BaseTabAdapter(titles, viewPager) {
    private var listener: ((Int) -> Unit)? = null

    fun setOnTabSelectedListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    override fun onTabSelected(position: Int) {
        listener?.invoke(position)
    }
}
