package com.quararen.widget.util

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.SimpleClickListener

/**
 * Taps on a list's rows: e a tap on a row, b a long press on one (also with where the finger went
 * down), c a tap on a row's child view.
 */
abstract class OnItemClickListener : SimpleClickListener() {
    private var down: MotionEvent? = null

    abstract fun e(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int)

    open fun b(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {}

    open fun b(adapter: BaseQuickAdapter<*, *>?, view: View?, e: MotionEvent, i: Int) {}

    open fun c(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {}

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        if (e.actionMasked == MotionEvent.ACTION_DOWN) down = MotionEvent.obtain(e)
        return super.onInterceptTouchEvent(rv, e)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) = e(adapter, view, position)

    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        down?.let { b(adapter, view, it, position) } ?: b(adapter, view, position)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) = c(adapter, view, position)

    override fun onItemChildLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {}
}
