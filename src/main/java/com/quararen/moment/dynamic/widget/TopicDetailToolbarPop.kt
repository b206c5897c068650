/*
 * A vertical menu of two TextViews built in code, hidden until showPop. Each row's tag holds its
 * sort key from TopicDetailsVm, which lets showPop mark the current sort. As a LifecycleObserver,
 * once registered with a lifecycle, it hides on pause.
 */
package com.quararen.moment.dynamic.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.quararen.moment.R
import com.quararen.moment.dynamic.TopicDetailsVm

/** The topic page's sort menu under its toolbar: hottest or newest first; a pick closes it. */
class TopicDetailToolbarPop @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), LifecycleObserver {
    /**
     * Null until a listener is set; a tap then only hides the menu.
     */
    private var onSelect: ((String) -> Unit)? = null

    init {
        orientation = VERTICAL
        visibility = GONE
        // The list order gives the row order: hottest first, then newest.
        for ((sort, label) in listOf(TopicDetailsVm.topicSelectLike to "最热", TopicDetailsVm.topicSelectNew to "最新")) {
            addView(TextView(context).apply {
                text = label
                tag = sort
                // Padding is in raw pixels, not dp.
                setPadding(40, 24, 40, 24)
                setOnClickListener {
                    // The menu hides before the listener runs, so a listener that calls showPop
                    // leaves it open.
                    this@TopicDetailToolbarPop.visibility = GONE
                    onSelect?.invoke(sort)
                }
            })
        }
        setBackgroundResource(R.color.color_comment_back_normal)
    }

    fun setOnSelectListener(listener: (String) -> Unit) {
        onSelect = listener
    }

    /**
     * Both setters write the same field, so whichever is called last wins.
     */
    fun setOnTopicSelectedListener(listener: (String) -> Unit) = setOnSelectListener(listener)

    fun show(current: String) = showPop(current)

    fun isShowing() = visibility == View.VISIBLE

    /** opens the menu with [current] marked */
    fun showPop(current: String) {
        // An unknown current sort selects no row.
        for (i in 0 until childCount) getChildAt(i).isSelected = getChildAt(i).tag == current
        visibility = View.VISIBLE
    }

    /**
     * Runs only if this view was added as an observer of some lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun dismiss() {
        visibility = GONE
    }
}
