/*
 * Supplies banner indicator dots inflated from item_indicator_banner and resizes them when the
 * page changes, enlarging the selected dot and shrinking the previous one.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.talbevia.live.R
import com.ibanner.view.IndicatorAdapter
import com.quararen.ut.ViewUtil

class IndicatorItemAdapter(private val context: Context) : IndicatorAdapter {
    override fun getIndicatorView(position: Int, parent: ViewGroup): View {
        // Every dot starts unselected; onIndicatorSelected changes the state later.
        var view = LayoutInflater.from(context).inflate(R.layout.item_indicator_banner, parent, false)
        view.isSelected = false
        return view
    }

    /**
     * The selected dot becomes 6 dp square and the previous one 5 dp; the params are assigned back
     * so both views lay out again.
     */
    override fun onIndicatorSelected(position: Int, currentItemView: View, lastPositionView: View) {
        currentItemView.isSelected = true
        var layoutParams = currentItemView.layoutParams
        layoutParams.width = ViewUtil.dp2px(6F)
        layoutParams.height = ViewUtil.dp2px(6F)

        lastPositionView.isSelected = false
        var lastLayoutParams = lastPositionView.layoutParams
        lastLayoutParams.width = ViewUtil.dp2px(5F)
        lastLayoutParams.height = ViewUtil.dp2px(5F)
        currentItemView.layoutParams = layoutParams
        lastPositionView.layoutParams = lastLayoutParams
    }
}
