package com.galmeto.live.view

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/** A pager of a fixed number of pages, which subclasses say. */
abstract class CarouselViewPager(context: Context?, attrs: AttributeSet?) : ViewPager(context!!, attrs) {
    abstract val pages: Int
}
