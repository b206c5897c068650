/*
 * Implements a RecyclerView smooth scroller that aligns the target item with the start edge on
 * both axes instead of scrolling it just into view. Callers can build their own instance or take
 * one shared instance built with the application context.
 */
package com.galmeto.base.widget

import android.content.Context

import androidx.recyclerview.widget.LinearSmoothScroller

import com.quararen.ut.AppCache

class TopSmoothScroller(context: Context?) : LinearSmoothScroller(context) {

    companion object{
        /**
         * Returns one shared instance, created on the first call with the context from
         * AppCache.getApplication().
         */
        fun get():TopSmoothScroller{
            return Holder.scroller
        }
    }
    /**
     * Nested object initialization happens on first access and is thread-safe on the JVM.
     */
    private object Holder{
        val scroller:TopSmoothScroller = TopSmoothScroller(AppCache.getApplication())
    }

    override fun getVerticalSnapPreference(): Int {
        // Aligns the target's top edge with the top of the RecyclerView.
        return SNAP_TO_START
    }

    override fun getHorizontalSnapPreference(): Int {
        // Aligns the target's left edge with the start of the RecyclerView.
        return SNAP_TO_START
    }

}
