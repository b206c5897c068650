/*
 * Builds topic tabs for a ViewPager tab bar from a list of TopicBean and restyles them when the
 * selection changes. getTabView inflates one tab per position, adds its text view to getTabViews
 * and forwards taps to clickListener. onTabSelected walks that list in order, so tab i must be
 * registered at index i for the styling and selectListener to hit the right position. The first
 * Context seen is cached for colour lookups.
 */
package com.quararen.moment.dynamic

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.quararen.module_tab.customtab.BaseTabAdapter
import com.quararen.moment.R
import com.quararen.ut.ViewUtil
import com.galmeto.base.bean.TopicBean

class MomentTabAdapter(
    val topics: List<TopicBean>,
    var pager: ViewPager
) : BaseTabAdapter(topics, pager) {
    /**
     * Cached on the first getTabView call. While it is null, onTabSelected leaves the text colour
     * of unselected tabs unchanged.
     */
    private var context: Context? = null

    var selectListener: ((Int) -> Unit)? = null

    var clickListener: ((Int) -> Unit)? = null

    override fun getTabView(context: Context, position: Int): View {
        if (this.context == null) {
            this.context = context
        }
        val view = LayoutInflater.from(context).inflate(R.layout.item_topic_header, null, false)
        val tvContent = view.findViewById<TextView>(R.id.tvContent)
        // Every call sets the tab width to 70dp again.
        setTabWidth(ViewUtil.dpToPx(70f))
        tvContent?.text = topics[position].content
        tvContent?.setBackgroundResource(R.drawable.shape_topic)
        tvContent?.setTextColor(Color.WHITE)
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            ViewUtil.dpToPx(45f)
        )
        params.gravity = Gravity.CENTER
        view.layoutParams = params
        view.setOnClickListener {
            clickListener?.invoke(position)
        }
        // tvContent may be null, as the safe calls show. A null entry still takes a slot, which
        // keeps indices aligned with positions.
        getTabViews().add(tvContent)
        // The first tab is created but not shown
        if (position == 0) {
            view.visibility = View.GONE
        }
        return view
    }

    override fun onTabSelected(selectPosition: Int) {
        // i counts every entry, including non-TextView ones. For example, selectPosition 2 styles
        // the third registered view, and the others fall to the unselected branch.
        var i = 0
        for (view in getTabViews()) {
            if (view is TextView) {
                if (i == selectPosition) {
                    // selectListener fires only when the selected index is a TextView entry. The
                    // selected tab gets normal weight, while the others turn bold.
                    selectListener?.invoke(i)
                    view.setTextColor(Color.WHITE)
                    view.setBackgroundResource(R.drawable.shape_ff879b_ff6cd3_r15)
                    view.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                } else {
                    val context = this.context
                    if (context != null) {
                        view.setTextColor(context.resources.getColor(R.color.color_FF2B56))
                    }
                    view.setBackgroundResource(R.drawable.shape_topic)
                    view.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                }
            }
            i++
        }
    }
}
