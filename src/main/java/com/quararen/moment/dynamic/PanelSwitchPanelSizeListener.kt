/*
 * Resizes the emotion pager to match the emoji panel whenever the panel switcher reports a new
 * panel size. It then binds the pager to the comment input field, and it reaches both views
 * through the fragment's root view.
 */
package com.quararen.moment.dynamic

import android.widget.EditText
import android.widget.LinearLayout
import com.effective.android.panel.view.panel.IPanelView
import com.effective.android.panel.view.panel.PanelView
import com.quararen.moment.R
import com.galmeto.emoji.EmotionKindViewPager

/**
 * 功能: 切换表情功能面板，更改 emotion 组件的高度
 */
class PanelSwitchPanelSizeListener(private val fragment: DynamicCommentFragment) : Function6<IPanelView?, Boolean, Int, Int, Int, Int, Unit> {

    fun onPanelSizeChanged(panelView: IPanelView?, show: Boolean, oldWidth: Int, oldHeight: Int, width: Int, height: Int) {
        // Other panel views and non-PanelView instances are ignored.
        if (panelView is PanelView && panelView.id == R.id.panel_emotion) {
            val params = fragment.view?.findViewById<EmotionKindViewPager>(R.id.emotion)!!.getLayoutParams() as LinearLayout.LayoutParams
            // Copies the panel's new height. For example, a panel reported at 600 px tall makes
            // the pager 600 px tall, whatever the show flag or old size.
            params.height = height
            fragment.view?.findViewById<EmotionKindViewPager>(R.id.emotion)!!.setLayoutParams(params)
            // Rebinds on every qualifying size change. A null fragment view or missing view throws
            // through !!.
            fragment.view?.findViewById<EmotionKindViewPager>(R.id.emotion)!!.bindEditText(fragment.childFragmentManager, fragment.view?.findViewById<EditText>(R.id.etInput)!!)
        }
    }

    override fun invoke(p1: IPanelView?, p2: Boolean, p3: Int, p4: Int, p5: Int, p6: Int) {
        onPanelSizeChanged(p1, p2, p3, p4, p5, p6)
    }
}
