package com.example.module_fangroup.adapter

import androidx.viewpager.widget.ViewPager
import com.quararen.module_tab.customtab.BaseTabAdapter

/** The fan ranking's tabs (this week, all time). */
class RankTabAdapter(titles: List<String>, viewPager: ViewPager) : BaseTabAdapter(titles, viewPager)
