package com.quararen.moment.dynamic

import android.content.Context
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/** The app's tab indicator: a line under the selected tab. */
class QiliaoIndicator(context: Context) : LinePagerIndicator(context) {
    fun setLineHeight(height: Int) = setLineHeight(height.toFloat())
}
